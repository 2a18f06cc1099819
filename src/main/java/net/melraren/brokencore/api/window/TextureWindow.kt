/*
 * Undecorated window that loads an image through loaderClass's resource lookup and sizes itself to
 * it. It draws the rectangle from (uMin, vMin) to (uMax, vMax) stretched over the whole window.
 * Each single uv setter repaints at once, while uvMin, uvMax and uv hold those repaints and
 * repaint once at the end. Assigning path reloads the image but keeps the window size and uv
 * bounds.
 */
package net.melraren.brokencore.api.window

import java.awt.Color
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.joml.Vector2i
import org.joml.Vector4i

open class TextureWindow(path: String, private val loaderClass: Class<*>) :
  AbstractWindow() {
  var path: String = path
    set(value) {
      field = value
      // A missing resource gives a null stream, which makes ImageIO.read throw.
      image = loaderClass.getResourceAsStream(value).use { ImageIO.read(it) }
      update()
    }
  private var image: BufferedImage
  // Holds back the single fields' repaints while several uv fields are set together, which then
  // repaint once
  private var repaintHeld = false

  init {
    this.isUndecorated = true
    this.background = Color(0, 0, 0, 0)
    image = loaderClass.getResourceAsStream(path).use { ImageIO.read(it) }
    // Set before the first update so images with an alpha channel get a transparent background.
    hasAlpha = image.colorModel.hasAlpha()
    w = image.width
    h = image.height
    update()
  }

  var uMin: Int = 0
    set(value) {
      field = value
      if (!repaintHeld) update()
    }

  var vMin: Int = 0
    set(value) {
      field = value
      if (!repaintHeld) update()
    }

  /**
   * Defaults cover the whole image, so a 64x32 image starts at uv (0, 0, 64, 32) and is drawn 1:1.
   */
  var uMax: Int = image.width
    set(value) {
      field = value
      if (!repaintHeld) update()
    }

  var vMax: Int = image.height
    set(value) {
      field = value
      if (!repaintHeld) update()
    }

  var uvMin
    get() = Vector2i(uMin, vMin)
    set(value) {
      repaintHeld = true
      uMin = value.x
      vMin = value.y
      repaintHeld = false
      update()
    }

  var uvMax
    get() = Vector2i(uMax, vMax)
    set(value) {
      repaintHeld = true
      uMax = value.x
      vMax = value.y
      repaintHeld = false
      update()
    }

  var uv
    get() = Vector4i(uMin, vMin, uMax, vMax)
    set(value) {
      repaintHeld = true
      uMin = value.x
      vMin = value.y
      uMax = value.z
      vMax = value.w
      repaintHeld = false
      update()
    }

  override fun postInit() {
    update()
  }

  override fun onPaint(graphics2D: Graphics2D) {
    // The source rectangle is scaled to the window, so uv (0, 0, 32, 32) in a 64x64 window is
    // drawn at twice its size.
    graphics2D.drawImage(
      image, 0, 0, w, h,
      uMin, vMin, uMax, vMax, null
    )
  }
}
