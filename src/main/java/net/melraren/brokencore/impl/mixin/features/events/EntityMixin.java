/*
 * Hooks the start of Entity's startRiding, removeVehicle and playSound, builds an EntityEvents
 * event from the entity, its level and the call's arguments, and fires it. Every injection is at
 * HEAD with cancellation allowed, so when GameEvent.fire reports a cancel the vanilla body never
 * runs.
 */
package net.melraren.brokencore.impl.mixin.features.events;

import net.melraren.brokencore.api.event.game.EntityEvents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fires MOUNT when an entity starts or stops riding and PLAY_SOUND when it plays a sound; a
 * canceled event leaves the action undone.
 */
@Mixin(Entity.class)
public abstract class EntityMixin {

    @Shadow
    public abstract Level level();

    @Shadow
    public abstract Entity getVehicle();

    @Shadow
    public abstract Vec3 position();

    @Shadow
    public abstract SoundSource getSoundSource();

    /**
     * A cancel sets the return value to false, so startRiding reports failure and the rider gets
     * no vehicle.
     */
    @Inject(method = "startRiding(Lnet/minecraft/world/entity/Entity;Z)Z", at = @At("HEAD"), cancellable = true)
    private void bc$onMount(Entity vehicle, boolean force, CallbackInfoReturnable<Boolean> cir) {
        // The double cast compiles because the mixin class is not an Entity subtype to the
        // compiler; at runtime this is the Entity. The flags true, false, false mark a mount.
        if (EntityEvents.MOUNT.fire(new EntityEvents.Mount((Entity) (Object) this, vehicle, level(), true, false, false))) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "removeVehicle", at = @At("HEAD"), cancellable = true)
    private void bc$onDismount(CallbackInfo ci) {
        // Read before removal, as the event needs the vehicle; with no vehicle nothing fires and
        // removeVehicle runs as usual.
        Entity vehicle = getVehicle();
        if (vehicle != null && EntityEvents.MOUNT.fire(new EntityEvents.Mount((Entity) (Object) this, vehicle, level(), false, true, false))) {
            ci.cancel();
        }
    }

    @Inject(method = "playSound(Lnet/minecraft/sounds/SoundEvent;FF)V", at = @At("HEAD"), cancellable = true)
    private void bc$onPlaySound(SoundEvent sound, float volume, float pitch, CallbackInfo ci) {
        Level level = level();
        // Position and sound source come from the entity, and the client-side flag comes from its
        // level.
        if (EntityEvents.PLAY_SOUND.fire(new EntityEvents.PlaySound((Entity) (Object) this, level, sound, getSoundSource(), position(), volume, pitch, level.isClientSide()))) {
            ci.cancel();
        }
    }
}
