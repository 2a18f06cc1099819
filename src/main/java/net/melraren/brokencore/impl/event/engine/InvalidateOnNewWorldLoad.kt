package net.melraren.brokencore.impl.event.engine

import net.melraren.brokencore.api.engine.EventEngine
import net.melraren.brokencore.api.event.GameEvent
import net.melraren.brokencore.api.event.game.ServerEvents
import net.melraren.brokencore.impl.ForceRuntimeInit

/**
 * Clears the [EventEngine] namespace cache whenever a server starts, so the next lookup
 * sees the namespaces of the currently loaded world afresh.
 *
 * Marked [ForceRuntimeInit] because nothing else references this object; its initializer
 * must still run so the listener gets registered.
 */
@ForceRuntimeInit
object InvalidateOnNewWorldLoad {
    init {
        // Runs on every server start, so a world opened later in the same process never reuses the
        // previous world's namespaces.
        GameEvent.on(ServerEvents.START) {
            EventEngine.invalidateNamespaceCache()
        }
    }
}
