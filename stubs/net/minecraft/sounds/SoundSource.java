// Stand-in for Minecraft 1.21.1's SoundSource (see README).
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, NEUTRAL
}
