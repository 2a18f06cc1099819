package net.melraren.brokencore.api.event

/**
 * An event that a listener can cancel; the game then leaves the action undone.
 */
interface Cancelable {
    var canceled: Boolean
}
