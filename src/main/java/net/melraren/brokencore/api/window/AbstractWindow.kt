/*
 * Base Swing frame whose transparent content panel clears itself, then calls the onPaint hook,
 * then paints its child components, so subclass drawing sits beneath any Swing children.
 * Construction installs the panel and then calls postInit. update repaints on demand, and w, h,
 * altX and altY resize or move the frame one axis at a time.
 */
package net.melraren.brokencore.api.window

import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.JFrame
import javax.swing.JPanel
import org.joml.Vector2i
import org.lwjgl.glfw.GLFW

abstract class AbstractWindow : JFrame() {
  var hasAlpha = false

  private val containerPanel: JPanel? = object : JPanel() {
    init {
      background = Color(0, 0, 0, 0)
      isOpaque = false
    }

    override fun paint(gfx: Graphics) {
      try {
        val g = gfx as Graphics2D
        // Clear the background to transparent when the content has alpha
        if (hasAlpha)
          // With CLEAR the fill sets every pixel to transparent, and otherwise it fills with the
          // current colour. SRC_OVER is restored afterwards so onPaint and the children blend
          // normally.
          g.composite = AlphaComposite.getInstance(AlphaComposite.CLEAR)
        g.fillRect(0, 0, this.width, this.height)
        g.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER)
        this@AbstractWindow.onPaint(g)
        super.paint(gfx)
      } catch (e: Exception) {
        throw RuntimeException(e)
      }
    }
  }

  val screenCenter: Vector2i
    get() {
      // Needs GLFW initialised. A 1920x1080 primary mode gives (960, 540).
      val monitor = GLFW.glfwGetVideoMode(GLFW.glfwGetPrimaryMonitor())!!
      val monitorSizeX = monitor.width()
      val monitorSizeY = monitor.height()
      return Vector2i(monitorSizeX / 2, monitorSizeY / 2)
    }

  init {
    add(containerPanel)
    // Sizes the panel to whatever size the frame has at construction time.
    containerPanel!!.setSize(this.w, this.h)
    contentPane = containerPanel
    requestFocus()
    postInit()
  }

  open fun onPaint(graphics2D: Graphics2D) {}
  open fun postInit() {}

  fun update() {
    if (containerPanel == null) return
    paintComponents(graphics)
  }

  var w
    get() = super.getWidth()
    set(value) = setSize(value, h)

  var h
    get() = super.getHeight()
    set(value) = setSize(w, value)

  @get:JvmName("altGetX")
  @set:JvmName("altSetX")
  var altX
    get() = super.getX()
    set(value) = setLocation(value, altY)

  @get:JvmName("altGetY")
  @set:JvmName("altSetY")
  var altY
    get() = super.getY()
    set(value) = setLocation(altX, value)

  protected val container: JPanel? get() = containerPanel
}
