package net.melraren.brokencore.api.sound.fx

import org.lwjgl.openal.EXTEfx

internal object FilterFloatGetter : Function2<Int, Int, Float> {
    /**
     * Reads the float parameter selected by type from filter filterId.
     */
    override fun invoke(filterId: Int, type: Int): Float = EXTEfx.alGetFilterf(filterId, type)
}
