/*
 * Sets an integer parameter on an OpenAL filter by passing all three arguments unchanged to
 * alFilteri.
 */
package net.melraren.brokencore.api.sound.fx

import org.lwjgl.openal.EXTEfx

private object FilterIntSetter : Function3<Int, Int, Int, Unit> {
    override fun invoke(filterId: Int, type: Int, value: Int) {
        EXTEfx.alFilteri(filterId, type, value)
    }
}
