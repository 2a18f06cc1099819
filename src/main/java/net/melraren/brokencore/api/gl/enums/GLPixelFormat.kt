package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL11
import org.lwjgl.opengl.GL30

/**
 * RGBA32 is a sized integer format, uploaded as RGBA_INTEGER; the others are unsized base formats
 * and upload as themselves.
 */
enum class GLPixelFormat(val glType: Int, val clientFormat: Int = glType) {
    RGB(GL11.GL_RGB),
    RGBA(GL11.GL_RGBA),
    RGBA32(GL30.GL_RGBA32I, GL30.GL_RGBA_INTEGER),
    R(GL11.GL_RED),
    G(GL11.GL_GREEN),
    B(GL11.GL_BLUE),
    A(GL11.GL_ALPHA),
    DEPTH(GL11.GL_DEPTH_COMPONENT),

}
