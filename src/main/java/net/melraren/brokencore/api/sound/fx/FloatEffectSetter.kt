/*
 * Writes a float parameter to an OpenAL effect object, passing arguments unchanged to alEffectf.
 */
package net.melraren.brokencore.api.sound.fx

import org.lwjgl.openal.EXTEfx

internal object FloatEffectSetter : Function3<Int, Int, Float, Unit> {
    override fun invoke(effectId: Int, type: Int, value: Float) {
        EXTEfx.alEffectf(effectId, type, value)
    }
}
