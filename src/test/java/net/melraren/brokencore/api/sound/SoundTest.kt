/*
 * Tests sound effects and filters against an OpenAL Soft loopback device, which mixes only when
 * asked, so each test can read the AL objects back with alGetEffect and alGetFilter and measure
 * what a source outputs. channel() builds a playing Channel and attaches effects to it through
 * AudioChannelExt, and render() pulls the next 50 ms of mixed output as an RMS level. The class
 * shares one context, and FancyAudio.HAS_EFX follows whichever context is current, so a test that
 * clears the context must restore it.
 */
package net.melraren.brokencore.api.sound

import com.mojang.blaze3d.audio.Channel
import com.mojang.blaze3d.audio.SoundBuffer
import javax.sound.sampled.AudioFormat
import kotlin.math.sin
import kotlin.math.sqrt
import net.melraren.brokencore.api.mixinterfaces.AudioChannelExt
import net.melraren.brokencore.api.sound.fx.AudioEffect
import net.melraren.brokencore.api.sound.fx.ChorusEffect
import net.melraren.brokencore.api.sound.fx.DistortionEffect
import net.melraren.brokencore.api.sound.fx.EaxReverbEffect
import net.melraren.brokencore.api.sound.fx.EchoEffect
import net.melraren.brokencore.api.sound.fx.FlangerEffect
import net.melraren.brokencore.api.sound.fx.ReverbEffect
import net.melraren.brokencore.api.sound.fx.filter.BandpassFilterEffect
import net.melraren.brokencore.api.sound.fx.filter.HighpassFilterEffect
import net.melraren.brokencore.api.sound.fx.filter.LowpassFilterEffect
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.lwjgl.BufferUtils
import org.lwjgl.openal.AL
import org.lwjgl.openal.ALC
import org.lwjgl.openal.ALC10.*
import org.lwjgl.openal.EXTEfx.*
import org.lwjgl.openal.SOFTLoopback.*

class SoundTest {
    companion object {
        private var context = 0L
        private var device = 0L

        // A loopback device, which mixes only when render() asks it to.
        @JvmStatic
        @BeforeAll
        fun openAL() {
            device = alcLoopbackOpenDeviceSOFT(null as CharSequence?)
            // The attribute list asks for one float channel at 44100 Hz and ends with 0. Float
            // output is why render() fills a FloatArray and compares levels against small
            // fractions such as 0.1.
            context = alcCreateContext(device, intArrayOf(ALC_FORMAT_CHANNELS_SOFT, ALC_MONO_SOFT, ALC_FORMAT_TYPE_SOFT, ALC_FLOAT_SOFT, ALC_FREQUENCY, 44100, 0))
            alcMakeContextCurrent(context)
            // ALC capabilities for the device must exist before AL capabilities can be created for
            // the current context.
            AL.createCapabilities(ALC.createCapabilities(device))
        }
    }

    // Half a second of a 400 Hz tone, silent by default, playing.
    private fun channel(vararg effects: AudioEffect<*>, level: Double = 0.0): Channel = Channel.create().apply {
        // 8000 bytes hold 4000 16-bit mono samples, which is half a second at 8000 Hz. A step of
        // 0.314 radians per sample gives 0.314 × 8000 / 2π ≈ 400 cycles a second.
        val tone = BufferUtils.createByteBuffer(8000)
        repeat(4000) { tone.putShort((sin(it * 0.314) * level).toInt().toShort()) }
        attachStaticBuffer(SoundBuffer(tone.flip(), AudioFormat(8000f, 16, 1, true, false)))
        play()
        // Effects are added after play(), so attaching an effect to a source that is already
        // playing has to work.
        effects.forEach { (this as AudioChannelExt).`bc$addEffect`(it) }
    }

    // The rms of the next 50 ms that the device plays.
    private fun render() = FloatArray(2205).also { alcRenderSamplesSOFT(device, it, 2205) }.let { s -> sqrt(s.sumOf { it * it.toDouble() } / 2205) }

    @Test
    fun `effects reach the AL effect with their type and clamped properties`() {
        val chorus = ChorusEffect()
        val echo = EchoEffect()
        val flanger = FlangerEffect()
        val distortion = DistortionEffect()
        val reverb = ReverbEffect()
        val eax = EaxReverbEffect()
        // OpenAL Soft gives a source two auxiliary sends.
        val chans = listOf(channel(chorus, echo), channel(flanger, distortion), channel(reverb, eax))
        val types = listOf(AL_EFFECT_CHORUS, AL_EFFECT_ECHO, AL_EFFECT_FLANGER, AL_EFFECT_DISTORTION, AL_EFFECT_REVERB, AL_EFFECT_EAXREVERB)
        for ((i, effect) in listOf(chorus, echo, flanger, distortion, reverb, eax).withIndex()) {
            // i / 2 picks the channel that received the effect: indexes 0 and 1 went to the first
            // channel, 2 and 3 to the second, and 4 and 5 to the third.
            assertTrue(effect.isSetup() && (chans[i / 2] as AudioChannelExt).`bc$hasEffect`(effect.id))
            assertEquals(types[i], alGetEffecti(effect.effectId, AL_EFFECT_TYPE))
        }
        // Out-of-range values must be clamped to the EFX limits. An echo delay of 5 becomes 0.207,
        // a distortion gain of 0 becomes 0.01, a reverb decay of 0 becomes 0.1 and a chorus phase
        // of -500 becomes -180, while in-range values pass through unchanged.
        echo.delay = 5f
        chorus.phase = -500
        chorus.rate = 2f
        distortion.gain = 0f
        reverb.decayTime = 0f
        eax.gainLF = 0.5f
        flanger.feedback = 0.5f
        assertEquals(listOf(0.207f, 0.01f, 0.1f, 0.5f, 0.5f, 2f), listOf(echo.delay, distortion.gain, reverb.decayTime, eax.gainLF, flanger.feedback, chorus.rate))
        // The AL effect holds the clamped value, not the requested one.
        assertEquals(0.207f, alGetEffectf(echo.effectId, AL_ECHO_DELAY))
        assertEquals(-180, alGetEffecti(chorus.effectId, AL_CHORUS_PHASE))
        assertEquals(0.5f, alGetEffectf(eax.effectId, AL_EAXREVERB_GAINLF))
        // Enum properties map to their AL values and back.
        chorus.waveform = ChorusEffect.Waveform.Sinusoid
        flanger.waveform = FlangerEffect.Waveform.Sinusoid
        assertEquals(AL_CHORUS_WAVEFORM_SINUSOID, alGetEffecti(chorus.effectId, AL_CHORUS_WAVEFORM))
        assertEquals(ChorusEffect.Waveform.Sinusoid to FlangerEffect.Waveform.Sinusoid, chorus.waveform to flanger.waveform)
    }

    @Test
    fun `filters reach the AL filter with their type and clamped gains`() {
        val lowpass = LowpassFilterEffect()
        val highpass = HighpassFilterEffect()
        val bandpass = BandpassFilterEffect()
        channel(lowpass)
        channel(highpass)
        channel(bandpass)
        assertEquals(listOf(AL_FILTER_LOWPASS, AL_FILTER_HIGHPASS, AL_FILTER_BANDPASS), listOf(lowpass, highpass, bandpass).map { alGetFilteri(it.filterId, AL_FILTER_TYPE) })
        // A lowpass gain of 2 must be held to 1 and a highpass gainLF of -1 to 0; the values
        // already in range reach the filter as set.
        lowpass.gain.value = 2f
        lowpass.gainHF.value = 0.3f
        highpass.gainLF.value = -1f
        bandpass.gainLF.value = 0.4f
        bandpass.gainHF.value = 0.6f
        assertEquals(listOf(1f, 0.3f), listOf(AL_LOWPASS_GAIN, AL_LOWPASS_GAINHF).map { alGetFilterf(lowpass.filterId, it) })
        assertEquals(0f, alGetFilterf(highpass.filterId, AL_HIGHPASS_GAINLF))
        assertEquals(listOf(0.4f, 0.6f), listOf(AL_BANDPASS_GAINLF, AL_BANDPASS_GAINHF).map { alGetFilterf(bandpass.filterId, it) })
        // The clamp applies to the value the property reads back, not only to what the AL filter
        // receives.
        assertEquals(1f, lowpass.gain.value)
    }

    @Test
    fun `without EFX nothing is sent to OpenAL`() {
        val chan = channel()
        // Clearing the current context makes EFX unavailable, and the check at the end shows
        // HAS_EFX reads true again once the context is back.
        alcMakeContextCurrent(0)
        try {
            assertFalse(FancyAudio.HAS_EFX)
            val echo = EchoEffect()
            val lowpass = LowpassFilterEffect()
            (chan as AudioChannelExt).`bc$addEffect`(echo)
            chan.`bc$addEffect`(lowpass)
            // With no context the effect and filter are never set up, yet their properties still
            // clamp, so echo.delay reads 0.207.
            echo.delay = 1f
            lowpass.gain.value = 0.5f
            assertFalse(echo.isSetup() || lowpass.isSetup())
            assertEquals(0.207f to 0.5f, echo.delay to lowpass.gain.value)
        } finally {
            // The context is restored even if an assertion fails, or every later test would run
            // without OpenAL.
            alcMakeContextCurrent(context)
        }
        assertTrue(FancyAudio.HAS_EFX)
    }

    @Test
    fun `reverb and echo channels read as stopped only after more than 160 updates since the stop`() {
        val plain = channel(ChorusEffect())
        val delayed = listOf(channel(EchoEffect()), channel(ReverbEffect()), channel(EaxReverbEffect()))
        val echo = delayed[0]
        // These 200 updates happen while the source still plays, and they do not count toward the
        // 160 checked below, which start at the stop.
        repeat(200) { echo.updateStream() }
        // Rendering 50 ms at a time drains the half-second buffers in about ten renders, until AL
        // has stopped every source.
        while (plain.playing() || delayed.any { it.playing() }) render()
        assertTrue(plain.stopped())
        // The chorus channel reads stopped as soon as AL stops it, but the echo, reverb and EAX
        // reverb channels keep reading not stopped.
        assertTrue(delayed.none { it.stopped() })
        repeat(160) { echo.updateStream() }
        assertFalse(echo.stopped())
        // The 161st update after the stop is the first at which the echo channel reads stopped.
        echo.updateStream()
        assertTrue(echo.stopped())
    }

    @Test
    fun `what is set on an effect or filter, before or after adding it, is what the channel plays, until it is destroyed`() {
        val lowpass = LowpassFilterEffect()
        val dry = channel(lowpass, level = 9000.0)
        // At level 9000 the peak is 9000 / 32768 ≈ 0.27 and the sine's RMS is about 0.19, which is
        // above the 0.1 threshold.
        assertTrue(render() > 0.1)
        lowpass.gain.value = 0f
        // One block is rendered and thrown away after each change, so the block that is measured
        // is mixed wholly after the change.
        render()
        assertTrue(render() < 0.001)
        dry.destroy()
        // Only the reverb is heard.
        val reverb = ReverbEffect()
        val wet = channel(LowpassFilterEffect().apply { gain.value = 0f }, reverb, level = 9000.0)
        render()
        val heard = render()
        assertTrue(heard > 0.01)
        reverb.gain = 0f
        render()
        // Setting the reverb gain to 0 after the effect is attached must bring the level below 1%
        // of what was heard.
        assertTrue(render() < heard / 100)
        wet.destroy()
        val echo = EchoEffect().apply { delay = 0.15f }
        val delayed = channel(echo)
        // A delay set before the effect is added is applied when the channel sets the effect up.
        assertEquals(0.15f, alGetEffectf(echo.effectId, AL_ECHO_DELAY))
        delayed.destroy()
        // OpenAL Soft gives a source two auxiliary sends.
        assertThrows(IllegalStateException::class.java) { channel(ChorusEffect(), EchoEffect(), FlangerEffect()) }
        // Seventy reverb channels, each created and then destroyed in turn, must all succeed
        // without an exception.
        repeat(70) { channel(ReverbEffect()).destroy() }
    }
}
