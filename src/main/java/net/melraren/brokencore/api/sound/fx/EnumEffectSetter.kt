/*
 * Writes an enum constant's EnumInt value as an integer effect parameter through alEffecti. A null
 * value makes no call, and an enum lacking EnumInt fails the cast.
 */
package net.melraren.brokencore.api.sound.fx

import net.melraren.brokencore.api.util.enums.EnumInt
import org.lwjgl.openal.EXTEfx

public object EnumEffectSetter : Function3<Int, Int, Enum<*>?, Unit> {
    override fun invoke(effectId: Int, type: Int, value: Enum<*>?) {
        if (value == null) return

        EXTEfx.alEffecti(effectId, type, (value as EnumInt).value)
    }
}
