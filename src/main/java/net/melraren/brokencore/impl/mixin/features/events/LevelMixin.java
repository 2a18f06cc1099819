/*
 * Hooks the return of Level.addFreshEntity and fires EntityEvents.SPAWN with the entity.
 */
package net.melraren.brokencore.impl.mixin.features.events;

import net.melraren.brokencore.api.event.game.EntityEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fires SPAWN once an entity has been added to a level.
 */
@Mixin(Level.class)
public class LevelMixin {

    @Inject(method = "addFreshEntity", at = @At("RETURN"))
    private void bc$onSpawn(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // Fires only when the add reported success; at RETURN the entity is already in the level.
        if (cir.getReturnValueZ()) {
            EntityEvents.SPAWN.fire(new EntityEvents.Spawn(entity));
        }
    }
}
