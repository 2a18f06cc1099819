/*
 * Maps framebuffer binding targets: read and draw, read only, or draw only.
 */
package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL30

enum class GLFramebufferType(val glType: Int) {
    READ_DRAW(GL30.GL_FRAMEBUFFER),
    READ(GL30.GL_READ_FRAMEBUFFER),
    DRAW(GL30.GL_DRAW_FRAMEBUFFER)
}
