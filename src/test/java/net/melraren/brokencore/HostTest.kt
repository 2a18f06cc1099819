/*
 * Runs the mod inside StandInHost to check loading, ticking, the server's work queue, START and
 * the event engine's namespace cache, and the entity event hooks. Listeners registered on the
 * shared GameEvent objects stay registered for the rest of the run.
 */
package net.melraren.brokencore

import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList
import net.melraren.brokencore.api.engine.EngineController
import net.melraren.brokencore.api.engine.EventEngine
import net.melraren.brokencore.api.event.GameEvent
import net.melraren.brokencore.api.event.game.EntityEvents
import net.melraren.brokencore.api.event.game.ServerEvents
import net.melraren.brokencore.api.mixinterfaces.MinecraftServerExt
import net.melraren.brokencore.impl.BrokenCore
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.sounds.SoundEvent
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.Level
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.StandInHost

class HostTest {
    /**
     * Each server gets a fresh temporary world directory, so schedule files saved by one server
     * never reach another.
     */
    private fun server(): MinecraftServer = StandInHost.startServer(Files.createTempDirectory("world"))

    @Test
    fun `the host loads the mod and runs a server`() {
        assertTrue(StandInHost.loadMod() is BrokenCore)
        // id joins the mod id and the path with a colon.
        assertEquals("brokencore:chorus", BrokenCore.id("chorus").toString())
        val server = server()
        repeat(3) { server.tickServer { true } }
        // Three ticks advance the overworld's game time from 0 to 3.
        assertEquals(3L, server.overworld().gameTime)
        assertTrue(server is MinecraftServerExt)
    }

    @Test
    fun `queued work runs on the next tick in order, also from another thread`() {
        val server = server()
        val queue = (server as MinecraftServerExt).`bc$queue`
        // A thread-safe list, since one task is added from another thread.
        val ran = CopyOnWriteArrayList<String>()
        queue.add { ran += "first" }
        // join makes sure the other thread's add has happened before the tick.
        Thread { queue.add { ran += "other thread" } }.apply { start(); join() }
        // The nested add happens while the queue drains; tick polls only the 3 tasks counted at
        // its start, so "next tick" waits.
        queue.add { ran += "last"; queue.add { ran += "next tick" } }
        // Nothing runs until the server ticks.
        assertTrue(ran.isEmpty())
        server.tickServer { true }
        // The order of adds is kept across threads.
        assertEquals(listOf("first", "other thread", "last"), ran)
        server.tickServer { true }
        assertEquals("next tick", ran.last())
    }

    @Test
    fun `START fires on start and clears the engine's namespace cache`() {
        val started = ArrayList<MinecraftServer>()
        // Registered before any server starts, so it sees each start.
        GameEvent.on(ServerEvents.START) { started += it }
        val firstWorld = Files.createTempDirectory("world")
        val first = StandInHost.startServer(firstWorld)
        // The start fires START exactly once.
        assertEquals(listOf(first), started)
        // This tick builds EventEngine's namespace cache.
        first.tickServer { true }
        // Registered after the cache was built, so it takes part only once a server starts again.
        val late = object : EngineController {
            override val namespace = "late"
            // 0.001 events per tick gives 0.001 × 24000 = 24 per day in EventEngine.tick.
            override fun eventFrequency(level: ServerLevel) = 0.001f
        }
        EventEngine.register(late) { true }
        // The cache built on the earlier tick has no "late" entry, so no schedule is made for it.
        first.tickServer { true }
        // hasSchedule stops the server so its data is saved, then looks for the file of the "late"
        // schedule.
        assertFalse(hasSchedule(first, firstWorld))
        val secondWorld = Files.createTempDirectory("world")
        val second = StandInHost.startServer(secondWorld)
        second.tickServer { true }
        // EventEngine.tick creates the schedule for every cached namespace before checking whether
        // it is due, so the file exists whether or not the event fired.
        assertTrue(hasSchedule(second, secondWorld))
    }

    private fun hasSchedule(server: MinecraftServer, world: Path): Boolean {
        server.stopServer()
        // Stopping the server first is needed because the schedule reaches the disk only when the
        // level data is saved.
        return Files.exists(world.resolve("data/brokencore_event_schedule_late.dat"))
    }

    @Test
    fun `entity events reach listeners and a cancel undoes mounting, dismounting and sounds`() {
        StandInHost.loadMod()
        // The test expects this level to report client side, which PLAY_SOUND passes on.
        val level = Level(true)
        val rider = Entity(level)
        val horse = Entity(level)
        val sound = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("test", "neigh"))
        var cancel = false
        val seen = ArrayList<Any>()
        // Only the rider's events are recorded; cancel is read when the event fires, so later
        // changes to it affect later calls.
        GameEvent.on(EntityEvents.MOUNT) { if (it.mounting === rider) { seen += it; it.canceled = cancel } }
        GameEvent.on(EntityEvents.SPAWN) { seen += it }
        // Only sounds played by the horse are recorded.
        GameEvent.on(EntityEvents.PLAY_SOUND) { if (it.entity === horse) { seen += it; it.canceled = cancel } }

        assertTrue(level.addFreshEntity(horse))
        // addFreshEntity returned true, so SPAWN fired once, with the horse.
        assertSame(horse, (seen.single() as EntityEvents.Spawn).entity)
        assertTrue(rider.startRiding(horse))
        assertTrue((seen.last() as EntityEvents.Mount).isMounting)
        // stopRiding is expected to reach removeVehicle, whose hook fires the dismount event.
        rider.stopRiding()
        assertTrue((seen.last() as EntityEvents.Mount).isDismounting)
        horse.setPos(1.0, 2.0, 3.0)
        horse.playSound(sound, 0.5f, 2f)
        val played = seen.last() as EntityEvents.PlaySound
        // Not canceled, so the sound reached the level.
        assertEquals(listOf(sound), level.sounds)
        // y is 2.0 from setPos, and the pitch is the 2 passed to playSound.
        assertTrue(played.clientSide && played.position.y == 2.0 && played.pitch == 2f)

        cancel = true
        // The canceled mount makes startRiding return false.
        assertFalse(rider.startRiding(horse))
        assertNull(rider.vehicle)
        cancel = false
        rider.startRiding(horse)
        cancel = true
        rider.stopRiding()
        // A canceled dismount leaves the rider on the horse.
        assertSame(horse, rider.vehicle)
        horse.playSound(sound, 1f, 1f)
        // The canceled sound is not added to the level, which still holds one.
        assertEquals(1, level.sounds.size)
        // Spawn, mount, dismount and sound make 4; the canceled mount, the mount that follows, the
        // canceled dismount and the canceled sound make 8.
        assertEquals(8, seen.size)
    }
}
