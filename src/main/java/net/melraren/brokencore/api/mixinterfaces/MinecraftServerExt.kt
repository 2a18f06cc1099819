package net.melraren.brokencore.api.mixinterfaces

import net.melraren.brokencore.api.queue.WorkQueue

/** Implemented on MinecraftServer by MinecraftServerMixin. */
interface MinecraftServerExt {
    val `bc$queue`: WorkQueue
}
