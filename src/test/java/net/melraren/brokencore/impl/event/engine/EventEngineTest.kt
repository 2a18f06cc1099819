/*
 * Tests the event scheduler both on a running server and on EventSchedule by itself. The first
 * test registers a default handler and a handler for a second namespace, then ticks a server
 * through two days. It restarts the server from the same world folder to check that each schedule
 * was saved, then turns on debug output to catch the next day's plan. The other tests call
 * EventSchedule directly: isDue plans a day's slots from the given tick, consume records a firing,
 * skip drops stale slots, and save with the factory's deserializer round-trips the state.
 */
package net.melraren.brokencore.impl.event.engine

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import net.melraren.brokencore.api.engine.EngineController
import net.melraren.brokencore.api.engine.EventEngine
import net.melraren.brokencore.impl.config.BCConfigs
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.server.level.ServerLevel
import net.minecraft.util.RandomSource
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.StandInHost

class EventEngineTest {
    /**
     * Each namespace has its own saved-data entry, which the level's data storage looks up or
     * creates.
     */
    private fun schedule(level: ServerLevel, namespace: String) = level.dataStorage.computeIfAbsent(EventSchedule.FACTORY, EventSchedule.idFor(namespace))

    @Test
    fun `the engine fires each namespace's events on its schedule through the server's ticks`() {
        val fired = HashMap<String, MutableList<Long>>()
        val hourly = object : EngineController {
            override val namespace = "hourly"
            override fun eventFrequency(level: ServerLevel) = 1f / 1000
        }
        EventEngine.register { fired.getOrPut("default") { ArrayList() } += it.gameTime; true }
        EventEngine.register(hourly) { fired.getOrPut("hourly") { ArrayList() } += it.gameTime; true }
        val world = Files.createTempDirectory("world")
        val server = StandInHost.startServer(world)
        repeat(48_000) { server.tickServer { true } }
        for ((namespace, times) in fired) {
            // Within every namespace, consecutive firings must be at least MIN_GAP_TICKS apart.
            assertTrue(times.zipWithNext().all { (a, b) -> b - a >= EventSchedule.MIN_GAP_TICKS }, namespace)
        }
        // Day 0 is planned at tick 1, so its 7 are scaled to the 23999 ticks left.
        assertEquals(listOf(6, 7), fired["default"]!!.groupBy { it / 24_000 }.values.map { it.size })
        assertTrue(fired["hourly"]!!.size >= 40)
        val saved = schedule(server.overworld(), "hourly")
        server.stopServer()

        val again = StandInHost.startServer(world)
        val loaded = schedule(again.overworld(), "hourly")
        // A game time of 48000 after the restart shows the world was saved when the server
        // stopped.
        assertEquals(48_000L, again.overworld().gameTime)
        assertEquals(saved.pendingSlots() to saved.lastFiredAt(), loaded.pendingSlots() to loaded.lastFiredAt())
        assertEquals(fired["hourly"]!!.last(), loaded.lastFiredAt())

        val err = System.err
        val log = ByteArrayOutputStream()
        BCConfigs.server.events.eventDebug = true
        // Debug output goes to System.err, so it is redirected into a buffer. The finally block
        // restores both the stream and the flag so later tests see neither.
        System.setErr(PrintStream(log, true))
        try {
            repeat(24_000) { again.tickServer { true } }
        } finally {
            System.setErr(err)
            BCConfigs.server.events.eventDebug = false
        }
        // 48000 plus 24000 ticks reaches game time 72000, the first tick of day 3 (72000 / 24000),
        // and that day's plan of 7 events is logged.
        assertTrue(log.toString().contains("event schedule day 3 -> 7 event(s) at"), log.toString())
    }

    @Test
    fun `a day's slots are spaced, planned from the current time, and survive a save`() {
        val random = RandomSource.create(1)
        val day = EventSchedule()
        // The first call plans day 1 (24000 / 24000) and returns false.
        assertFalse(day.isDue(24_000, 7f, random))
        val slots = day.pendingSlots()
        assertEquals(7, slots.size)
        assertTrue(slots.first() >= 24_000 && slots.last() < 48_000 && slots.zipWithNext().all { (a, b) -> b - a >= 1000 })
        assertEquals(1L, day.currentDay())

        val late = EventSchedule()
        // At tick 20000 only 4000 ticks remain, and 7 scaled to them is 7 × 4000 / 24000 ≈ 1.2. At
        // least one slot is planned, and it falls within those ticks.
        late.isDue(20_000, 7f, random)
        assertTrue(late.pendingSlots().isNotEmpty() && late.pendingSlots().all { it in 20_000 until 24_000 })
        val tooLate = EventSchedule()
        // Scaled to the 500 ticks left, 24 a day gives 24 × 500 / 24000 = 0.5, and no slot is
        // planned.
        tooLate.isDue(23_500, 24f, random)
        assertTrue(tooLate.pendingSlots().isEmpty())

        val registries = object : HolderLookup.Provider {}
        // Nothing has fired yet, so the saved tag carries no last_fired key.
        assertFalse(day.save(CompoundTag(), registries).contains("last_fired"))
        // Consuming at 30000 drops the first slot and records 30000 as the last firing, and the
        // reload must keep both.
        day.consume(30_000)
        val loaded = EventSchedule.FACTORY.deserializer().apply(day.save(CompoundTag(), registries), registries)
        assertEquals(Triple(1L, slots.drop(1), 30_000L), Triple(loaded.currentDay(), loaded.pendingSlots(), loaded.lastFiredAt()))
    }

    @Test
    fun `a due slot waits out the gap after the last event and is dropped once stale`() {
        val random = RandomSource.create(2)
        // 24 a day leaves one slot in the middle of every 1000 ticks: 500, 1500, 2500, ...
        val s = EventSchedule()
        assertFalse(s.isDue(0, 24f, random))
        assertEquals(listOf(500L, 1500L, 2500L), s.pendingSlots().take(3))
        assertTrue(s.isDue(500, 24f, random))
        s.consume(1200)
        // The event consumed at 1200 pushes the next one back to 1200 + 1000 = 2200, so slot 1500
        // is not yet due at tick 1500.
        assertFalse(s.isDue(1500, 24f, random))
        assertTrue(s.isDue(2200, 24f, random))
        s.consume(2300)
        s.skip(2300)
        assertEquals(2500L, s.pendingSlots().first())
        // Slot 2500 is debounced until 3300; the grace of 1200 ticks ends at 3700.
        assertFalse(s.isDue(2700, 24f, random))
        s.skip(3700)
        assertEquals(2500L, s.pendingSlots().first())
        s.skip(3701)
        assertEquals(3500L, s.pendingSlots().first())
        assertTrue(s.isDue(3701, 24f, random))

        // reset() clears the day and its slots but keeps the last firing time, so the replan at
        // 4000 still puts its first slot at least 1000 ticks after 2300.
        s.reset()
        assertTrue(s.pendingSlots().isEmpty() && s.currentDay() == -1L)
        s.isDue(4000, 24f, random)
        assertTrue(s.pendingSlots().first() >= 2300 + 1000 && s.lastFiredAt() == 2300L)
        assertNull(EventSchedule().lastFiredAt())
    }
}
