package net.melraren.brokencore.api.sound.fx

import org.lwjgl.openal.EXTEfx

/**
 * Writes one float parameter, chosen by type, on the EFX filter filterId.
 */
internal object FilterFloatSetter : Function3<Int, Int, Float, Unit> {
    override fun invoke(filterId: Int, type: Int, value: Float) {
        EXTEfx.alFilterf(filterId, type, value)
    }
}
