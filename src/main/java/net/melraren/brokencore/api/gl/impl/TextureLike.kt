package net.melraren.brokencore.api.gl.impl

/**
 * Anything that can be sampled as a GL texture.
 */
interface TextureLike {
    val glId: Int
    val textureWidth: Int
    val textureHeight: Int
}
