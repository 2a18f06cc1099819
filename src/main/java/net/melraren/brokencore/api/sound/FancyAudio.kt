package net.melraren.brokencore.api.sound

import org.lwjgl.openal.AL10
import org.lwjgl.openal.ALC10

object FancyAudio {
    /** Whether the current OpenAL device has ALC_EXT_EFX; false with no current context. */
    @JvmStatic
    val HAS_EFX: Boolean
        get() {
            val context = ALC10.alcGetCurrentContext()
            return context != 0L && ALC10.alcIsExtensionPresent(ALC10.alcGetContextsDevice(context), "ALC_EXT_EFX")
        }
}

/** Throws with OpenAL's error string when the last AL call failed. */
fun checkALError() {
    val error = AL10.alGetError()
    if (error != AL10.AL_NO_ERROR) throw IllegalStateException("OpenAL error: ${AL10.alGetString(error)}")
}
