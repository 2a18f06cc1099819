// Stand-in for Minecraft 1.21.1's RenderTarget (see README): the fields and the methods that subclasses override.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    public int width;
    public int height;
    public int frameBufferId = -1;
    public final boolean useDepth;

    public RenderTarget(boolean useDepth) {
        this.useDepth = useDepth;
    }

    /**
     * These methods are abstract in this stub, whereas Minecraft's RenderTarget implements them
     * itself with OpenGL calls.
     */
    public abstract void resize(int width, int height, boolean clearError);

    public abstract void destroyBuffers();

    public abstract void copyDepthFrom(RenderTarget otherTarget);

    public abstract void createBuffers(int width, int height, boolean clearError);

    public abstract void setFilterMode(int filterMode);

    public abstract void checkStatus();

    public abstract void bindRead();

    public abstract void bindWrite(boolean setViewport);

    public abstract void unbindWrite();

    public abstract void setClearColor(float red, float green, float blue, float alpha);

    public abstract void clear(boolean clearError);

    public abstract int getColorTextureId();

    public abstract int getDepthTextureId();
}
