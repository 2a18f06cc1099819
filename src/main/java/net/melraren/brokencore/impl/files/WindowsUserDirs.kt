package net.melraren.brokencore.impl.files

import java.io.File
import java.nio.charset.Charset
import net.melraren.brokencore.api.files.PathUtil
import net.melraren.brokencore.api.files.UserDirs
import net.melraren.brokencore.api.util.system.Environ

object WindowsUserDirs : UserDirs {

    /**
     * Throws if USERPROFILE is unset.
     */
    override fun home(): File =
        File(Environ["USERPROFILE"]!!)

    /**
     * Falls back to the Desktop folder under home when the registry lookup fails.
     */
    override fun desktop(): File =
        queryShellFolder("Desktop")
            ?: home().resolve("Desktop")

    // Reads the folder path from the user's "Shell Folders" registry key; null if it can't be read or isn't a valid path.
    private fun queryShellFolder(name: String): File? = try {
        val proc = ProcessBuilder(
            "reg", "query",
            "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders",
            "/v", name
        )
            .redirectErrorStream(true)
            .start()

        // Output is drained before waitFor so a full pipe buffer can't stall the child process and
        // hang the wait. reg prints in the console's code page, which Java names only when it has a
        // console itself; without one, UTF-8 is assumed.
        val output = proc.inputStream.readAllBytes()
            .toString(System.getProperty("sun.stdout.encoding")?.let(Charset::forName) ?: Charsets.UTF_8)
        // A nonzero exit, such as when the value is absent, yields null.
        if (proc.waitFor() != 0) null
        // The path is the text after the REG_SZ type column.
        else output.lineSequence()
            .firstOrNull { it.trim().startsWith(name) }
            ?.substringAfter("REG_SZ")
            ?.trim()
            ?.takeIf { it.isNotBlank() && PathUtil.isValid(it) }
            ?.let { File(it) }
    } catch (_: Exception) { null }
}
