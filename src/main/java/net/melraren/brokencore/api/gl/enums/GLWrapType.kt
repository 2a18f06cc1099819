/*
 * Maps texture coordinate wrap modes to GL constants; MIRROR_CLAMP needs OpenGL 4.4, where its
 * constant became core.
 */
package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL11
import org.lwjgl.opengl.GL12
import org.lwjgl.opengl.GL13
import org.lwjgl.opengl.GL14
import org.lwjgl.opengl.GL44

enum class GLWrapType(val glType: Int) {
    CLAMP(GL12.GL_CLAMP_TO_EDGE),
    MIRROR_CLAMP(GL44.GL_MIRROR_CLAMP_TO_EDGE),
    REPEAT(GL11.GL_REPEAT),
    MIRROR_REPEAT(GL14.GL_MIRRORED_REPEAT),
    BORDER_CLAMP(GL13.GL_CLAMP_TO_BORDER)
}
