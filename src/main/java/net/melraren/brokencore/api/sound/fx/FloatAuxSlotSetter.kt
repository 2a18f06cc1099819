/*
 * Writes a float parameter to the auxiliary effect slot whose id arrives as effectId, through
 * alAuxiliaryEffectSlotf.
 */
package net.melraren.brokencore.api.sound.fx

import org.lwjgl.openal.EXTEfx

private object FloatAuxSlotSetter : Function3<Int, Int, Float, Unit> {
    override fun invoke(effectId: Int, type: Int, value: Float) {
        EXTEfx.alAuxiliaryEffectSlotf(effectId, type, value)
    }
}
