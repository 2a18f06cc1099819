/*
 * Exposes an AudioEffect's effectId as a mutable property reference for float-parameter use.
 * Setting it accepts any Number and stores it via toInt, and a non-AudioEffect receiver fails the
 * cast.
 */
package net.melraren.brokencore.api.sound.fx

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class FloatEffectIdProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, AudioEffect::class.java, "effectId", "getEffectId()I", 0) {
    override fun get(): Any? = (receiver as AudioEffect<*>).effectId
    override fun set(value: Any?) { (receiver as AudioEffect<*>).effectId = (value as Number).toInt() }
}
