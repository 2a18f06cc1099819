/*
 * A band-pass filter. On top of the shared gain, gainLF and gainHF each scale one end of the
 * spectrum within 0 to 1.
 */
package net.melraren.brokencore.api.sound.fx.filter

import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.impl.BrokenCore
import org.lwjgl.openal.EXTEfx

class BandpassFilterEffect : ALFilterEffect() {
    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("bandpass")
    }

    override val id: ResourceLocation = EFFECT_ID
    /**
     * setupFilter writes this value as the AL_FILTER_TYPE.
     */
    override val alId: Int = EXTEfx.AL_FILTER_BANDPASS
    /**
     * Each defaults to 1, which means no cut.
     */
    var gainLF = filterPropFloat(EXTEfx.AL_BANDPASS_GAINLF, 1f, 0f, 1f)
    var gainHF = filterPropFloat(EXTEfx.AL_BANDPASS_GAINHF, 1f, 0f, 1f)
}
