package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.impl.GLObject

import org.lwjgl.opengl.GL45.*

class GLComputeShader(code: String) : GLObject {
    val computeId = glCreateShader(GL_COMPUTE_SHADER)
    val id = glCreateProgram()

    init {
        glShaderSource(computeId, code)
        glCompileShader(computeId)

        val status = IntArray(1)

        glGetShaderiv(computeId, GL_COMPILE_STATUS, status)

        // A compile failure throws before anything is attached or linked, with the driver's info
        // log in the message. On either failure the shader and the program are deleted first.
        if (status[0] == GL_FALSE) {
            val log = glGetShaderInfoLog(computeId)
            delete()
            glDeleteShader(computeId)
            throw Exception("Error compiling GL Shader: $log")
        }

        glAttachShader(id, computeId)
        glLinkProgram(id)

        glGetProgramiv(id, GL_LINK_STATUS, status)

        if (status[0] == GL_FALSE) {
            val log = glGetProgramInfoLog(id)
            delete()
            glDeleteShader(computeId)
            throw Exception("Error compiling GL Shader: $log")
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
