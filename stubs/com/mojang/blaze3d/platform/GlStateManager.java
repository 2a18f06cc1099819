// Stand-in for Minecraft 1.21.1's GlStateManager (see README): the calls go straight to OpenGL through LWJGL.
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL30;

public class GlStateManager {
    public static void _glBindFramebuffer(int target, int framebuffer) {
        GL30.glBindFramebuffer(target, framebuffer);
    }

    public static void _glDeleteFramebuffers(int framebuffer) {
        GL30.glDeleteFramebuffers(framebuffer);
    }

    public static void _glBindRenderbuffer(int target, int renderbuffer) {
        GL30.glBindRenderbuffer(target, renderbuffer);
    }

    public static void _glRenderbufferStorage(int target, int internalFormat, int width, int height) {
        GL30.glRenderbufferStorage(target, internalFormat, width, height);
    }

    /**
     * This stub binds on every call, whereas Minecraft's GlStateManager skips the call when its
     * cached binding for the active texture unit already matches.
     */
    public static void _bindTexture(int texture) {
        GL30.glBindTexture(GL30.GL_TEXTURE_2D, texture);
    }

    public static void _deleteTexture(int texture) {
        GL30.glDeleteTextures(texture);
    }

    public static void _viewport(int x, int y, int width, int height) {
        GL30.glViewport(x, y, width, height);
    }

    public static void _clearColor(float red, float green, float blue, float alpha) {
        GL30.glClearColor(red, green, blue, alpha);
    }

    public static void _clear(int mask, boolean checkError) {
        GL30.glClear(mask);
        if (checkError) {
            GL30.glGetError();
        }
    }
}
