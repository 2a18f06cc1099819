package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL11
import org.lwjgl.opengl.GL12
import org.lwjgl.opengl.GL13
import org.lwjgl.opengl.GL30
import org.lwjgl.opengl.GL40

/**
 * Array types take a layer count as their last dimension; cube map arrays need GL 4.0.
 */
enum class GLTextureType(val glType: Int) {
    TEXTURE_3D(GL12.GL_TEXTURE_3D),
    TEXTURE_2D(GL11.GL_TEXTURE_2D),
    TEXTURE_1D(GL11.GL_TEXTURE_1D),
    TEXTURE_1D_ARRAY(GL30.GL_TEXTURE_1D_ARRAY),
    TEXTURE_2D_ARRAY(GL30.GL_TEXTURE_2D_ARRAY),
    TEXTURE_CUBEMAP(GL13.GL_TEXTURE_CUBE_MAP),
    TEXTURE_CUBEMAP_ARRAY(GL40.GL_TEXTURE_CUBE_MAP_ARRAY);

    /**
     * Where an image is uploaded: each of a cube map's six faces, whose targets follow one
     * another, or the type itself.
     */
    val targets: IntRange
        get() = if (this == TEXTURE_CUBEMAP) GL13.GL_TEXTURE_CUBE_MAP_POSITIVE_X..GL13.GL_TEXTURE_CUBE_MAP_NEGATIVE_Z else glType..glType
}
