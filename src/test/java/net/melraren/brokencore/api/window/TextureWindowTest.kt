/*
 * Opens TextureWindow instances on the desktop and checks what they draw by capturing the top-left
 * 400 × 300 pixels of the screen with an AWT Robot. shot() waits for the event queue to go idle
 * and then a further 300 ms. It saves each capture under target/ and returns a lookup that gives
 * RGB with the alpha byte masked off.
 */
package net.melraren.brokencore.api.window

import java.awt.Rectangle
import java.awt.Robot
import java.io.File
import javax.imageio.ImageIO
import org.joml.Vector2i
import org.joml.Vector4i
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW

class TextureWindowTest {
    private val robot = Robot()

    private fun shot(name: String): (Int, Int) -> Int {
        robot.waitForIdle()
        Thread.sleep(300)
        val image = robot.createScreenCapture(Rectangle(0, 0, 400, 300))
        ImageIO.write(image, "png", File("target/$name.png"))
        return { x, y -> image.getRGB(x, y) and 0xFFFFFF }
    }

    @Test
    fun `a window shows its image, a uv region of it, and is clear where the image is`() {
        val window = TextureWindow("/textures/plain.png", javaClass)
        assertEquals(Vector4i(0, 0, 4, 2), window.uv)
        assertFalse(window.hasAlpha)
        window.w = 200
        window.h = 100
        window.altX = 50
        window.altY = 60
        window.isVisible = true
        // Placed at (50, 60) with a size of 200 × 100, the window spans x 50 to 250, so x 60
        // samples its left side and x 240 its right.
        assertEquals(Vector2i(250, 160), Vector2i(window.altX + window.w, window.altY + window.h))
        var pixel = shot("plain")
        assertEquals(0x0000FF to 0x00FF00, pixel(60, 100) to pixel(240, 100))
        // A uvMin of (2, 0) keeps only the right half of the 4 × 2 image, so both sample points
        // show green.
        window.uvMin = Vector2i(2, 0)
        pixel = shot("uv")
        assertEquals(0x00FF00 to 0x00FF00, pixel(60, 100) to pixel(240, 100))
        window.uv = Vector4i(0, 0, 2, 2)
        pixel = shot("uv2")
        assertEquals(0x0000FF to 0x0000FF, pixel(60, 100) to pixel(240, 100))
        window.dispose()

        val clear = TextureWindow("/textures/alpha.png", javaClass)
        clear.setSize(200, 200)
        clear.isVisible = true
        assertTrue(clear.hasAlpha)
        pixel = shot("alpha")
        assertEquals(0xFF0000 to 0x000000, pixel(20, 100) to pixel(180, 100))
        // The uv keeps (0, 0, 4, 4), so the 4x2 image fills the top half.
        clear.path = "/textures/plain.png"
        pixel = shot("path")
        assertEquals(Triple(0x0000FF, 0x00FF00, 0), Triple(pixel(20, 50), pixel(180, 50), pixel(20, 150)))
        clear.dispose()

        check(GLFW.glfwInit())
        // The screen centre is read after GLFW is initialised and is expected to be (640, 360) on
        // the display the test runs on.
        assertEquals(Vector2i(640, 360), clear.screenCenter)
    }
}
