package net.melraren.brokencore.api.gl.impl

/**
 * A wrapper owning GL objects; delete() frees them, and the wrapper must not be used after.
 */
interface GLObject {
    fun delete()
}
