/*
 * Reads a float parameter of an OpenAL effect object directly through alGetEffectf.
 */
package net.melraren.brokencore.api.sound.fx

import org.lwjgl.openal.EXTEfx

internal object FloatEffectGetter : Function2<Int, Int, Float> {
    override fun invoke(effectId: Int, type: Int): Float = EXTEfx.alGetEffectf(effectId, type)
}
