/*
 * Maps GL component types to their byte size, the Kotlin class that holds one value and the
 * matching array class, so values and arrays can be checked by type.
 */
package net.melraren.brokencore.api.gl.enums

import kotlin.reflect.KClass
import kotlin.reflect.full.cast
import org.lwjgl.opengl.GL11

enum class GLDataType(val glType: Int, val size : Int, val clazz : KClass<*>,val arrayClass: KClass<*>) {
    FLOAT(GL11.GL_FLOAT, 4,Float::class,FloatArray::class),
    DOUBLE(GL11.GL_DOUBLE, 8,Double::class,DoubleArray::class),
    INT(GL11.GL_INT, 4,Int::class,IntArray::class),
    SHORT(GL11.GL_SHORT, 2,Short::class,ShortArray::class),
    BYTE(GL11.GL_BYTE, 1,Byte::class,ByteArray::class),
    BYTE2(GL11.GL_2_BYTES, 2,Short::class,ShortArray::class),
    BYTE3(GL11.GL_3_BYTES, 3,Int::class,IntArray::class),
    UBYTE(GL11.GL_UNSIGNED_BYTE, 1,UByte::class,UByteArray::class),
    UINT(GL11.GL_UNSIGNED_INT, 4, UInt::class,UIntArray::class),
    USHORT(GL11.GL_UNSIGNED_SHORT, 2, UShort::class,UShortArray::class);

    fun isType(number: Number) : Boolean {
        return clazz.isInstance(number)
    }

    /**
     * Throws ClassCastException when the number is not an instance of this type's class.
     */
    inline fun <reified T : Number> asType(number : T) : T {
        return clazz.cast(number) as T

    }

    /**
     * For example, FLOAT accepts a FloatArray but not an Array<Float>.
     */
    fun isArrayType(number: Any): Boolean {
        return arrayClass.isInstance(number)
    }

}
