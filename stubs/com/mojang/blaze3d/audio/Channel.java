// Stand-in for Minecraft 1.21.1's Channel (see README): one OpenAL source.
package com.mojang.blaze3d.audio;

import org.lwjgl.openal.AL10;

public class Channel {
    private final int source;

    private Channel(int source) {
        this.source = source;
    }

    public static Channel create() {
        return new Channel(AL10.alGenSources());
    }

    public void destroy() {
        AL10.alDeleteSources(source);
    }

    public void attachStaticBuffer(SoundBuffer buffer) {
        AL10.alSourcei(source, AL10.AL_BUFFER, buffer.getAlBuffer());
    }

    public void play() {
        AL10.alSourcePlay(source);
    }

    public boolean playing() {
        return getState() == AL10.AL_PLAYING;
    }

    public boolean stopped() {
        return getState() == AL10.AL_STOPPED;
    }

    private int getState() {
        return AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE);
    }

    /** A static buffer has no stream to refill. */
    public void updateStream() {
    }
}
