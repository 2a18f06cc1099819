/*
 * Reads an integer parameter of the auxiliary effect slot whose id arrives as effectId.
 */
package net.melraren.brokencore.api.sound.fx

import org.lwjgl.openal.EXTEfx

private object IntAuxSlotGetter : Function2<Int, Int, Int> {
    override fun invoke(effectId: Int, type: Int): Int = EXTEfx.alGetAuxiliaryEffectSloti(effectId, type)
}
