/*
 * Provides the NeoForge mod entry point. Constructing it forces every class marked
 * @ForceRuntimeInit to load, and its companion holds the mod id, the shared logger and a helper
 * for ResourceLocations in the mod's namespace.
 */
package net.melraren.brokencore.impl

import net.minecraft.resources.ResourceLocation
import net.neoforged.fml.ModList
import net.neoforged.fml.common.Mod
import org.objectweb.asm.Type
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Mod(BrokenCore.MOD_ID)
class BrokenCore {
    init {
        // Loads every @ForceRuntimeInit class named in the scan data, which runs its initializer.
        val type = Type.getType(ForceRuntimeInit::class.java)
        for (data in ModList.get().allScanData.flatMap { it.annotations }) {
            // Scan data records annotation types as ASM Type values, so the match compares Types,
            // not Class objects.
            if (data.annotationType() != type) continue
            // Passing true makes the class initialize, running its static and object initializers,
            // using this class's loader.
            Class.forName(data.clazz().className, true, javaClass.classLoader)
            LOGGER.debug("Initialised {}", data.clazz().className)
        }
        LOGGER.info("Broken Core loaded")
    }

    companion object {
        const val MOD_ID = "brokencore"

        @JvmField
        val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)

        /**
         * For example, id("chorus") gives brokencore:chorus.
         */
        @JvmStatic
        fun id(path: String): ResourceLocation = ResourceLocation.fromNamespaceAndPath(MOD_ID, path)
    }
}
