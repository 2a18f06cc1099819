/*
 * Defines a chorus effect for OpenAL's EFX extension, with each tunable value delegated to a
 * property helper bound to one AL_CHORUS_* parameter key. Here setup() only marks the effect
 * object as a chorus, and the Waveform enum supplies the integer codes that the waveform parameter
 * accepts.
 */
package net.melraren.brokencore.api.sound.fx

import com.mojang.blaze3d.audio.Channel
import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.checkALError
import net.melraren.brokencore.api.util.enums.EnumInt
import net.melraren.brokencore.impl.BrokenCore
import org.lwjgl.openal.EXTEfx

class ChorusEffect : AudioEffect<ChorusEffect>() {

    override val id = EFFECT_ID

    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("chorus")
    }

    /**
     * The waveform is typed nullable but starts as Triangle.
     */
    var waveform: Waveform? by fxPropEnum(EXTEfx.AL_CHORUS_WAVEFORM, Waveform.Triangle)

    var phase: Int by fxPropInt(EXTEfx.AL_CHORUS_PHASE, 90, -180, 180)

    var rate: Float by fxPropFloat(EXTEfx.AL_CHORUS_RATE, 1.1f, 0f, 10f)

    var depth: Float by fxPropFloat(EXTEfx.AL_CHORUS_DEPTH, 0.1f, 0f, 1f)

    var feedback: Float by fxPropFloat(EXTEfx.AL_CHORUS_FEEDBACK, 0.25f, -1f, 1f)

    /**
     * The default of 0.016 equals the upper bound, so delay can only move downward from its
     * starting value.
     */
    var delay: Float by fxPropFloat(EXTEfx.AL_CHORUS_DELAY, 0.016f, 0f, 0.016f)

    /**
     * Changing AL_EFFECT_TYPE resets every EFX parameter to that type's defaults; the channel sends
     * the property values again after this call.
     */
    override fun setup(chan: Channel) {
        // If EFX is missing or isSetup() is false, nothing is sent and no AL error check runs.
        if (FancyAudio.HAS_EFX && isSetup()) {
            EXTEfx.alEffecti(effectId, EXTEfx.AL_EFFECT_TYPE, EXTEfx.AL_EFFECT_CHORUS)
            checkALError()
        }
    }

    /**
     * Each constant holds its EXTEfx code in value, as EnumInt requires.
     */
    enum class Waveform(override val value: Int) : EnumInt {
        Sinusoid(EXTEfx.AL_CHORUS_WAVEFORM_SINUSOID),
        Triangle(EXTEfx.AL_CHORUS_WAVEFORM_TRIANGLE);
    }
}
