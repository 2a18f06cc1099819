/*
 * Builds a shader storage buffer from an int array and binds it at the given index, all within
 * construction, and deletes it in delete().
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLBufferUsage
import net.melraren.brokencore.api.gl.impl.GLObject
import org.lwjgl.opengl.GL43

class GLShaderIntStorageBuffer(
    data: IntArray,
    index: Int,
    usage: GLBufferUsage = GLBufferUsage.STATIC_DRAW
) : GLObject {
    val id = GL43.glGenBuffers()

    init {
        GL43.glBindBuffer(GL43.GL_SHADER_STORAGE_BUFFER, id)
        GL43.glBindBufferBase(GL43.GL_SHADER_STORAGE_BUFFER, index, id)
        GL43.glBufferData(GL43.GL_SHADER_STORAGE_BUFFER, data, usage.glType)
        // Unbinding the generic target leaves the indexed binding at index in place for shader
        // blocks to use.
        GL43.glBindBuffer(GL43.GL_SHADER_STORAGE_BUFFER, 0)
    }

    override fun delete() {
        GL43.glDeleteBuffers(id)
    }
}
