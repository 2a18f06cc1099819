package net.melraren.brokencore.api.event.game

import net.minecraft.server.MinecraftServer
import net.melraren.brokencore.api.event.GameEvent

object ServerEvents {
    /** Fired with the server once it has started. */
    @JvmField val START = GameEvent<MinecraftServer>()
}
