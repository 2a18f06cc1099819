/*
 * Lists the six sound effects as enum constants, each holding the same ResourceLocation as its
 * effect class's EFFECT_ID.
 */
package net.melraren.brokencore.api.sound

import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.sound.fx.ChorusEffect
import net.melraren.brokencore.api.sound.fx.DistortionEffect
import net.melraren.brokencore.api.sound.fx.EaxReverbEffect
import net.melraren.brokencore.api.sound.fx.EchoEffect
import net.melraren.brokencore.api.sound.fx.FlangerEffect
import net.melraren.brokencore.api.sound.fx.ReverbEffect

/** The effects' ids, as a channel reports them in hasEffect. */
enum class AudioEffects(val id: ResourceLocation) {
    /**
     * Each entry reads the effect class's companion EFFECT_ID, so comparing an effect's id with
     * these constants needs no second copy of the names.
     */
    CHORUS(ChorusEffect.EFFECT_ID),
    DISTORTION(DistortionEffect.EFFECT_ID),
    ECHO(EchoEffect.EFFECT_ID),
    FLANGER(FlangerEffect.EFFECT_ID),
    REVERB(ReverbEffect.EFFECT_ID),
    EAX_REVERB(EaxReverbEffect.EFFECT_ID)
}
