/*
 * Checks that the accessor mixins reach private members of the model classes, using a slab-shaped
 * element and known defaults.
 */
package compat.net.neoforged.neoforge

import compat.net.neoforged.neoforge.mixin.BlockElementAccessor
import compat.net.neoforged.neoforge.mixin.GuiLightAccessor
import compat.net.neoforged.neoforge.mixin.ItemTransformDeserializerAccessor

import net.minecraft.client.renderer.block.model.BlockElement
import net.minecraft.client.renderer.block.model.BlockModel
import net.minecraft.core.Direction
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class AccessorsTest {
    @Test
    fun `the accessors reach the model classes' private members`() {
        // The element spans (0, 0, 2) to (16, 8, 14).
        val slab = BlockElement(Vector3f(0f, 0f, 2f), Vector3f(16f, 8f, 14f)) as BlockElementAccessor
        // UP takes x and z: 0, 2 to 16, 14.
        assertArrayEquals(floatArrayOf(0f, 2f, 16f, 14f), slab.`brokencore$uvsByFace`(Direction.UP))
        // NORTH takes x and flipped y: 16 − 8 = 8 to 16 − 0 = 16.
        assertArrayEquals(floatArrayOf(0f, 8f, 16f, 16f), slab.`brokencore$uvsByFace`(Direction.NORTH))
        // WEST takes z and flipped y: 2, 8 to 14, 16.
        assertArrayEquals(floatArrayOf(2f, 8f, 14f, 16f), slab.`brokencore$uvsByFace`(Direction.WEST))
        // Cast through Any so the compiler accepts casting the enum constant to the accessor
        // interface.
        assertEquals("side", (BlockModel.GuiLight.SIDE as Any as GuiLightAccessor).`brokencore$getSerializedName`())
        // The default rotation and translation are zero vectors.
        assertEquals(Vector3f(0f), ItemTransformDeserializerAccessor.`brokencore$getDefaultRotation`())
        assertEquals(Vector3f(0f), ItemTransformDeserializerAccessor.`brokencore$getDefaultTranslation`())
        // The default scale is one on every axis.
        assertEquals(Vector3f(1f), ItemTransformDeserializerAccessor.`brokencore$getDefaultScale`())
    }
}
