// Stand-in for Minecraft 1.21.1's SoundBuffer (see README): 16-bit PCM in an OpenAL buffer.
package com.mojang.blaze3d.audio;

import java.nio.ByteBuffer;
import javax.sound.sampled.AudioFormat;
import org.lwjgl.openal.AL10;

public class SoundBuffer {
    private final ByteBuffer data;
    private final AudioFormat format;
    private int alBuffer;

    /** data must be a direct buffer. */
    public SoundBuffer(ByteBuffer data, AudioFormat format) {
        this.data = data;
        this.format = format;
    }

    public int getAlBuffer() {
        if (alBuffer == 0) {
            alBuffer = AL10.alGenBuffers();
            int alFormat = format.getChannels() == 1 ? AL10.AL_FORMAT_MONO16 : AL10.AL_FORMAT_STEREO16;
            AL10.alBufferData(alBuffer, alFormat, data, (int) format.getSampleRate());
        }
        return alBuffer;
    }
}
