/*
 * Exposes an AudioEffect's filterId as a mutable property reference. Setting it accepts any Number
 * and stores it via toInt, and a non-AudioEffect receiver fails the cast.
 */
package net.melraren.brokencore.api.sound.fx

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class FilterIdProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, AudioEffect::class.java, "filterId", "getFilterId()I", 0) {
    override fun get(): Any? = (receiver as AudioEffect<*>).filterId
    override fun set(value: Any?) { (receiver as AudioEffect<*>).filterId = (value as Number).toInt() }
}
