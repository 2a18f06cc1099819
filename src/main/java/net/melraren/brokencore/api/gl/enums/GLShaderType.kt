/*
 * Maps shader stages to GL constants; compute needs OpenGL 4.3, geometry 3.2 and both tessellation
 * stages 4.0.
 */
package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL20
import org.lwjgl.opengl.GL32
import org.lwjgl.opengl.GL40
import org.lwjgl.opengl.GL43

enum class GLShaderType(val glType: Int) {
    VERTEX(GL20.GL_VERTEX_SHADER),
    FRAGMENT(GL20.GL_FRAGMENT_SHADER),
    COMPUTE(GL43.GL_COMPUTE_SHADER),
    GEOMETRY(GL32.GL_GEOMETRY_SHADER),
    TESS_CONTROL(GL40.GL_TESS_CONTROL_SHADER),
    TESS_EVAL(GL40.GL_TESS_EVALUATION_SHADER)
}
