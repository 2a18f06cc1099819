/*
 * Defines the EAX reverb effect: six properties delegate to PropDelegate, which clamps each value
 * and writes it to the effect once AL objects exist. setup marks the AL effect as an EAX reverb,
 * which a channel does before it sends the properties.
 */
package net.melraren.brokencore.api.sound.fx

import com.mojang.blaze3d.audio.Channel
import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.checkALError
import net.melraren.brokencore.impl.BrokenCore
import org.lwjgl.openal.EXTEfx

class EaxReverbEffect : AudioEffect<EaxReverbEffect>() {

    override val id = EFFECT_ID

    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("eax_reverb")
    }

    /**
     * Values outside the range are clamped, so setting 1.5 keeps 1.
     */
    var density: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_DENSITY, 1f, 0f, 1f)

    var diffusion: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_DIFFUSION, 1f, 0f, 1f)

    var gain: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_GAIN, 0.32f, 0f, 1f)

    var gainHF: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_GAINHF, 0.89f, 0f, 1f)

    var gainLF: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_GAINLF, 1f, 0f, 1f)

    /**
     * Clamped to 0.1 through 20, so setting 30 keeps 20 and 0 keeps 0.1.
     */
    var decayTime: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_DECAY_TIME, 1.49f, 0.1f, 20f)

    /**
     * Skips everything while EFX is absent or no effect id has been allocated, so nothing is sent
     * to OpenAL.
     */
    override fun setup(chan: Channel) {
        if (FancyAudio.HAS_EFX && isSetup()) {
            EXTEfx.alEffecti(effectId, EXTEfx.AL_EFFECT_TYPE, EXTEfx.AL_EFFECT_EAXREVERB)
            checkALError()
        }
    }
}
