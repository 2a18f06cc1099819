package net.melraren.brokencore.api.engine

import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.melraren.brokencore.impl.event.engine.DefaultEngineControl
import net.melraren.brokencore.impl.event.engine.EventSchedule

/**
 * Fires the registered random events as each namespace's [EventSchedule] comes due. An event
 * returns whether it fired; one that does not leaves its slot to be skipped.
 */
object EventEngine {
    private const val TICKS_PER_DAY = 24_000

    private val events = ArrayList<Pair<EngineController, (ServerLevel) -> Boolean>>()

    private var namespaceCache: Map<String, Pair<EngineController, List<(ServerLevel) -> Boolean>>>? = null

    @JvmOverloads
    @Synchronized
    fun register(controller: EngineController = DefaultEngineControl, event: (ServerLevel) -> Boolean) {
        // Seen from the next server start on, once the cache is cleared.
        events += controller to event
    }

    @Synchronized
    fun invalidateNamespaceCache() {
        namespaceCache = null
    }

    @Synchronized
    private fun namespaces() = namespaceCache ?: events.groupBy { it.first.namespace }
        .mapValues { (_, list) -> list.first().first to list.map { it.second } }
        .also { namespaceCache = it }

    /** Called at the end of every server tick. */
    @JvmStatic
    fun tick(server: MinecraftServer) {
        val namespaces = namespaces()
        for (level in server.allLevels) {
            for ((namespace, entry) in namespaces) {
                val (controller, list) = entry
                val schedule = level.dataStorage.computeIfAbsent(EventSchedule.FACTORY, EventSchedule.idFor(namespace))
                val gameTime = level.gameTime
                if (!schedule.isDue(gameTime, controller.eventFrequency(level) * TICKS_PER_DAY, level.random)) continue
                if (list[level.random.nextInt(list.size)](level)) schedule.consume(gameTime) else schedule.skip(gameTime)
            }
        }
    }
}
