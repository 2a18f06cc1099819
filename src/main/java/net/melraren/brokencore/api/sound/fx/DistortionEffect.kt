/*
 * Defines a distortion effect for OpenAL's EFX extension, with five float properties each bound to
 * an AL_DISTORTION_* parameter with a default and bounds, and setup() setting the effect type to
 * distortion.
 */
package net.melraren.brokencore.api.sound.fx

import com.mojang.blaze3d.audio.Channel
import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.checkALError
import net.melraren.brokencore.impl.BrokenCore
import org.lwjgl.openal.EXTEfx

class DistortionEffect : AudioEffect<DistortionEffect>() {

    override val id = EFFECT_ID

    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("distortion")
    }

    var edge: Float by fxPropFloat(EXTEfx.AL_DISTORTION_EDGE, 0.2f, 0f, 1f)

    /**
     * The lower bound is 0.01 rather than 0, unlike edge.
     */
    var gain: Float by fxPropFloat(EXTEfx.AL_DISTORTION_GAIN, 0.05f, 0.01f, 1f)

    var lowpassCutoff: Float by fxPropFloat(EXTEfx.AL_DISTORTION_LOWPASS_CUTOFF, 8000f, 80f, 24000f)

    var eqCenter: Float by fxPropFloat(EXTEfx.AL_DISTORTION_EQCENTER, 3600f, 80f, 24000f)

    var eqBandwidth: Float by fxPropFloat(EXTEfx.AL_DISTORTION_EQBANDWIDTH, 3600f, 80f, 24000f)

    override fun setup(chan: Channel) {
        // The type is set only with EFX present and isSetup() true, and the AL error check follows
        // right after the call.
        if (FancyAudio.HAS_EFX && isSetup()) {
            EXTEfx.alEffecti(effectId, EXTEfx.AL_EFFECT_TYPE, EXTEfx.AL_EFFECT_DISTORTION)
            checkALError()
        }
    }

}
