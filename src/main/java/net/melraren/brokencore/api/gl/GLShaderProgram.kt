/*
 * Links a vertex and a fragment shader into one program when constructed and, in use(), makes it
 * current and uploads each storage buffer it was given. delete() frees the program and both shader
 * objects together, so those GLShader instances can't serve another program afterward.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.impl.GLObject
import org.lwjgl.opengl.GL20

class GLShaderProgram(
    val vertexShader: GLShader,
    val fragmentShader: GLShader,
    vararg val storageBuffers: GLShaderStorageBuffer
) : GLObject {
    val id: Int = GL20.glCreateProgram()

    init {
        GL20.glAttachShader(id, vertexShader.id)
        GL20.glAttachShader(id, fragmentShader.id)
        GL20.glLinkProgram(id)
    }

    override fun delete() {
        GL20.glDeleteProgram(id)
        GL20.glDeleteShader(vertexShader.id)
        GL20.glDeleteShader(fragmentShader.id)
    }

    /**
     * Also uploads the program's storage buffers and binds each at its index.
     */
    fun use() {
        GL20.glUseProgram(id)
        // Each init() re-sends the whole array with glBufferData, so calling use() every frame
        // re-uploads every buffer every frame.
        storageBuffers.forEach { it.init() }
    }
}
