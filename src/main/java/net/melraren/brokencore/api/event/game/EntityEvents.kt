/*
 * Declares the payload classes for entity mount, spawn and sound events, and pairs each with a
 * GameEvent typed to it. Mount and PlaySound carry a mutable canceled flag through Cancelable,
 * while Spawn has none.
 */
package net.melraren.brokencore.api.event.game

import net.minecraft.sounds.SoundEvent
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3
import net.melraren.brokencore.api.event.Cancelable
import net.melraren.brokencore.api.event.GameEvent

@Suppress("unused")
object EntityEvents {
    /**
     * isDismounting defaults to the opposite of isMounting, so callers set only isMounting unless
     * both flags should differ.
     */
    open class Mount(val mounting: Entity, val vehicle: Entity, val level: Level, val isMounting: Boolean, val isDismounting: Boolean = !isMounting,
                override var canceled: Boolean = false) : Cancelable
    @JvmField val MOUNT = GameEvent<Mount>()


    open class Spawn(val entity: Entity)
    @JvmField val SPAWN = GameEvent<Spawn>()


    open class PlaySound @JvmOverloads constructor(val entity: Entity, val level: Level, val soundEvent: SoundEvent, val category: SoundSource, val position: Vec3, val volume: Float, val pitch: Float, val clientSide: Boolean,
                    override var canceled: Boolean = false) : Cancelable
    @JvmField val PLAY_SOUND = GameEvent<PlaySound>()
}
