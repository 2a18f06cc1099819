package net.melraren.brokencore.api.mixinterfaces

import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.sound.fx.AudioEffect

/** Implemented on Channel by ChannelMixin. */
interface AudioChannelExt {
    /**
     * Adds an effect on an auxiliary send, or a filter (an ALFilterEffect) as the direct filter;
     * its AL objects are made only when EFX is there, and freed when the channel is destroyed.
     */
    fun `bc$addEffect`(effect: AudioEffect<*>)

    fun `bc$hasEffect`(id: ResourceLocation): Boolean
}
