/*
 * Lets Minecraft's RenderTarget API drive a GLFrameBuffer. The buffer is created on first use and
 * then copies its id and size into the inherited fields. Writing goes through the buffer's begin
 * and end, and several RenderTarget hooks do nothing here.
 */
package net.melraren.brokencore.api.gl

import com.mojang.blaze3d.pipeline.RenderTarget

import org.lwjgl.opengl.GL45

class GLRenderTarget(params: GLTextureParams, useDepth: Boolean) : RenderTarget(useDepth) {
    /**
     * Until something touches buffer, frameBufferId, width and height keep whatever the superclass
     * set.
     */
    private val buffer: GLFrameBuffer by lazy {
        GLFrameBuffer(params, useDepth).also {
            frameBufferId = it.id
            width = it.textureWidth
            height = it.textureHeight
        }
    }

    /**
     * The buffer keeps its GL ids, and clearError is ignored.
     */
    override fun resize(width: Int, height: Int, clearError: Boolean) {
        buffer.resize(width, height)
        this.width = width
        this.height = height
    }

    /**
     * The other target's full depth area is scaled to this one's size with nearest filtering. Both
     * framebuffer targets are left at 0.
     */
    override fun copyDepthFrom(otherTarget: RenderTarget) {
        GL45.glBindFramebuffer(GL45.GL_READ_FRAMEBUFFER, otherTarget.frameBufferId)
        GL45.glBindFramebuffer(GL45.GL_DRAW_FRAMEBUFFER, buffer.id)
        GL45.glBlitFramebuffer(0, 0, otherTarget.width, otherTarget.height, 0, 0, width, height, GL45.GL_DEPTH_BUFFER_BIT, GL45.GL_NEAREST)
        GL45.glBindFramebuffer(GL45.GL_FRAMEBUFFER, 0)
    }

    /**
     * Storage comes from the lazy buffer, so nothing is allocated here.
     */
    override fun createBuffers(width: Int, height: Int, clearError: Boolean) {
    }

    /**
     * The color is stored in the buffer and used at the next clear.
     */
    override fun setClearColor(red: Float, green: Float, blue: Float, alpha: Float) {
        buffer.clearColor.set(red, green, blue, alpha)
    }

    override fun destroyBuffers() =
        buffer.delete()

    override fun setFilterMode(filterMode: Int) {
    }

    override fun bindRead() {
    }

    /**
     * Clears the target itself, whatever is bound, and leaves the default framebuffer bound.
     */
    override fun clear(clearError: Boolean) {
        buffer.begin()
        buffer.end()
    }

    /**
     * setViewport is ignored: begin() always sets the buffer's size, and clears every time.
     */
    override fun bindWrite(setViewport: Boolean) =
        buffer.begin()

    override fun unbindWrite() =
        buffer.end()

    override fun getColorTextureId(): Int =
        buffer.color

    /**
     * Without useDepth, this returns the same id as the color texture.
     */
    override fun getDepthTextureId(): Int =
        buffer.depth

    /**
     * Every call throws.
     */
    override fun checkStatus(): Nothing {
        throw UnsupportedOperationException("checking status is currently unsupported")
    }
}
