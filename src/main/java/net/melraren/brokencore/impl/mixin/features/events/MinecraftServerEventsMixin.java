/*
 * Adds two hooks to MinecraftServer: one at the return of initServer fires ServerEvents.START, and
 * one at the tail of tickServer hands the server to EventEngine.tick. Listeners on START therefore
 * run before the first engine tick of that server.
 */
package net.melraren.brokencore.impl.mixin.features.events;

import java.util.function.BooleanSupplier;

import net.melraren.brokencore.api.engine.EventEngine;
import net.melraren.brokencore.api.event.game.ServerEvents;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fires START once the server has started, and runs the random-event engine after every tick.
 */
@Mixin(MinecraftServer.class)
public class MinecraftServerEventsMixin {

    @Inject(method = "initServer", at = @At("RETURN"))
    private void bc$onStart(CallbackInfoReturnable<Boolean> cir) {
        // initServer returns false when startup failed, and then START does not fire.
        if (cir.getReturnValueZ()) {
            ServerEvents.START.fire((MinecraftServer) (Object) this);
        }
    }

    /**
     * At TAIL the tick's own work has run, so the engine sees the level's game time for this tick.
     */
    @Inject(method = "tickServer", at = @At("TAIL"))
    private void bc$tickEngine(BooleanSupplier hasTimeLeft, CallbackInfo ci) {
        EventEngine.tick((MinecraftServer) (Object) this);
    }
}
