package net.melraren.brokencore.api.sound.fx

import com.mojang.blaze3d.audio.Channel
import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.sound.checkALError
import net.melraren.brokencore.api.util.enums.EnumInt
import org.lwjgl.openal.AL10
import org.lwjgl.openal.EXTEfx

/**
 * An EFX effect or filter. A channel allocates its AL objects (effectId and auxSlot for an effect,
 * filterId for a filter), calls setupFilter and setup, then sendProps.
 */
abstract class AudioEffect<T : AudioEffect<T>> {
    abstract val id: ResourceLocation
    var effectId = 0
    var filterId = 0
    var auxSlot = 0
    // The source whose direct filter this is.
    var source = 0
    internal val props = ArrayList<PropDelegate<*>>()

    fun isSetup(): Boolean = effectId != 0 || filterId != 0

    /**
     * Sends every property's value to the AL object, as setting its type resets them, then loads it.
     */
    fun sendProps() {
        props.forEach { it.send() }
        load()
    }

    /**
     * OpenAL copies an effect into its slot, and a filter into its source, when it is loaded, so
     * every change loads it again.
     */
    internal fun load() {
        if (filterId != 0) AL10.alSourcei(source, EXTEfx.AL_DIRECT_FILTER, filterId)
        else EXTEfx.alAuxiliaryEffectSloti(auxSlot, EXTEfx.AL_EFFECTSLOT_EFFECT, effectId)
        checkALError()
    }

    /** Frees the AL objects, once the source that used them is gone. */
    fun delete() {
        if (!isSetup()) return
        if (auxSlot != 0) EXTEfx.alDeleteAuxiliaryEffectSlots(auxSlot)
        EXTEfx.alDeleteEffects(effectId)
        EXTEfx.alDeleteFilters(filterId)
        checkALError()
        effectId = 0
        filterId = 0
        auxSlot = 0
    }

    abstract fun setup(chan: Channel)

    open fun setupFilter(chan: Channel) {}

    protected fun fxPropFloat(type: Int, default: Float, min: Float, max: Float): PropDelegate<Float> =
        PropDelegate(this, FloatEffectIdProperty(this), type, default, { it.coerceIn(min, max) }, FloatEffectGetter, FloatEffectSetter)

    protected fun fxPropInt(type: Int, default: Int, min: Int, max: Int): PropDelegate<Int> =
        PropDelegate(this, IntEffectIdProperty(this), type, default, { it.coerceIn(min, max) }, IntEffectGetter, IntEffectSetter)

    protected fun <E> fxPropEnum(type: Int, default: E): PropDelegate<E?> where E : Enum<E>, E : EnumInt =
        PropDelegate(this, EnumEffectIdProperty(this), type, default, { it }, EnumEffectGetter(default.declaringJavaClass.kotlin), EnumEffectSetter)

    protected fun filterPropFloat(type: Int, default: Float, min: Float, max: Float): PropDelegate<Float> =
        PropDelegate(this, FilterIdProperty(this), type, default, { it.coerceIn(min, max) }, FilterFloatGetter, FilterFloatSetter)
}
