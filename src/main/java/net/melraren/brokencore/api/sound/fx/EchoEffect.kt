/*
 * Defines an echo effect for OpenAL's EFX extension, binding five float properties to AL_ECHO_*
 * parameters, and setup() sets the effect type to echo once EFX is available and isSetup() holds.
 */
package net.melraren.brokencore.api.sound.fx

import com.mojang.blaze3d.audio.Channel
import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.checkALError
import net.melraren.brokencore.impl.BrokenCore
import org.lwjgl.openal.EXTEfx

class EchoEffect : AudioEffect<EchoEffect>() {

    override val id = EFFECT_ID

    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("echo")
    }

    var damping: Float by fxPropFloat(EXTEfx.AL_ECHO_DAMPING, 0.5f, 0f, 0.99f)

    var feedback: Float by fxPropFloat(EXTEfx.AL_ECHO_FEEDBACK, 0.5f, 0f, 1f)

    var delay: Float by fxPropFloat(EXTEfx.AL_ECHO_DELAY, 0.1f, 0f, 0.207f)

    /**
     * The upper bound of 0.404 is wider than delay's 0.207.
     */
    var lrDelay: Float by fxPropFloat(EXTEfx.AL_ECHO_LRDELAY, 0.1f, 0f, 0.404f)

    /**
     * The default of -1 sits at the lower bound of the -1 to 1 range.
     */
    var spread: Float by fxPropFloat(EXTEfx.AL_ECHO_SPREAD, -1f, -1f, 1f)

    override fun setup(chan: Channel) {
        if (FancyAudio.HAS_EFX && isSetup()) {
            EXTEfx.alEffecti(effectId, EXTEfx.AL_EFFECT_TYPE, EXTEfx.AL_EFFECT_ECHO)
            checkALError()
        }
    }
}
