/*
 * Immutable bundle of a texture's sizes, dimensionality, pixel format, mip level, wrap and filter
 * modes, border and data type, which GLTexture reads when it creates and uploads a texture.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLDataType
import net.melraren.brokencore.api.gl.enums.GLMagFilter
import net.melraren.brokencore.api.gl.enums.GLMinFilter
import net.melraren.brokencore.api.gl.enums.GLPixelFormat
import net.melraren.brokencore.api.gl.enums.GLTextureType
import net.melraren.brokencore.api.gl.enums.GLWrapType

class GLTextureParams(
    val width: Int,
    val height: Int,
    val depth: Int = 1,
    val type: GLTextureType = GLTextureType.TEXTURE_2D,
    val pixelFormat: GLPixelFormat = GLPixelFormat.RGBA,
    val lod: Int = 0,
    val wrap: GLWrapType = GLWrapType.REPEAT,
    val minFilter: GLMinFilter = GLMinFilter.NEAREST_NEAREST,
    val magFilter: GLMagFilter = GLMagFilter.NEAREST,
    val border: Int = 0,
    val dataType: GLDataType = GLDataType.UBYTE
) {
    /**
     * Builds a new instance with only the sizes replaced and every other setting copied; depth
     * keeps its current value unless passed, so resizing a 64×32 depth-1 params to 128×64 gives
     * 128×64×1.
     */
    fun resized(width: Int, height: Int, depth: Int = this.depth): GLTextureParams = GLTextureParams(
        width,
        height,
        depth,
        type,
        pixelFormat,
        lod,
        wrap,
        minFilter,
        magFilter,
        border,
        dataType
    )
}
