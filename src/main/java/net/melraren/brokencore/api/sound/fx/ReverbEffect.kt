/*
 * Defines the standard reverb effect, with one fewer property than the EAX reverb (no gainLF).
 * Each property clamps and stores its value through PropDelegate, and setup sets the AL effect
 * type to reverb once the effect object exists.
 */
package net.melraren.brokencore.api.sound.fx

import com.mojang.blaze3d.audio.Channel
import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.checkALError
import net.melraren.brokencore.impl.BrokenCore
import org.lwjgl.openal.EXTEfx

class ReverbEffect : AudioEffect<ReverbEffect>() {

    override val id = EFFECT_ID

    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("reverb")
    }

    var density: Float by fxPropFloat(EXTEfx.AL_REVERB_DENSITY, 1f, 0f, 1f)

    var diffusion: Float by fxPropFloat(EXTEfx.AL_REVERB_DIFFUSION, 1f, 0f, 1f)

    /**
     * Clamped to 0 through 1, so setting 1.5 keeps 1.
     */
    var gain: Float by fxPropFloat(EXTEfx.AL_REVERB_GAIN, 0.32f, 0f, 1f)

    var gainHF: Float by fxPropFloat(EXTEfx.AL_REVERB_GAINHF, 0.89f, 0f, 1f)

    /**
     * Decay is in seconds.
     */
    var decayTime: Float by fxPropFloat(EXTEfx.AL_REVERB_DECAY_TIME, 1.49f, 0.1f, 20f)

    /**
     * Does nothing unless EFX is present and an effect or filter id is set.
     */
    override fun setup(chan: Channel) {
        if (FancyAudio.HAS_EFX && isSetup()) {
            EXTEfx.alEffecti(effectId, EXTEfx.AL_EFFECT_TYPE, EXTEfx.AL_EFFECT_REVERB)
            checkALError()
        }
    }
}
