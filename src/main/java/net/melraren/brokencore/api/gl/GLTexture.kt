/*
 * Creates an OpenGL texture from raw bytes and a GLTextureParams: the init block binds it on
 * texture unit 0, sets wrap and filter modes, uploads the bytes through the glTexImage call that
 * fits the texture's dimensionality, and can build mipmaps. It exposes its GL name and size
 * through TextureLike and frees the name in delete().
 */
package net.melraren.brokencore.api.gl

import java.nio.ByteBuffer
import net.melraren.brokencore.api.gl.enums.GLTextureType
import net.melraren.brokencore.api.gl.impl.GLObject
import net.melraren.brokencore.api.gl.impl.TextureLike
import org.lwjgl.BufferUtils
import org.lwjgl.opengl.GL30.*

class GLTexture(data: ByteArray, val params: GLTextureParams, generateMipmaps: Boolean = true) : TextureLike,
    GLObject {
    val id = glGenTextures()
    // Read from params, whose fields are all vals, so it always matches params.type.
    val type = params.type

    // Zero-filled array with room for four components of dataType per texel, the most any pixel
    // format reads, for example 64×32×1 unsigned bytes gives 8192 bytes.
    constructor(params: GLTextureParams, generateMipmaps: Boolean = true) : this(
        ByteArray(params.width * params.height * params.depth * 4 * params.dataType.size),
        params,
        generateMipmaps
    )

    init {
        with(params) {
            // Makes unit 0 active and leaves this texture bound there once construction ends,
            // replacing what unit 0 held.
            glActiveTexture(GL_TEXTURE0)
            glBindTexture(type.glType, id)
            glTexParameteri(type.glType, GL_TEXTURE_WRAP_S, wrap.glType)
            glTexParameteri(type.glType, GL_TEXTURE_WRAP_T, wrap.glType)
            glTexParameteri(type.glType, GL_TEXTURE_MIN_FILTER, minFilter.glType)
            glTexParameteri(type.glType, GL_TEXTURE_MAG_FILTER, magFilter.glType)
            when (type) {
                // These types pass depth as the third size, so a 16×16 TEXTURE_2D_ARRAY with depth
                // 4 gets four layers.
                GLTextureType.TEXTURE_3D,
                GLTextureType.TEXTURE_2D_ARRAY,
                GLTextureType.TEXTURE_CUBEMAP_ARRAY ->
                    glTexImage3D(
                        type.glType,
                        lod,
                        pixelFormat.glType,
                        width,
                        height,
                        depth,
                        border,
                        pixelFormat.clientFormat,
                        dataType.glType,
                        data.buffer()
                    )

                // Every entry in type.targets receives the same bytes through a freshly built
                // buffer; for TEXTURE_1D_ARRAY, GL reads height as the layer count.
                GLTextureType.TEXTURE_2D,
                GLTextureType.TEXTURE_1D_ARRAY,
                GLTextureType.TEXTURE_CUBEMAP ->
                    for (target in type.targets) glTexImage2D(
                        target,
                        lod,
                        pixelFormat.glType,
                        width,
                        height,
                        border,
                        pixelFormat.clientFormat,
                        dataType.glType,
                        data.buffer()
                    )

                // depth and height are not passed here; only width texels form the image.
                GLTextureType.TEXTURE_1D ->
                    glTexImage1D(
                        GL_TEXTURE_1D,
                        lod,
                        pixelFormat.glType,
                        width,
                        border,
                        pixelFormat.clientFormat,
                        dataType.glType,
                        data.buffer()
                    )
            }

            // Runs after the upload so the mip chain is built from the image just stored.
            if (generateMipmaps)
                glGenerateMipmap(type.glType)
        }
    }

    override fun delete() {
        glDeleteTextures(id)
    }

    // Set once from id so TextureLike callers use the same GL name.
    override val glId: Int = id
    override val textureWidth: Int
        get() = params.width
    override val textureHeight: Int
        get() = params.height

    // Copies the array into a direct buffer of exactly its length and flips it, so GL reads from
    // position 0 up to the array's size.
    fun ByteArray.buffer(): ByteBuffer = BufferUtils.createByteBuffer(size).put(this).flip()
}
