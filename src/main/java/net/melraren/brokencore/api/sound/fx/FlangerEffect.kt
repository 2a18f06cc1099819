/*
 * Describes an OpenAL EFX flanger for a sound channel. Its waveform and five tunable values are
 * delegates keyed by EFX parameter constants, each with a default and, for numbers, a lower and
 * upper bound. setup only marks the effect object as a flanger and then checks for an OpenAL
 * error.
 */
package net.melraren.brokencore.api.sound.fx

import com.mojang.blaze3d.audio.Channel
import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.checkALError
import net.melraren.brokencore.api.util.enums.EnumInt
import net.melraren.brokencore.impl.BrokenCore
import org.lwjgl.openal.EXTEfx

class FlangerEffect : AudioEffect<FlangerEffect>() {
    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("flanger")
    }

    override val id: ResourceLocation = EFFECT_ID

    var waveform by fxPropEnum(EXTEfx.AL_FLANGER_WAVEFORM, Waveform.Triangle)
    var phase by fxPropInt(EXTEfx.AL_FLANGER_PHASE, 0, -180, 180)
    var rate by fxPropFloat(EXTEfx.AL_FLANGER_RATE, 0.27f, 0f, 10f)
    var depth by fxPropFloat(EXTEfx.AL_FLANGER_DEPTH, 1f, 0f, 1f)
    var feedback by fxPropFloat(EXTEfx.AL_FLANGER_FEEDBACK, -0.5f, -1f, 1f)
    var delay by fxPropFloat(EXTEfx.AL_FLANGER_DELAY, 0.002f, 0f, 0.004f)

    override fun setup(chan: Channel) {
        // Returns without any OpenAL call when EFX is absent or isSetup() is false, so effectId is
        // not touched in either case.
        if (!FancyAudio.HAS_EFX || !this.isSetup()) return
        EXTEfx.alEffecti(this.effectId, EXTEfx.AL_EFFECT_TYPE, EXTEfx.AL_EFFECT_FLANGER)
        checkALError()
    }

    /**
     * value carries the EFX waveform constant for each choice, and Triangle is the default used by
     * waveform.
     */
    enum class Waveform(override val value: Int) : EnumInt {
        Sinusoid(EXTEfx.AL_FLANGER_WAVEFORM_SINUSOID),
        Triangle(EXTEfx.AL_FLANGER_WAVEFORM_TRIANGLE)
    }
}
