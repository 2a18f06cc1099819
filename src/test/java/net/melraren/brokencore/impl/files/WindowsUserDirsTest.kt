/*
 * Checks that WindowsUserDirs takes home from USERPROFILE and the desktop from the Desktop value
 * under the registry's Shell Folders key, as printed by reg. That output is decoded in the charset
 * named by sun.stdout.encoding. A missing value, or one written as %USERPROFILE%\Desktop, resolves
 * to Desktop under home.
 */
package net.melraren.brokencore.impl.files

import java.io.File
import java.nio.charset.Charset
import net.melraren.brokencore.api.util.system.Environ
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class WindowsUserDirsTest {
    // What the stand-in reg (stubs/bin) answers from.
    private fun registry(desktop: String?, charset: Charset = Charsets.UTF_8) = File(Environ["REG_DATA"]!!).writeText(
        if (desktop == null) "" else "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders|Desktop|REG_SZ|$desktop\n", charset)

    @Test
    fun `the desktop comes from the registry, else falls back under home`() {
        val home = File(Environ["USERPROFILE"]!!)
        assertEquals(home, WindowsUserDirs.home())
        registry("/srv/Users/Ada Lovelace/Desk top")
        assertEquals(File("/srv/Users/Ada Lovelace/Desk top"), WindowsUserDirs.desktop())
        // reg prints in the code page of the console that Java has.
        System.setProperty("sun.stdout.encoding", "ISO-8859-1")
        // é is a single byte in ISO-8859-1, so the path comes back intact only if the output is
        // decoded in that charset rather than in UTF-8.
        registry("/srv/José", Charsets.ISO_8859_1)
        assertEquals(File("/srv/José"), WindowsUserDirs.desktop())
        System.clearProperty("sun.stdout.encoding")
        registry(null)
        assertEquals(home.resolve("Desktop"), WindowsUserDirs.desktop())
        registry("%USERPROFILE%\\Desktop")
        assertEquals(home.resolve("Desktop"), WindowsUserDirs.desktop())
    }
}
