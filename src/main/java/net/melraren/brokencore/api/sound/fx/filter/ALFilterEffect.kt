/*
 * Base for the OpenAL EFX filters. Each subclass supplies alId, the filter type, and its own gain
 * properties. setupFilter writes that type onto filterId, but only when EFX is present and
 * isSetup() holds.
 */
package net.melraren.brokencore.api.sound.fx.filter

import com.mojang.blaze3d.audio.Channel
import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.checkALError
import net.melraren.brokencore.api.sound.fx.AudioEffect
import net.melraren.brokencore.api.sound.fx.PropDelegate
import org.lwjgl.openal.EXTEfx

abstract class ALFilterEffect : AudioEffect<ALFilterEffect>() {
    abstract val alId: Int
    // 1 is the gain of every filter type: AL_LOWPASS_GAIN, AL_HIGHPASS_GAIN and AL_BANDPASS_GAIN.
    var gain: PropDelegate<Float> = filterPropFloat(1, 1f, 0f, 1f)

    override fun setupFilter(chan: Channel) {
        if (!FancyAudio.HAS_EFX || !this.isSetup()) return
        EXTEfx.alFilteri(this.filterId, EXTEfx.AL_FILTER_TYPE, alId)
        checkALError()
    }

    /**
     * Left empty because a filter configures only its filter object, and that happens in
     * setupFilter.
     */
    override fun setup(chan: Channel) {}
}
