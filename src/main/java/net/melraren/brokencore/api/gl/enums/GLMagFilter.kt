/*
 * Maps texture magnification filters to their GL constants.
 */
package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL11

enum class GLMagFilter(val glType: Int) {
    LINEAR(GL11.GL_LINEAR),
    NEAREST(GL11.GL_NEAREST)
}
