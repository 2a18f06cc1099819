/*
 * Uploads a mesh's vertex floats and integer indices to the GPU once, at construction, and keeps
 * the vertex array, vertex buffer and index buffer names together until delete frees all three.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLBufferUsage
import net.melraren.brokencore.api.gl.enums.GLDrawMode
import net.melraren.brokencore.api.gl.impl.GLObject
import org.lwjgl.opengl.GL15
import org.lwjgl.opengl.GL45

class GLVertexBuffer(incomingVertexes : FloatArray,
                     incomingIndexes : IntArray,
                     vertexFormat : GLVertexFormat,
                     val drawMode: GLDrawMode = GLDrawMode.TRIANGLES,
                     optimize : Boolean = true,
                     val usage : GLBufferUsage = GLBufferUsage.STATIC_DRAW
) : GLObject {

    val vaoId: Int = GL45.glGenVertexArrays()
    val vboId: Int = GL45.glGenBuffers()
    val eboId: Int = GL45.glGenBuffers()

    val indexCount = incomingIndexes.size



    /**
     * The vertex array is bound first so the index buffer binding and the format's attribute setup
     * are recorded in it; the format is applied last, while the vertex buffer is still bound.
     */
    init {
        GL45.glBindVertexArray(vaoId)

        GL45.glBindBuffer(GL15.GL_ARRAY_BUFFER, vboId)
        GL45.glBufferData(GL15.GL_ARRAY_BUFFER, incomingVertexes, usage.glType)

        GL45.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, eboId)
        GL45.glBufferData(GL15.GL_ELEMENT_ARRAY_BUFFER, incomingIndexes, usage.glType)

        vertexFormat.apply()
    }

    override fun delete() {
        GL45.glDeleteVertexArrays(vaoId)
        GL45.glDeleteBuffers(vboId)
        GL45.glDeleteBuffers(eboId)
    }



}
