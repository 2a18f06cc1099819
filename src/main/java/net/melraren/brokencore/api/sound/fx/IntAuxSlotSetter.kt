/*
 * Writes an integer parameter to the auxiliary effect slot whose id arrives as effectId, through
 * alAuxiliaryEffectSloti.
 */
package net.melraren.brokencore.api.sound.fx

import org.lwjgl.openal.EXTEfx

private object IntAuxSlotSetter : Function3<Int, Int, Int, Unit> {
    override fun invoke(effectId: Int, type: Int, value: Int) {
        EXTEfx.alAuxiliaryEffectSloti(effectId, type, value)
    }
}
