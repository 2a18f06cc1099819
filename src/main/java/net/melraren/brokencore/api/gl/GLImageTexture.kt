/*
 * Allocates a GL texture of whichever type the params name, with undefined contents. Wrap,
 * filters, size, format and data type all come from the params. The texture is bound to texture
 * unit 0 and image unit 0, and GLComputeShader.dispatch calls bind() so that a compute shader can
 * write into it.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLTextureType
import net.melraren.brokencore.api.gl.impl.GLObject
import net.melraren.brokencore.api.gl.impl.TextureLike

import org.lwjgl.opengl.ARBShaderImageLoadStore
import org.lwjgl.opengl.GL30.*

class GLImageTexture(val params: GLTextureParams) : TextureLike, GLObject {
    override val glId: Int
        get() = id
    override val textureWidth: Int
        get() = params.width

    override val textureHeight: Int
        get() = params.height
    // The texture name is generated as the object is built, before init reads the params.
    val id = glGenTextures()
    val type = params.type

    /**
     * Creates the texture storage and binds the texture to image unit 0.
     */
    init {


        val wrap = params.wrap
        val lod = params.lod
        val pixelFormat = params.pixelFormat
        val width = params.width
        val height = params.height
        val minFilter = params.minFilter
        val magFilter = params.magFilter
        val border = params.border
        val depth = params.depth
        val dataType = params.dataType

        // Selecting unit 0 first means the binding and parameter calls below change only that
        // unit.
        glActiveTexture(GL_TEXTURE0)
        glBindTexture(type.glType, id)
        glTexParameteri(type.glType, GL_TEXTURE_WRAP_S, wrap.glType)
        glTexParameteri(type.glType, GL_TEXTURE_WRAP_T, wrap.glType)
        glTexParameteri(type.glType, GL_TEXTURE_MIN_FILTER, minFilter.glType)
        glTexParameteri(type.glType, GL_TEXTURE_MAG_FILTER, magFilter.glType)

        // The GL upload call is picked by dimension, and each passes 0 as data so that storage is
        // allocated without pixels.
        when(type) {
            GLTextureType.TEXTURE_1D ->
                glTexImage1D(GL_TEXTURE_1D, lod, pixelFormat.glType, width, border, pixelFormat.clientFormat, dataType.glType, 0)
            // For TEXTURE_1D_ARRAY, height is the layer count. Each target in type.targets gets
            // its own glTexImage2D call with the same size and format.
            GLTextureType.TEXTURE_1D_ARRAY, GLTextureType.TEXTURE_2D, GLTextureType.TEXTURE_CUBEMAP ->
                for (target in type.targets)
                    glTexImage2D(target, lod, pixelFormat.glType, width, height, border, pixelFormat.clientFormat, dataType.glType, 0)
            // For these types, depth is the third size or the layer count. For cube map arrays, GL
            // counts it in layer-faces.
            GLTextureType.TEXTURE_3D, GLTextureType.TEXTURE_2D_ARRAY, GLTextureType.TEXTURE_CUBEMAP_ARRAY ->
                glTexImage3D(type.glType, lod, pixelFormat.glType, width, height, depth, border, pixelFormat.clientFormat, dataType.glType, 0)
        }

        bind()
    }

    /**
     * Binds the texture to texture unit 0 and to image unit 0, which a compute shader writes
     * through.
     */
    fun bind() {
        glActiveTexture(GL_TEXTURE0)
        // This rebinds to unit 0 so that bind() can be called after other textures have taken the
        // unit.
        glBindTexture(params.type.glType, id)
        // Image unit 0, level 0, layer 0, not layered, read-write, read as RGBA32F.
        ARBShaderImageLoadStore.glBindImageTexture(0, id, 0, false, 0, GL_READ_WRITE, GL_RGBA32F)
    }

    override fun delete() {
        // Only the texture name is deleted, and any image-unit binding is left as it was.
        glDeleteTextures(id)
    }
}
