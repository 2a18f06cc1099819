/*
 * Creates a shader storage buffer during construction, fills it from a float array and attaches it
 * to the given binding index, so a GL context must be current when it is built; delete() frees the
 * buffer name.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLBufferUsage
import net.melraren.brokencore.api.gl.impl.GLObject
import org.lwjgl.opengl.GL43

class GLShaderFloatStorageBuffer(
    data: FloatArray,
    index: Int,
    usage: GLBufferUsage = GLBufferUsage.STATIC_DRAW
) : GLObject {
    val id = GL43.glGenBuffers()

    init {
        GL43.glBindBuffer(GL43.GL_SHADER_STORAGE_BUFFER, id)
        GL43.glBindBufferBase(GL43.GL_SHADER_STORAGE_BUFFER, index, id)
        GL43.glBufferData(GL43.GL_SHADER_STORAGE_BUFFER, data, usage.glType)
        // Clears only the generic target binding; the indexed binding made above stays, which is
        // what shaders read from.
        GL43.glBindBuffer(GL43.GL_SHADER_STORAGE_BUFFER, 0)
    }

    override fun delete() {
        GL43.glDeleteBuffers(id)
    }
}
