/*
 * Exposes an AudioEffect's auxSlot as a mutable property reference. Setting it accepts any Number
 * and stores it via toInt, and a non-AudioEffect receiver fails the cast.
 */
package net.melraren.brokencore.api.sound.fx

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class FloatAuxSlotProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, AudioEffect::class.java, "auxSlot", "getAuxSlot()I", 0) {
    override fun get(): Any? = (receiver as AudioEffect<*>).auxSlot
    override fun set(value: Any?) { (receiver as AudioEffect<*>).auxSlot = (value as Number).toInt() }
}
