// Stand-in for Minecraft 1.21.1's ResourceProvider (see README): only its type is used.
package net.minecraft.server.packs.resources;

public interface ResourceProvider {
}
