/*
 * Exercises the OpenGL wrappers on a hidden GL 4.5 core context: textures, image textures and
 * compute shaders, shader programs, storage buffers, vertex buffers, framebuffers and render
 * targets. A shared @BeforeAll sets up the context, and each test builds objects and then reads
 * the driver's state back with glGet calls, comparing it with what was uploaded or drawn. Helpers
 * read the bound texture, single pixels, the viewport and depth values, and build a full-viewport
 * quad and a program coloured by two storage buffers. Several checks read whatever is bound at
 * that moment, so the order of calls within a test matters.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLDataType
import net.melraren.brokencore.api.gl.enums.GLPixelFormat
import net.melraren.brokencore.api.gl.enums.GLShaderType
import net.melraren.brokencore.api.gl.enums.GLTextureType
import net.minecraft.client.renderer.ShaderInstance
import net.minecraft.server.packs.resources.ResourceProvider
import com.mojang.blaze3d.vertex.VertexFormat
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW.*
import org.lwjgl.opengl.GL
import org.lwjgl.opengl.GL45.*

class GLTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun context() {
            // Returns early when this thread already has a current context, so another run makes
            // no second window.
            if (glfwGetCurrentContext() != 0L) return
            check(glfwInit())
            // A hidden window is enough, because results are read back from textures and
            // framebuffers.
            glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE)
            // 4.5 core is asked for because the tests use compute shaders and storage buffers
            // (4.3) and direct-state calls such as glGetTextureImage and
            // glCheckNamedFramebufferStatus (4.5).
            glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 4)
            glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 5)
            glfwWindowHint(GLFW_OPENGL_PROFILE, GLFW_OPENGL_CORE_PROFILE)
            glfwMakeContextCurrent(glfwCreateWindow(64, 64, "gl", 0, 0))
            // LWJGL's GL calls need this on the thread before any of them can run.
            GL.createCapabilities()
        }
    }

    // Each byte is index × 7 + 1, so neighbouring bytes differ and a readback that is empty or out
    // of order does not match.
    private fun bytes(n: Int) = ByteArray(n) { (it * 7 + 1).toByte() }

    // Reads level 0 of the texture bound to target into a direct buffer, as LWJGL needs, then
    // copies it into the array; size must equal the texture's byte count in that format and type.
    private fun texImage(target: Int, size: Int, format: Int = GL_RGBA, type: Int = GL_UNSIGNED_BYTE) =
        ByteArray(size).also { val b = org.lwjgl.BufferUtils.createByteBuffer(size); glGetTexImage(target, 0, format, type, b); b.get(it) }

    @Test
    fun `textures upload their bytes for every type`() {
        // 4 wide × 2 high × 4 bytes per RGBA texel = 32 bytes.
        val data = bytes(4 * 2 * 4)
        // The test expects the new texture left bound to GL_TEXTURE_2D, where texImage reads it.
        val tex = GLTexture(data, GLTextureParams(4, 2), generateMipmaps = false)
        assertArrayEquals(data, texImage(GL_TEXTURE_2D, data.size))
        assertEquals(tex.id, tex.glId)
        assertEquals(4 to 2, tex.textureWidth to tex.textureHeight)
        // Mipmaps are on by default; level 1 of a 4 × 2 texture is 4 / 2 = 2 wide, read from this
        // newer binding.
        GLTexture(data, GLTextureParams(4, 2))
        assertEquals(2, glGetTexLevelParameteri(GL_TEXTURE_2D, 1, GL_TEXTURE_WIDTH))
        // Built without data, the texture is expected to hold 8 × 4 × 4 = 128 zero bytes.
        val zero = GLTexture(GLTextureParams(8, 4), generateMipmaps = false)
        assertArrayEquals(ByteArray(8 * 4 * 4), texImage(GL_TEXTURE_2D, 8 * 4 * 4))
        zero.delete()
        // After delete the id no longer names a texture.
        assertFalse(glIsTexture(zero.id))
        // Depth is 1 where it goes unused, 3 layers or slices for the 2D array and 3D types, and 6
        // for the cube map array, whose layer-faces must come in multiples of 6.
        for ((type, depth) in listOf(GLTextureType.TEXTURE_1D to 1, GLTextureType.TEXTURE_1D_ARRAY to 1, GLTextureType.TEXTURE_2D_ARRAY to 3,
                GLTextureType.TEXTURE_3D to 3, GLTextureType.TEXTURE_CUBEMAP to 1, GLTextureType.TEXTURE_CUBEMAP_ARRAY to 6)) {
            // The data size is width × height × depth × 4, e.g. 4 × 4 × 3 × 4 = 192 bytes for the
            // 3D case.
            val params = GLTextureParams(4, 4, depth, type)
            GLTexture(bytes(4 * 4 * depth * 4), params, false)
            // Cube map levels are queried through one face, since glGetTexLevelParameteri does not
            // take the cube map target itself.
            val face = if (type == GLTextureType.TEXTURE_CUBEMAP) GL_TEXTURE_CUBE_MAP_POSITIVE_X else type.glType
            assertEquals(4, glGetTexLevelParameteri(face, 0, GL_TEXTURE_WIDTH), type.name)
            // Checking after each type lets a failing upload report under that type's name.
            assertEquals(GL_NO_ERROR, glGetError(), type.name)
            // GLImageTexture is held to the same width and error checks for every type.
            GLImageTexture(params)
            assertEquals(4, glGetTexLevelParameteri(face, 0, GL_TEXTURE_WIDTH), type.name)
            assertEquals(GL_NO_ERROR, glGetError(), type.name)
        }
        // resized changes only width and height; depth and type carry over, so 16 × 16 × 4 becomes
        // 32 × 8 × 4.
        val params = GLTextureParams(16, 16, 4, GLTextureType.TEXTURE_2D_ARRAY).resized(32, 8)
        assertEquals(listOf(32, 8, 4, GLTextureType.TEXTURE_2D_ARRAY), listOf(params.width, params.height, params.depth, params.type))
    }

    @Test
    fun `a compute shader writes into an image texture`() {
        // Integer RGBA32 storage, read back below as raw ints.
        val image = GLImageTexture(GLTextureParams(4, 4, pixelFormat = GLPixelFormat.RGBA32, dataType = GLDataType.INT))
        GLImageTexture(GLTextureParams(4, 4))
        // Local size 1 × 1 with a 4 × 4 × 1 dispatch gives 16 invocations, one per texel, each
        // writing (x / 4, y / 4, 0.5, 1).
        GLComputeShader("""
            #version 430
            layout(local_size_x = 1, local_size_y = 1) in;
            layout(rgba32f, binding = 0) uniform image2D img;
            void main() {
                ivec2 p = ivec2(gl_GlobalInvocationID.xy);
                imageStore(img, p, vec4(p.x / 4.0, p.y / 4.0, 0.5, 1.0));
            }""").dispatch(4, 4, 1, image)
        // The RGBA32I storage holds the bits of the floats that the image unit (RGBA32F) wrote.
        val pixels = IntArray(4 * 4 * 4)
        // Reads level 0 of the bound 2D texture as signed ints, four per texel.
        glGetTexImage(GL_TEXTURE_2D, 0, GL_RGBA_INTEGER, GL_INT, pixels)
        // The texel at x = 3, y = 2 starts at (2 × 4 + 3) × 4 = 44; the shader wrote 3 / 4 = 0.75
        // and 2 / 4 = 0.5 there.
        val texel = pixels.copyOfRange((2 * 4 + 3) * 4, (2 * 4 + 3) * 4 + 4).map { Float.fromBits(it) }
        assertEquals(listOf(0.75f, 0.5f, 0.5f, 1f), texel)
        // Calling an undefined function fails to compile, and the exception message must carry the
        // driver log naming it.
        val compile = assertThrows(Exception::class.java) { GLComputeShader("#version 430\nvoid main() { nope(); }") }
        assertTrue(compile.message!!.contains("nope"), compile.message)
        // This source compiles but has no main, so it fails at link, and the link log is expected
        // to mention main.
        val link = assertThrows(Exception::class.java) { GLComputeShader("#version 430\nlayout(local_size_x = 1) in;\nvoid helper() {}") }
        assertTrue(link.message!!.contains("main"), link.message)
    }

    // Passes position and uv through; the fragment shader takes its colour only from the storage
    // buffers.
    private val vertex = """
        #version 330 core
        layout(location = 0) in vec3 pos;
        layout(location = 1) in vec2 uv;
        out vec2 texUv;
        void main() { texUv = uv; gl_Position = vec4(pos, 1.0); }"""
    // Red, green and blue come from the float buffer at binding 1 and alpha from the int buffer at
    // binding 2 divided by 255, so 255 gives 1.0.
    private val fragment = """
        #version 430 core
        layout(std430, binding = 1) buffer Colour { float colour[]; };
        layout(std430, binding = 2) buffer Alpha { int alpha[]; };
        in vec2 texUv;
        out vec4 outColour;
        void main() { outColour = vec4(colour[0], colour[1], colour[2], alpha[0] / 255.0); }"""

    // Links the two shaders with any storage buffers given, which the fragment shader reads at
    // bindings 1 and 2.
    private fun program(vararg buffers: GLShaderStorageBuffer) = GLShaderProgram(GLShader(GLShaderType.VERTEX, vertex), GLShader(GLShaderType.FRAGMENT, fragment), *buffers)

    // A quad over the whole viewport at depth z: position, then uv.
    private fun quad(z: Float = 0f) = GLVertexBuffer(
        floatArrayOf(-1f, -1f, z, 0f, 0f, 1f, -1f, z, 1f, 0f, 1f, 1f, z, 1f, 1f, -1f, 1f, z, 0f, 1f),
        intArrayOf(0, 1, 2, 0, 2, 3),
        GLVertexFormat(arrayOf(GLVertexAttribute(GLDataType.FLOAT, 3), GLVertexAttribute(GLDataType.FLOAT, 2))))

    // Draws from whichever VAO is bound, at offset 0 of its element buffer; a quad is left bound
    // when built, so draw(quad()) draws that quad.
    private fun draw(buffer: GLVertexBuffer) = glDrawElements(buffer.drawMode.glType, buffer.indexCount, GL_UNSIGNED_INT, 0)

    // GL_UNSIGNED_INT_8_8_8_8 packs one pixel as 0xRRGGBBAA, so opaque red reads 0xFF0000FF.
    private fun pixel(x: Int, y: Int) = IntArray(1).also { glReadPixels(x, y, 1, 1, GL_RGBA, GL_UNSIGNED_INT_8_8_8_8, it) }[0]

    // The current viewport as x, y, width and height.
    private fun viewport() = IntArray(4).also { glGetIntegerv(GL_VIEWPORT, it) }

    // Level 0 depths as floats; 32 fits an 8 × 4 texture, and a 4 × 4 one fills the first 16.
    // Index 9 is x = 1, y = 1 in an 8-wide row, and index 5 is the same texel in a 4-wide row.
    private fun depths(texture: Int) = FloatArray(32).also { glGetTextureImage(texture, 0, GL_DEPTH_COMPONENT, GL_FLOAT, it) }

    @Test
    fun `shaders compile, link and bind, and fail with the driver's log`() {
        // An empty source is refused with an exception rather than giving a shader.
        assertThrows(RuntimeException::class.java) { GLShader(GLShaderType.VERTEX, "") }
        val error = assertThrows(Exception::class.java) { GLShader(GLShaderType.FRAGMENT, "#version 330 core\nvoid main() { undefinedCall(); }") }
        // The message carries the driver's info log, which names the undefined function.
        assertTrue(error.message!!.contains("undefinedCall"), error.message)
        val program = program()
        // Building the program links it.
        assertEquals(GL_TRUE, glGetProgrami(program.id, GL_LINK_STATUS))
        program.use()
        // use makes the program current.
        assertEquals(program.id, glGetInteger(GL_CURRENT_PROGRAM))
        // Unbound first, so delete can free the program at once or flag it.
        glUseProgram(0)
        program.delete()
        // Deleted, or flagged for deletion while the driver still holds them.
        assertTrue(!glIsProgram(program.id) || glGetProgrami(program.id, GL_DELETE_STATUS) == GL_TRUE)
        assertTrue(listOf(program.vertexShader.id, program.fragmentShader.id).all { !glIsShader(it) || glGetShaderi(it, GL_DELETE_STATUS) == GL_TRUE })

        // Built from an empty resource provider and vertex format; only its program id is used
        // here.
        val instance = GLShaderInstance(object : ResourceProvider {}, "test", VertexFormat())
        // With false, bindTo attaches the shader without linking: 1 shader attached, link status
        // false.
        GLShader(GLShaderType.VERTEX, vertex).bindTo(instance, false)
        assertEquals(1 to GL_FALSE, glGetProgrami(instance.id, GL_ATTACHED_SHADERS) to glGetProgrami(instance.id, GL_LINK_STATUS))
        // With true, the second attach links the program, now that both stages are present.
        GLShader(GLShaderType.FRAGMENT, fragment).bindTo(instance, true)
        assertEquals(GL_TRUE, glGetProgrami(instance.id, GL_LINK_STATUS))
    }

    @Test
    fun `storage buffers hold their data at their binding index`() {
        val floats = floatArrayOf(0.25f, 0.5f, 1f)
        val ints = intArrayOf(7, 8)
        // The second argument is the binding index, 3 for the floats and 4 for the ints, each
        // checked through the indexed binding query.
        val f = GLShaderFloatStorageBuffer(floats, 3)
        val i = GLShaderIntStorageBuffer(ints, 4)
        assertEquals(listOf(f.id, i.id), listOf(3, 4).map { glGetIntegeri(GL_SHADER_STORAGE_BUFFER_BINDING, it) })
        // Reads the buffer back by name, without binding it.
        assertArrayEquals(floats, FloatArray(3).also { glGetNamedBufferSubData(f.id, 0, it) })
        assertArrayEquals(ints, IntArray(2).also { glGetNamedBufferSubData(i.id, 0, it) })
        f.delete()
        // After delete the id no longer names a buffer.
        assertFalse(glIsBuffer(f.id))
    }

    @Test
    fun `a vertex buffer lays out its attributes in its VAO`() {
        val buffer = quad()
        // Building the buffer is expected to leave its VAO bound, with its element buffer recorded
        // in it.
        assertEquals(buffer.vaoId, glGetInteger(GL_VERTEX_ARRAY_BINDING))
        assertEquals(buffer.eboId, glGetInteger(GL_ELEMENT_ARRAY_BUFFER_BINDING))
        // Both attributes share one stride of 20 bytes: 3 + 2 floats at 4 bytes each.
        assertEquals(listOf(20, 20), listOf(0, 1).map { glGetVertexAttribi(it, GL_VERTEX_ATTRIB_ARRAY_STRIDE) })
        assertEquals(listOf(3, 2), listOf(0, 1).map { glGetVertexAttribi(it, GL_VERTEX_ATTRIB_ARRAY_SIZE) })
        // uv starts after the three position floats, at byte 3 × 4 = 12.
        assertEquals(12L, glGetVertexAttribPointer(1, GL_VERTEX_ATTRIB_ARRAY_POINTER))
        assertEquals(GL_TRUE, glGetVertexAttribi(1, GL_VERTEX_ATTRIB_ARRAY_ENABLED))
        // Two triangles, 0-1-2 and 0-2-3, cover the quad's four corners.
        assertArrayEquals(intArrayOf(0, 1, 2, 0, 2, 3), IntArray(6).also { glGetNamedBufferSubData(buffer.eboId, 0, it) })
        assertEquals(6, buffer.indexCount)
        val format = GLVertexFormat(arrayOf(GLVertexAttribute(GLDataType.FLOAT, 3), GLVertexAttribute(GLDataType.UBYTE, 4)))
        // vertexSize counts components, 3 + 4 = 7, while stride counts bytes, 3 × 4 + 4 × 1 = 16.
        assertEquals(7 to 16, format.vertexSize to format.stride)
        // isType matches the type of the boxed value: 3 is an Int, so INT takes it and FLOAT does
        // not; isArrayType matches the primitive array.
        assertTrue(GLDataType.INT.isType(3) && !GLDataType.FLOAT.isType(3) && GLDataType.SHORT.isArrayType(ShortArray(1)))
        assertEquals(2.5f, GLDataType.FLOAT.asType(2.5f))
        // asType casts rather than converts, so an Int given to FLOAT throws.
        assertThrows(ClassCastException::class.java) { GLDataType.FLOAT.asType(2) }
        buffer.delete()
        // delete frees both the VAO and the vertex buffer.
        assertFalse(glIsVertexArray(buffer.vaoId) || glIsBuffer(buffer.vboId))
    }

    @Test
    fun `a framebuffer clears, takes a draw with depth and restores the viewport`() {
        // Colour (0, 1, 0) at binding 1 and alpha 255 at binding 2 make the program draw opaque
        // green.
        val program = program(GLShaderStorageBuffer.float(floatArrayOf(0f, 1f, 0f), 1), GLShaderStorageBuffer.int(intArrayOf(255), 2))
        // Runs once without a depth attachment and once with one.
        for (depth in listOf(false, true)) {
            val fb = GLFrameBuffer(GLTextureParams(8, 4), depth)
            assertEquals(GL_FRAMEBUFFER_COMPLETE, glCheckNamedFramebufferStatus(fb.id, GL_FRAMEBUFFER))
            // begin is expected to clear to this colour, red here.
            fb.clearColor.set(1f, 0f, 0f, 1f)
            // begin gets the outer 64 × 64 size for end to restore; meanwhile the viewport is the
            // framebuffer's 8 × 4.
            fb.begin(64, 64)
            assertEquals(fb.id, glGetInteger(GL_FRAMEBUFFER_BINDING))
            assertArrayEquals(intArrayOf(0, 0, 8, 4), viewport())
            // The top-right texel of the 8 × 4 target, cleared to red, reads 0xFF0000FF.
            assertEquals(0xFF0000FF.toInt(), pixel(7, 3))
            // Depth testing is on only while a framebuffer with depth is bound.
            assertEquals(depth, glIsEnabled(GL_DEPTH_TEST))
            program.use()
            // The z = 0 quad is drawn first and the z = 0.5 one second; both are green, so depth
            // shows only in the depth texture, where z = 0 maps to (0 + 1) / 2 = 0.5.
            draw(quad())
            draw(quad(0.5f))
            // Opaque green packs as 0x00FF00FF.
            assertEquals(0x00FF00FF, pixel(3, 1))
            fb.end()
            // end binds the default framebuffer again.
            assertEquals(0, glGetInteger(GL_FRAMEBUFFER_BINDING))
            assertArrayEquals(intArrayOf(0, 0, 64, 64), viewport())
            // Depth testing is off after end in both passes.
            assertFalse(glIsEnabled(GL_DEPTH_TEST))
            // As a TextureLike, glId is the colour texture.
            assertEquals(fb.texture, fb.glId)
            // The near quad's depth, in the depth texture.
            if (depth) assertEquals(0.5f, depths(fb.depth)[9], 0.001f)
            // A ShaderInstance from an empty provider, used only for its sampler map.
            val shader = ShaderInstance(object : ResourceProvider {}, "sampler", VertexFormat())
            fb.bindToMcSampler("Colour", shader)
            // With depth = true the depth texture is bound instead of the colour texture.
            fb.bindToMcSampler("Depth", shader, depth = true)
            assertEquals(mapOf("Colour" to fb.color, "Depth" to fb.depth), shader.samplerMap)
            // Without a depth attachment, depth holds the colour texture's id, so both sampler
            // names map to one texture.
            assertEquals(depth, fb.depth != fb.color)
            // resize keeps this framebuffer and reallocates its textures at 16 × 8.
            fb.resize(16, 8)
            assertEquals(16 to 8, fb.textureWidth to fb.textureHeight)
            // As a set, a single id is checked when depth and colour are the same texture.
            for (id in setOf(fb.color, fb.depth)) assertEquals(16, glGetTextureLevelParameteri(id, 0, GL_TEXTURE_WIDTH))
            // resized returns a new framebuffer and deletes this one's framebuffer, textures and
            // renderbuffer.
            val bigger = fb.resized(32, 32)
            assertFalse(glIsFramebuffer(fb.id) || glIsTexture(fb.texture) || glIsTexture(fb.depth) || glIsRenderbuffer(fb.renderbuffer))
            assertEquals(32 to 32, bigger.textureWidth to bigger.textureHeight)
            assertEquals(depth, bigger.depth != bigger.color)
        }
        // RGBA32 with the default data type gives RGBA32I storage, which must still make a
        // complete framebuffer.
        val ints = GLFrameBuffer(GLTextureParams(4, 4, pixelFormat = GLPixelFormat.RGBA32))
        assertEquals(GL_FRAMEBUFFER_COMPLETE, glCheckNamedFramebufferStatus(ints.id, GL_FRAMEBUFFER))
        ints.resize(8, 2)
        // The internal format survives a resize.
        assertEquals(listOf(GL_RGBA32I, 8), listOf(GL_TEXTURE_INTERNAL_FORMAT, GL_TEXTURE_WIDTH).map { glGetTextureLevelParameteri(ints.color, 0, it) })
    }

    @Test
    fun `a render target clears, writes through its framebuffer and copies depth`() {
        // A 4 × 4 target with a depth attachment.
        val target = GLRenderTarget(GLTextureParams(4, 4), true)
        target.setClearColor(0f, 0f, 1f, 1f)
        // After clearing to blue, every one of the 16 texels packs to 0x0000FFFF.
        target.clear(false)
        assertTrue(IntArray(16).also { glGetTextureImage(target.colorTextureId, 0, GL_RGBA, GL_UNSIGNED_INT_8_8_8_8, it) }.all { it == 0x0000FFFF })
        // bindWrite(true) binds the framebuffer and sets the viewport to its 4 × 4.
        target.bindWrite(true)
        assertEquals(target.frameBufferId, glGetInteger(GL_FRAMEBUFFER_BINDING))
        assertArrayEquals(intArrayOf(0, 0, 4, 4), viewport())
        assertEquals(4 to 4, target.width to target.height)
        target.unbindWrite()
        assertEquals(0, glGetInteger(GL_FRAMEBUFFER_BINDING))

        val other = GLRenderTarget(GLTextureParams(4, 4), true)
        other.bindWrite(true)
        // Only this clear uses depth 0.25; the clear depth is set back to 1.0 right after, so
        // later clears are unaffected.
        glClearDepth(0.25)
        glClear(GL_DEPTH_BUFFER_BIT)
        glClearDepth(1.0)
        other.unbindWrite()
        // Copies the depth of other into target; texel x = 1, y = 1 is index 5 of the 4-wide
        // readback.
        target.copyDepthFrom(other)
        assertEquals(0.25f, depths(target.depthTextureId)[5], 0.001f)

        // After resize, width and height report 8 × 8.
        target.resize(8, 8, false)
        assertEquals(8 to 8, target.width to target.height)
        // checkStatus is expected to throw UnsupportedOperationException here.
        assertThrows(UnsupportedOperationException::class.java) { target.checkStatus() }
        // destroyBuffers deletes the framebuffer and the depth texture.
        target.destroyBuffers()
        assertFalse(glIsFramebuffer(target.frameBufferId) || glIsTexture(target.depthTextureId))
    }
}
