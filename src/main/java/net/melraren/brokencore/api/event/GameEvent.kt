package net.melraren.brokencore.api.event

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listeners of one kind of event, called in the order they registered.
 */
class GameEvent<T> {
    private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

    fun register(listener: (T) -> Unit) {
        listeners += listener
    }

    /**
     * Calls every listener with [event]; returns true when the event is [Cancelable] and a
     * listener canceled it.
     */
    fun fire(event: T): Boolean {
        for (listener in listeners) listener(event)
        return (event as? Cancelable)?.canceled == true
    }

    companion object {
        fun <T> on(event: GameEvent<T>, listener: (T) -> Unit) = event.register(listener)
    }
}
