/*
 * Describes one vertex attribute as a data type and element count and registers it with GL at an
 * index.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLDataType
import org.lwjgl.opengl.GL20

class GLVertexAttribute(
    val type: GLDataType,
    val elements: Int
) {
    /**
     * Returns the offset for the next attribute, so 3 elements with type.size 4 move offset 0 to
     * 12; data is not normalized.
     */
    fun apply(index: Int, currentOffset: Long, stride: Int): Long {
        GL20.glVertexAttribPointer(index, elements, type.glType, false, stride, currentOffset)
        GL20.glEnableVertexAttribArray(index)
        return currentOffset + elements * type.size
    }
}
