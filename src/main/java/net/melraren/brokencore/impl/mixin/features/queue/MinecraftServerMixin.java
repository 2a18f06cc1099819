/*
 * Gives each MinecraftServer its own WorkQueue, created once its constructor finishes and
 * registered as a tickable so the server runs the queue's tick with its other tickables; callers
 * reach it through MinecraftServerExt.
 */
package net.melraren.brokencore.impl.mixin.features.queue;

import net.minecraft.server.MinecraftServer;
import net.melraren.brokencore.api.mixinterfaces.MinecraftServerExt;
import net.melraren.brokencore.api.queue.WorkQueue;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin implements MinecraftServerExt {

    @Unique
    private WorkQueue bc$queue;

    @Shadow
    public abstract void addTickable(Runnable tickable);

    /**
     * Runs at the constructor's tail, so the queue is built once per server, after the server's
     * own fields are set.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    public void bc$init(CallbackInfo ci) {
        bc$queue = new WorkQueue();
        // The method reference binds this queue instance, so reassigning the field later would not
        // change what gets ticked.
        addTickable(bc$queue::tick);
    }

    @Override
    public @NotNull WorkQueue getBc$queue() {
        return bc$queue;
    }
}
