/*
 * Reads an integer parameter of an OpenAL effect object directly through alGetEffecti.
 */
package net.melraren.brokencore.api.sound.fx

import org.lwjgl.openal.EXTEfx

internal object IntEffectGetter : Function2<Int, Int, Int> {
    override fun invoke(effectId: Int, type: Int): Int = EXTEfx.alGetEffecti(effectId, type)
}
