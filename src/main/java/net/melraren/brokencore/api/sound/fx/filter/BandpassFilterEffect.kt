package net.melraren.brokencore.api.sound.fx.filter

import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.impl.BrokenCore
import org.lwjgl.openal.EXTEfx

class BandpassFilterEffect : ALFilterEffect() {
    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("bandpass")
    }

    override val id: ResourceLocation = EFFECT_ID
    override val alId: Int = EXTEfx.AL_FILTER_BANDPASS
    /**
     * These use 2 and 3 because the inherited gain already takes 1. Each defaults to 1, which
     * means no cut.
     */
    var gainLF = filterPropFloat(2, 1f, 0f, 1f)
    var gainHF = filterPropFloat(3, 1f, 0f, 1f)
}
