package net.melraren.brokencore.impl.event.engine

import net.minecraft.server.level.ServerLevel
import net.melraren.brokencore.api.engine.EngineController
import net.melraren.brokencore.impl.BrokenCore

/**
 * Built-in [EngineController] used when no other specifies. It runs under Broken Core's own
 * `brokencore` namespace.
 */
internal object DefaultEngineControl : EngineController {
    override val namespace: String = BrokenCore.MOD_ID

    /**
     * The same value is returned for every level; the level argument is not consulted.
     */
    override fun eventFrequency(level: ServerLevel): Float = 0.00029166666f
}
