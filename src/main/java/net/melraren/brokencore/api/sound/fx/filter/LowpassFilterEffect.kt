/*
 * A low-pass filter. Its gainHF, from 0 to 1, scales the high frequencies on top of the shared
 * gain.
 */
package net.melraren.brokencore.api.sound.fx.filter

import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.impl.BrokenCore
import org.lwjgl.openal.EXTEfx

class LowpassFilterEffect : ALFilterEffect() {
    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("lowpass")
    }

    override val id: ResourceLocation = EFFECT_ID
    /**
     * setupFilter writes this value as the AL_FILTER_TYPE.
     */
    override val alId: Int = EXTEfx.AL_FILTER_LOWPASS
    /**
     * The default of 1 means no cut.
     */
    var gainHF = filterPropFloat(EXTEfx.AL_LOWPASS_GAINHF, 1f, 0f, 1f)
}
