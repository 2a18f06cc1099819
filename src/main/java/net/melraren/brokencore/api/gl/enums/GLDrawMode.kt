/*
 * Names six OpenGL primitive modes, each carrying its GL11 constant for use in draw calls.
 */
package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL11

enum class GLDrawMode(val glType: Int) {
    POINTS(GL11.GL_POINTS),
    LINES(GL11.GL_LINES),
    LINE_STRIP(GL11.GL_LINE_STRIP),
    TRIANGLES(GL11.GL_TRIANGLES),
    TRIANGLE_STRIP(GL11.GL_TRIANGLE_STRIP),
    TRIANGLE_FAN(GL11.GL_TRIANGLE_FAN)
}
