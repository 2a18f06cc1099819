package net.melraren.brokencore.api.sound.fx

import net.melraren.brokencore.api.util.enums.EnumIntCache
import org.lwjgl.openal.EXTEfx

public object EnumEffectGetter : Function2<Int, Int, Enum<*>?> {
    /**
     * Reads the raw integer parameter, then looks it up in EnumIntCache's table.
     */
    override fun invoke(effectId: Int, type: Int): Enum<*>? = EnumIntCache.get(Enum::class)[EXTEfx.alGetEffecti(effectId, type)]
}
