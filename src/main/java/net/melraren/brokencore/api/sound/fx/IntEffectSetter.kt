/*
 * Writes an integer parameter to an OpenAL effect object, passing arguments unchanged to
 * alEffecti.
 */
package net.melraren.brokencore.api.sound.fx

import org.lwjgl.openal.EXTEfx

internal object IntEffectSetter : Function3<Int, Int, Int, Unit> {
    override fun invoke(effectId: Int, type: Int, value: Int) {
        EXTEfx.alEffecti(effectId, type, value)
    }
}
