package net.melraren.brokencore.api.sound.fx

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty
import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.checkALError

/**
 * One AL parameter of an effect or filter. The value is clamped and kept here; once the AL object
 * exists (its id is not 0) and EFX is there, it is written to OpenAL, which then loads the effect
 * again, and read back from it.
 */
class PropDelegate<T>(
    private val effect: AudioEffect<*>,
    private val alId: KMutableProperty0<*>,
    private val type: Int,
    default: T,
    private val clamp: (T) -> T,
    private val getter: (Int, Int) -> T,
    private val setter: (Int, Int, T) -> Unit
) : ReadWriteProperty<Any?, T> {
    private var stored = clamp(default)

    init {
        effect.props += this
    }

    private val id: Int
        get() = if (FancyAudio.HAS_EFX) alId.get() as Int else 0

    var value: T
        get() = id.let { if (it != 0) getter(it, type) else stored }
        set(value) {
            stored = clamp(value)
            if (send()) effect.load()
        }

    /** Writes the kept value to the AL object; false while there is none. */
    internal fun send(): Boolean {
        val id = id
        if (id != 0) {
            setter(id, type, stored)
            checkALError()
        }
        return id != 0
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
