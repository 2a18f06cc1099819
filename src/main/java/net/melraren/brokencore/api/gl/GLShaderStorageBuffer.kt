/*
 * Defines storage buffers whose upload is deferred: float() and int() build a FloatStorage or
 * IntStorage that keeps the array, binding index and usage, and init() later binds, uploads and
 * unbinds. Because the interface is sealed, these two nested classes are its only implementations,
 * and GLShaderProgram takes them as a vararg.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLBufferUsage
import org.lwjgl.opengl.GL15
import org.lwjgl.opengl.GL30
import org.lwjgl.opengl.GL43

/**
 * Construction here only generates an id; nothing is bound or uploaded until init() runs, unlike
 * the standalone storage buffer classes. GLShaderProgram.use() runs it for the program's buffers.
 */
sealed interface GLShaderStorageBuffer {
    val id: Int
    fun init()

    companion object {
        // Same as calling the FloatStorage constructor; returning the concrete type keeps data and
        // index reachable for callers.
        fun float(
            data: FloatArray,
            index: Int,
            usage: GLBufferUsage = GLBufferUsage.STATIC_DRAW
        ): FloatStorage {
            return FloatStorage(data, index, usage)
        }

        fun int(
            data: IntArray,
            index: Int,
            usage: GLBufferUsage = GLBufferUsage.STATIC_DRAW
        ): IntStorage {
            return IntStorage(data, index, usage)
        }
    }

    class FloatStorage(
        val data: FloatArray,
        val index: Int,
        val usage: GLBufferUsage = GLBufferUsage.STATIC_DRAW
    ) : GLShaderStorageBuffer {
        override val id = GL30.glGenBuffers()

        /**
         * data is kept by reference, so changes made to the array before the next init() are what
         * get uploaded.
         */
        override fun init() {
            GL15.glBindBuffer(GL43.GL_SHADER_STORAGE_BUFFER, id)
            GL30.glBindBufferBase(GL43.GL_SHADER_STORAGE_BUFFER, index, id)
            GL15.glBufferData(GL43.GL_SHADER_STORAGE_BUFFER, data, usage.glType)
            // Only the generic binding is cleared; the indexed binding at index remains for the
            // shader.
            GL15.glBindBuffer(GL43.GL_SHADER_STORAGE_BUFFER, 0)
        }
    }

    class IntStorage(
        val data: IntArray,
        val index: Int,
        val usage: GLBufferUsage = GLBufferUsage.STATIC_DRAW
    ) : GLShaderStorageBuffer {
        override val id = GL30.glGenBuffers()

        /**
         * Mirrors FloatStorage.init() for int data.
         */
        override fun init() {
            GL15.glBindBuffer(GL43.GL_SHADER_STORAGE_BUFFER, id)
            GL30.glBindBufferBase(GL43.GL_SHADER_STORAGE_BUFFER, index, id)
            GL15.glBufferData(GL43.GL_SHADER_STORAGE_BUFFER, data, usage.glType)
            GL15.glBindBuffer(GL43.GL_SHADER_STORAGE_BUFFER, 0)
        }
    }
}
