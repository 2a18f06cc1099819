// Stand-in for Minecraft 1.21.1's VertexFormat (see README): only its type is used.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
}
