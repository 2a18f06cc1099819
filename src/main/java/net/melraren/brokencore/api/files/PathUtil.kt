package net.melraren.brokencore.api.files

import java.nio.file.InvalidPathException
import java.nio.file.Path

object PathUtil {
    /** Whether [path] is an absolute path that this system accepts. */
    fun isValid(path: String): Boolean = try {
        Path.of(path).isAbsolute
    } catch (_: InvalidPathException) {
        false
    }
}
