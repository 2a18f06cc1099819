package net.melraren.brokencore.impl.mixin.client.features.sounds;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.mojang.blaze3d.audio.Channel;

import net.melraren.brokencore.api.mixinterfaces.AudioChannelExt;
import net.melraren.brokencore.api.sound.AudioEffects;
import net.melraren.brokencore.api.sound.FancyAudio;
import net.melraren.brokencore.api.sound.fx.AudioEffect;
import net.melraren.brokencore.api.sound.fx.filter.ALFilterEffect;
import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.AL11;
import org.lwjgl.openal.EXTEfx;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Counts stream updates per channel and delays the stopped state for channels with reverb-like effects
 */
@Mixin(Channel.class)
public class ChannelMixin implements AudioChannelExt {

    @Shadow @Final private int source;

    @Unique
    private final Map<ResourceLocation, AudioEffect<?>> bc$effects = new HashMap<>();

    @Unique
    private int bc$sends = 0;

    @Unique
    private int bc$ticksSinceStop = 0;

    @Inject(method = "updateStream", at = @At("HEAD"))
    private void bc$incrementTicks(CallbackInfo ci) {
        // Counts the updates since the source stopped; while it plays or pauses, the count starts over.
        bc$ticksSinceStop = AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE) == AL10.AL_STOPPED ? bc$ticksSinceStop + 1 : 0;
    }

    // After the source is gone, so no send holds a slot any more.
    @Inject(method = "destroy", at = @At("TAIL"))
    private void bc$deleteEffects(CallbackInfo ci) {
        bc$effects.values().forEach(AudioEffect::delete);
    }

    /**
     * If the channel has reverb, EAX reverb or echo, it is only reported as stopped once more than 160 stream updates have passed since its source stopped.
     */
    @ModifyReturnValue(
            method = "stopped",
            at = @At("RETURN")
    )
    private boolean bc$waitForReverb(boolean original){
        boolean hasReverb =
                bc$hasEffect(AudioEffects.REVERB.getId()) ||
                        bc$hasEffect(AudioEffects.EAX_REVERB.getId()) ||
                        bc$hasEffect(AudioEffects.ECHO.getId());

        // With one of these effects, a stopped channel still reads as playing until the count
        // passes 160; at exactly 160 it is not yet stopped.
        return hasReverb ? (original && bc$ticksSinceStop > 160) : original;
    }

    @Override
    public void bc$addEffect(AudioEffect<?> effect) {
        if (FancyAudio.getHAS_EFX()) {
            Channel chan = (Channel) (Object) this;
            effect.setSource(source);
            if (effect instanceof ALFilterEffect) {
                effect.setFilterId(EXTEfx.alGenFilters());
                effect.setupFilter(chan);
            } else {
                effect.setEffectId(EXTEfx.alGenEffects());
                effect.setAuxSlot(EXTEfx.alGenAuxiliaryEffectSlots());
                effect.setup(chan);
                // Each effect takes the next auxiliary send of the source.
                AL11.alSource3i(source, EXTEfx.AL_AUXILIARY_SEND_FILTER, effect.getAuxSlot(), bc$sends++, EXTEfx.AL_FILTER_NULL);
            }
            // Its AL checks also raise an error that the calls above left.
            effect.sendProps();
        }
        bc$effects.put(effect.getId(), effect);
    }

    @Override
    public boolean bc$hasEffect(ResourceLocation id) {
        return bc$effects.containsKey(id);
    }
}
