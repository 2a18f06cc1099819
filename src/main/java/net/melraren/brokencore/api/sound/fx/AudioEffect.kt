package net.melraren.brokencore.api.sound.fx

import com.mojang.blaze3d.audio.Channel
import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.util.enums.EnumInt

/**
 * An EFX effect or filter. A channel allocates its AL objects (effectId and auxSlot for an effect,
 * filterId for a filter), then calls setupFilter and setup.
 */
abstract class AudioEffect<T : AudioEffect<T>> {
    abstract val id: ResourceLocation
    var effectId = 0
    var filterId = 0
    var auxSlot = 0

    fun isSetup(): Boolean = effectId != 0 || filterId != 0

    abstract fun setup(chan: Channel)

    open fun setupFilter(chan: Channel) {}

    protected fun fxPropFloat(type: Int, default: Float, min: Float, max: Float): PropDelegate<Float> =
        PropDelegate(FloatEffectIdProperty(this), type, default, { it.coerceIn(min, max) }, FloatEffectGetter, FloatEffectSetter)

    protected fun fxPropInt(type: Int, default: Int, min: Int, max: Int): PropDelegate<Int> =
        PropDelegate(IntEffectIdProperty(this), type, default, { it.coerceIn(min, max) }, IntEffectGetter, IntEffectSetter)

    protected fun <E> fxPropEnum(type: Int, default: E): PropDelegate<E?> where E : Enum<E>, E : EnumInt =
        PropDelegate(EnumEffectIdProperty(this), type, default, { it }, EnumEffectGetter(default.declaringJavaClass.kotlin), EnumEffectSetter)

    protected fun filterPropFloat(type: Int, default: Float, min: Float, max: Float): PropDelegate<Float> =
        PropDelegate(FilterIdProperty(this), type, default, { it.coerceIn(min, max) }, FilterFloatGetter, FilterFloatSetter)
}
