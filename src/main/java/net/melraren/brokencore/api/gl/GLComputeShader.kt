package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.impl.GLObject

import org.lwjgl.opengl.GL45.*

class GLComputeShader(code: String) : GLObject {
    val computeId = glCreateShader(GL_COMPUTE_SHADER)
    val id = glCreateProgram()

    init {
        glShaderSource(computeId, code)
        glCompileShader(computeId)

        val i = IntArray(1)

        glGetShaderiv(computeId, GL_COMPILE_STATUS, i)

        // A compile failure throws before anything is attached or linked, with the driver's info
        // log in the message.
        if (i[0] == GL_FALSE) {
            throw Exception("Error compiling GL Shader: ${glGetShaderInfoLog(computeId)}")
        }

        glAttachShader(id, computeId)
        glLinkProgram(id)

        glGetProgramiv(id, GL_LINK_STATUS, i)

        if (i[0] == GL_FALSE) {
            throw Exception("Error compiling GL Shader: ${glGetProgramInfoLog(id)}")
        }

        // The shader object is no longer needed once the program is linked. Only the program id
        // has to be freed in delete().
        glDeleteShader(computeId)
    }

    // The sizes are work-group counts per axis. The barrier makes image writes from this dispatch
    // visible to later shader image reads.
    fun dispatch(xSize: Int, ySize: Int, zSize: Int, toTexture: GLImageTexture) {
        toTexture.bind()
        glUseProgram(id)
        glDispatchCompute(xSize, ySize, zSize)
        glMemoryBarrier(GL_SHADER_IMAGE_ACCESS_BARRIER_BIT)
    }

    override fun delete() {
        glDeleteProgram(id)
    }
}
