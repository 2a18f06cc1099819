package net.melraren.brokencore.api.engine

import net.minecraft.server.level.ServerLevel

/**
 * Controls how often the random events registered under it fire; each namespace keeps its own
 * schedule.
 */
interface EngineController {
    val namespace: String

    /** Events per tick, e.g. 0.00029166666 is 7 in a day of 24000 ticks. */
    fun eventFrequency(level: ServerLevel): Float
}
