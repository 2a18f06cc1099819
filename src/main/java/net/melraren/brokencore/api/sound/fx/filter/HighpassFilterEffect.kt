/*
 * A high-pass filter. Its gainLF, from 0 to 1, scales the low frequencies on top of the shared
 * gain.
 */
package net.melraren.brokencore.api.sound.fx.filter

import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.impl.BrokenCore
import org.lwjgl.openal.EXTEfx

class HighpassFilterEffect : ALFilterEffect() {
    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("highpass")
    }

    override val id: ResourceLocation = EFFECT_ID
    /**
     * setupFilter writes this value as the AL_FILTER_TYPE.
     */
    override val alId: Int = EXTEfx.AL_FILTER_HIGHPASS
    /**
     * The default of 1 means no cut.
     */
    var gainLF = filterPropFloat(EXTEfx.AL_HIGHPASS_GAINLF, 1f, 0f, 1f)
}
