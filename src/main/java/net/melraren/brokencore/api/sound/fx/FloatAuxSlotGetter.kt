/*
 * Reads a float parameter of the auxiliary effect slot whose id arrives as effectId.
 */
package net.melraren.brokencore.api.sound.fx

import org.lwjgl.openal.EXTEfx

private object FloatAuxSlotGetter : Function2<Int, Int, Float> {
    override fun invoke(effectId: Int, type: Int): Float = EXTEfx.alGetAuxiliaryEffectSlotf(effectId, type)
}
