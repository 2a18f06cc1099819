/*
 * Compiles one shader stage from source and can attach it to the program of a Minecraft
 * ShaderInstance. Empty source or a failed compile deletes the shader object and then throws.
 */
package net.melraren.brokencore.api.gl

import net.minecraft.client.renderer.ShaderInstance
import net.melraren.brokencore.api.gl.enums.GLShaderType
import net.melraren.brokencore.api.gl.impl.GLObject

import org.lwjgl.opengl.GL20.*

class GLShader(type: GLShaderType, code: String) : GLObject {
    val id = glCreateShader(type.glType)

    init {
        // Rejected after the shader object is already created, which is deleted first.
        if (code.isEmpty()) {
            glDeleteShader(id)
            throw RuntimeException("Empty shader.")
        }

        glShaderSource(id, code)
        glCompileShader(id)

        val status = IntArray(1)

        glGetShaderiv(id, GL_COMPILE_STATUS, status)

        if (status[0] == GL_FALSE) {
            // The source goes to standard output ahead of the exception carrying the driver log.
            println(code)
            val log = glGetShaderInfoLog(id)
            glDeleteShader(id)
            throw Exception("Error compiling GL Shader: $log")
        }
    }

    override fun delete() {
        glDeleteShader(id)
    }

    // When attaching several shaders, passing relink only on the last one links the program once
    // with all of them.
    fun bindTo(shader: ShaderInstance, relink: Boolean) {
        glAttachShader(shader.id, id)

        if (relink) {
            glLinkProgram(shader.id)
        }
    }
}
