/*
 * Reads an integer effect parameter through alGetEffecti and looks it up in the EnumIntCache table
 * for enum T, giving the matching constant or null.
 */
package net.melraren.brokencore.api.sound.fx

import kotlin.reflect.KClass
import net.melraren.brokencore.api.util.enums.EnumInt
import net.melraren.brokencore.api.util.enums.EnumIntCache
import org.lwjgl.openal.EXTEfx

public class EnumEffectGetter<T>(private val clazz: KClass<T>) : Function2<Int, Int, T?> where T : Enum<T>, T : EnumInt {
    override fun invoke(effectId: Int, type: Int): T? = EnumIntCache.get(clazz)[EXTEfx.alGetEffecti(effectId, type)]
}
