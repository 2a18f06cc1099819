package net.melraren.brokencore.api.gl

import com.mojang.blaze3d.platform.GlStateManager

import net.minecraft.client.renderer.ShaderInstance
import net.melraren.brokencore.api.gl.impl.GLObject
import net.melraren.brokencore.api.gl.impl.TextureLike

import org.joml.Vector4f
import org.lwjgl.opengl.GL45.*

class GLFrameBuffer(var params: GLTextureParams, val useDepth: Boolean = false) : TextureLike, GLObject {
    val type = params.type
    override val textureWidth: Int
        get() = params.width

    override val textureHeight: Int
        get() = params.height
    override val glId: Int
        get() = texture
    // Opaque black by default. It is mutable, and GLRenderTarget.setClearColor writes into it.
    val clearColor = Vector4f(0f, 0f, 0f, 1f)

    val id: Int
    val texture: Int

    val color: Int

    val depth: Int

    val renderbuffer: Int

    private var prevWidth: Int
    private var prevHeight: Int

    init {
        val lod = params.lod
        val pixelFormat = params.pixelFormat
        val width = params.width
        val height = params.height
        val magFilter = params.magFilter
        val border = params.border


        id = glGenFramebuffers()
        glBindFramebuffer(GL_FRAMEBUFFER, id)
        texture = glGenTextures()

        glBindTexture(GL_TEXTURE_2D, texture)
        // A null data pointer allocates storage with undefined contents.
        glTexImage2D(GL_TEXTURE_2D, lod, pixelFormat.glType, width, height, border, pixelFormat.clientFormat, GL_UNSIGNED_BYTE, 0)

        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, magFilter.glType)
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, magFilter.glType)
        glBindTexture(GL_TEXTURE_2D, 0)

        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, texture, 0)
        // This reads the attached object's name back, so color equals texture.
        color = glGetFramebufferAttachmentParameteri(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME)

        // With depth, a depth texture holds the depth and stencil, and there is no renderbuffer.
        if (useDepth) {
            depth = glGenTextures()
            renderbuffer = 0
            allocateDepth(width, height)
            glTextureParameteri(depth, GL_TEXTURE_MIN_FILTER, magFilter.glType)
            glTextureParameteri(depth, GL_TEXTURE_MAG_FILTER, magFilter.glType)
            glFramebufferTexture2D(GL_FRAMEBUFFER, GL_DEPTH_STENCIL_ATTACHMENT, GL_TEXTURE_2D, depth, 0)
        } else {
            // Without depth, depth aliases the color id, so bindToMcSampler(depth = true) then
            // samples the color texture.
            depth = color
            renderbuffer = glGenRenderbuffers()
            allocateDepth(width, height)
            glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_STENCIL_ATTACHMENT, GL_RENDERBUFFER, renderbuffer)
        }

        // Construction leaves the default framebuffer bound.
        glBindFramebuffer(GL_FRAMEBUFFER, 0)
        prevWidth = params.width
        prevHeight = params.height
    }

    // Uses default params and no depth.
    constructor(
        width: Int,
        height: Int
    ) : this(GLTextureParams(width, height))

    // The viewport takes the buffer's size; the size given here is what end() restores. It clears
    // by default, and depth testing is switched on only with useDepth.
    fun begin(w: Int = prevWidth, h: Int = prevHeight, clear: Boolean = true) {
        prevWidth = w
        prevHeight = h
        GlStateManager._glBindFramebuffer(GL_FRAMEBUFFER, id)
        glViewport(0, 0, params.width, params.height)
        if (clear) clear()

        if (useDepth) {
            glEnable(GL_DEPTH_TEST)
        }
    }

    fun bindToMcSampler(name: String, instance: ShaderInstance, depth: Boolean = false) {
        instance.setSampler(name, if (depth) this.depth else color)
    }

    fun clear() {
        GlStateManager._clearColor(clearColor.x, clearColor.y, clearColor.z, clearColor.w)
        GlStateManager._clear(GL_DEPTH_BUFFER_BIT or GL_STENCIL_BUFFER_BIT or GL_COLOR_BUFFER_BIT, false)
    }

    // The ids are kept, so samplers already holding color or depth stay valid; params takes the
    // new size, and the storage keeps its pixel format.
    fun resize(width: Int, height: Int) {
        params = params.resized(width, height)
        GlStateManager._bindTexture(color)
        glTexImage2D(GL_TEXTURE_2D, 0, params.pixelFormat.glType, width, height, 0, params.pixelFormat.clientFormat, GL_UNSIGNED_BYTE, 0)
        GlStateManager._bindTexture(0)
        allocateDepth(width, height)
    }

    // Depth and stencil storage: the depth texture with useDepth, else the renderbuffer.
    private fun allocateDepth(width: Int, height: Int) {
        if (useDepth) {
            GlStateManager._bindTexture(depth)
            glTexImage2D(GL_TEXTURE_2D, 0, GL_DEPTH24_STENCIL8, width, height, 0, GL_DEPTH_STENCIL, GL_UNSIGNED_INT_24_8, 0)
            GlStateManager._bindTexture(0)
        } else {
            GlStateManager._glBindRenderbuffer(GL_RENDERBUFFER, renderbuffer)
            GlStateManager._glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH24_STENCIL8, width, height)
            GlStateManager._glBindRenderbuffer(GL_RENDERBUFFER, 0)
        }
    }

    // Returns a new buffer with the same useDepth. Here depth means the params depth, not a depth
    // buffer. By default this buffer is deleted, so it must not be used afterward.
    fun resized(width: Int, height: Int, depth: Int = params.depth, deleteOldBuffer: Boolean = true): GLFrameBuffer {
        if (deleteOldBuffer) {
            delete()
        }

        return GLFrameBuffer(
            params.resized(width, height, depth),
            useDepth
        )
    }

    fun end() {
        // Restores the viewport to the last size passed to begin, then rebinds the default
        // framebuffer.
        GlStateManager._viewport(0, 0, prevWidth, prevHeight)
        GlStateManager._glBindFramebuffer(GL_FRAMEBUFFER, 0)

        if (useDepth) {
            glDisable(GL_DEPTH_TEST)
        }
    }

    override fun delete() {
        GlStateManager._deleteTexture(texture)
        if (useDepth) GlStateManager._deleteTexture(depth)
        glDeleteRenderbuffers(renderbuffer)
        GlStateManager._glDeleteFramebuffers(id)
    }
}
