/*
 * Maps mipmapped minification filters; the first word filters within a level, the second between
 * levels.
 */
package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL11

enum class GLMinFilter(val glType: Int) {
    LINEAR_LINEAR(GL11.GL_LINEAR_MIPMAP_LINEAR),
    NEAREST_NEAREST(GL11.GL_NEAREST_MIPMAP_NEAREST),
    NEAREST_LINEAR(GL11.GL_NEAREST_MIPMAP_LINEAR),
    LINEAR_NEAREST(GL11.GL_LINEAR_MIPMAP_NEAREST)
}
