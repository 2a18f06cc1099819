package net.melraren.brokencore.impl.event.engine

import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.util.RandomSource
import net.minecraft.world.level.saveddata.SavedData
import net.melraren.brokencore.impl.BrokenCore
import net.melraren.brokencore.impl.config.BCConfigs

/**
 * A per-namespace [SavedData] that plans and stores **today's random-event slots**.
 *
 * For each Minecraft day we roll an expected number of events for this namespace and
 * scatter that many target times randomly across the day's remaining window, keeping
 * any two at least [MIN_GAP_TICKS] apart. The schedule is generated lazily the first
 * time it is asked during the day, so slots only fall inside the remaining part of the day.
 *
 * Saved under `brokencore_event_schedule_<namespace>` (see [idFor]), so the plan
 * survives restarts and each namespace rolls independently from the others.
 */
class EventSchedule : SavedData() {

    /** The Minecraft day the current [slots] were generated for, or -1 if none yet. */
    private var day: Long = -1L

    /** Target firing times (absolute game time) for [day], ascending. */
    private var slots: MutableList<Long> = ArrayList()

    /** Game time of the most recent event this namespace fired; used to debounce,
     *  also across restarts and day changes. */
    private var lastFired: Long? = null

    /**
     * Whether an event should fire at [gameTime] for [perDay] events per day.
     * Generates today's slots on the first call of the day.
     * Returns `true` if the soonest slot has been reached — but never within
     * [MIN_GAP_TICKS] of the event this namespace last fired. A slot that comes due
     * while debounced is left outstanding, unless it has overshot its nominal time by
     * more than [SLOT_GRACE_TICKS], in which case it is dropped.
     */
    fun isDue(gameTime: Long, perDay: Float, random: RandomSource): Boolean {
        // floorDiv rounds toward negative infinity, so gameTime 30000 gives day 1 and -1 gives day
        // -1, not 0.
        val currentDay = gameTime.floorDiv(TICKS_PER_DAY)
        if (currentDay != day) {
            day = currentDay
            // Also runs after reset() or a load whose stored day differs, re-planning from the
            // current time.
            slots = generate(currentDay, perDay, random, gameTime)
            setDirty()
        }
        val next = slots.firstOrNull() ?: return false
        if (gameTime < next) return false
        val last = lastFired
        // A debounced slot stays at the head and can fire once the gap clears, unless it has gone
        // stale.
        if (last != null && gameTime - last < MIN_GAP_TICKS) {
            dropIfStale(gameTime, next)
            return false
        }
        return true
    }

    /** The event for the current slot has fired — pop it and record when. */
    fun consume(gameTime: Long) {
        if (slots.isEmpty()) return
        // Slots are ascending, so the head is always the soonest.
        slots.removeAt(0)
        lastFired = gameTime
        setDirty()
    }


    /**
     * The current slot is due but will **not** fire this pass. It stays outstanding so it
     * can fire later, unless it is overdue by more than [SLOT_GRACE_TICKS], in which case
     * it is dropped so the schedule cannot stall on it.
     */
    fun skip(gameTime: Long) {
        // With no outstanding slot there is nothing to skip or drop.
        val next = slots.firstOrNull() ?: return
        if (BCConfigs.server.events.eventDebug) BrokenCore.LOGGER.debug("event schedule: slot {} due but skipped at {}", next, gameTime)
        dropIfStale(gameTime, next)
    }

    /** Day this schedule was generated for (for diagnostics). */
    fun currentDay(): Long = day

    /** A copy of the outstanding slots (for diagnostics). */
    fun pendingSlots(): List<Long> = slots.toList()

    /** Game time of the most recent event for this namespace, or null if none has fired. */
    fun lastFiredAt(): Long? = lastFired

    /** Force re-planning on the next [isDue] call (for diagnostics / tooling). */
    fun reset() {
        // lastFired is kept, so the debounce still holds across the re-plan.
        day = -1L
        slots.clear()
        setDirty()
    }

    /** Drop the current slot if it has overshot its nominal time by more than the grace. */
    private fun dropIfStale(gameTime: Long, next: Long) {
        // The grace is inclusive: with next 5000, the slot is kept at 6200 and dropped at 6201.
        if (gameTime - next <= SLOT_GRACE_TICKS) return
        slots.removeAt(0)
        setDirty()
        if (BCConfigs.server.events.eventDebug)
            BrokenCore.LOGGER.debug("event schedule: dropped stale slot at {} (now {})", next, gameTime)
    }

    /**
     * Plan today's slots from [fromTime] (the current game time) to the end of the day, so
     * an event launched late in the day still has a window. [perDay] is rounded
     * stochastically, scaled to the remaining span and clamped to what fits at
     * [MIN_GAP_TICKS] spacing.
     *
     * The remaining window is divided into one segment per event and each event's slot is
     * placed at a random point inside its segment, away from the edges, then pushed forward
     * as needed so consecutive slots stay [MIN_GAP_TICKS] apart. Slots pushed past the end
     * of the day are dropped.
     */
    private fun generate(day: Long, perDay: Float, random: RandomSource, fromTime: Long): MutableList<Long> {
        val dayStart = day * TICKS_PER_DAY
        val dayEnd = dayStart + TICKS_PER_DAY
        val expected = stochasticRound(perDay, random)
        if (expected <= 0) {
            logSchedule(day, emptyList(), dayStart)
            return ArrayList()
        }

        // Plan only the remainder of the day: events launched late still have a window,
        // events at dawn plan the whole day.
        val windowStart = maxOf(dayStart, fromTime)
        val remaining = dayEnd - windowStart
        // Too little of the day is left for even one spaced slot; e.g. fromTime 23500 in day 0
        // leaves 500 ticks, so none.
        if (remaining <= MIN_GAP_TICKS) {
            logSchedule(day, emptyList(), dayStart)
            return ArrayList()
        }

        // Scale the daily expectation to the remaining span (at least one slot) and cap
        // to what physically fits inside it at the minimum spacing.
        var count = ((expected * remaining) / TICKS_PER_DAY).toInt().coerceAtLeast(1)
        // At most one slot per MIN_GAP_TICKS of window, e.g. 3500 ticks left allows 3.
        count = count.coerceAtMost((remaining / MIN_GAP_TICKS).toInt().coerceAtLeast(1))

        // Even, jittered spread: one segment per event across the remaining window.
        val segment = remaining.toDouble() / count
        // E.g. count 2 over 24000 ticks: segment 12000, margin 2400, so slot 0 falls in [2400,
        // 9600). With 1000-tick segments the margin floor of 500 makes lo equal hi, so the slot
        // sits mid-segment.
        val margin = (segment * SEGMENT_MARGIN).coerceAtLeast(MIN_GAP_TICKS * 0.5)
        val result = ArrayList<Long>(count)
        for (i in 0 until count) {
            val lo = windowStart + (i * segment + margin).toLong()
            val hi = windowStart + ((i + 1) * segment - margin).toLong()
            // Place the slot at a random point inside its segment, away from the edges.
            result += if (hi <= lo) lo else lo + random.nextInt((hi - lo).toInt())
        }
        // Enforce MIN_GAP_TICKS against the last fired event and between the slots.
        var floor = lastFired?.plus(MIN_GAP_TICKS) ?: Long.MIN_VALUE
        for (i in result.indices) {
            if (result[i] < floor) result[i] = floor
            floor = result[i] + MIN_GAP_TICKS
        }
        // Pushing can carry slots past midnight, so the day may end with fewer than count slots.
        result.retainAll { it < dayEnd }
        logSchedule(day, result, dayStart)
        return result
    }

    private fun logSchedule(day: Long, result: List<Long>, dayStart: Long) {
        if (!BCConfigs.server.events.eventDebug) return
        if (result.isEmpty()) {
            BrokenCore.LOGGER.debug("event schedule day {} -> no events", day)
        } else {
            // Offsets are printed in hours from dayStart at 1000 ticks each, e.g. dayStart + 13500
            // shows as "13.50h".
            BrokenCore.LOGGER.debug("event schedule day {} -> {} event(s) at {}", day, result.size, result.joinToString { "%.2fh".format((it - dayStart) / 1000.0) })
        }
    }

    /** Round [value] to an int stochastically (e.g. 1.5 -> 1 or 2). */
    private fun stochasticRound(value: Float, random: RandomSource): Int {
        // Zero or negative rates never plan an event; 2.3 gives 3 with probability 0.3, else 2.
        if (value <= 0f) return 0
        val floor = value.toInt()
        return if (random.nextFloat() < value - floor) floor + 1 else floor
    }

    override fun save(tag: CompoundTag, registries: HolderLookup.Provider): CompoundTag {
        tag.putLong("day", day)
        tag.putLongArray("slots", slots.toLongArray())
        // Written only when an event has fired, so load can tell "never fired" from time 0.
        lastFired?.let { tag.putLong("last_fired", it) }
        return tag
    }

    companion object {
        /** Minimum game-time gap (in ticks) between any two consecutive events. */
        const val MIN_GAP_TICKS = 1000L

        /** How long past its nominal time a due slot may stay outstanding before it is dropped as stale. */
        const val SLOT_GRACE_TICKS = 1_200L

        /**
         * Fraction of each day-segment kept clear at its edges (at least half of
         * [MIN_GAP_TICKS]), so the random point in the segment is away from its neighbours.
         */
        const val SEGMENT_MARGIN = 0.2

        private const val TICKS_PER_DAY = 24_000L

        /** Saved-data id for [namespace]. */
        fun idFor(namespace: String): String = "brokencore_event_schedule_$namespace"

        /**
         * Fresh instances come from the constructor, saved ones from load; null means no data
         * fixing on load.
         */
        val FACTORY = SavedData.Factory(::EventSchedule, ::load, null)

        private fun load(tag: CompoundTag, registries: HolderLookup.Provider): EventSchedule {
            val s = EventSchedule()
            s.day = tag.getLong("day")
            s.slots = tag.getLongArray("slots").toMutableList()
            val last = tag.getLong("last_fired")
            // A stored Long.MIN_VALUE is read back as never fired, like an absent key.
            s.lastFired = if (tag.contains("last_fired") && last != Long.MIN_VALUE) last else null
            return s
        }
    }
}
