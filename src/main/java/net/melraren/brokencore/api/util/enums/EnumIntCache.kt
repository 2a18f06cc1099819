/*
 * Maps integer codes back to enum constants by building one immutable map per enum class on first
 * request and reusing it afterwards.
 */
package net.melraren.brokencore.api.util.enums

import com.google.common.collect.ImmutableMap
import kotlin.reflect.KClass

object EnumIntCache {
  private val cachedValues = mutableMapOf<KClass<*>, Entry<*>>()

  private class Entry<T>(val values: ImmutableMap<Int, T>) where T : Enum<T>, T : EnumInt

  inline fun <reified T> get(): ImmutableMap<Int, T>
    where T : Enum<T>, T : EnumInt {
    return get(T::class)
  }

  operator fun <T> get(clazz: KClass<T>): ImmutableMap<Int, T>
    where T : Enum<T>, T : EnumInt {
    // The cast holds because each entry is stored under the class it was built from.
    val entry = cachedValues.getOrPut(clazz) { newEntry(clazz) } as Entry<T>
    return entry.values
  }

  private fun <T> newEntry(clazz: KClass<T>): Entry<T>
    where T : Enum<T>, T : EnumInt {
    val builder = ImmutableMap.builder<Int, T>()

    for (item in clazz.java.enumConstants) {
      // If two constants share a value, build() throws.
      builder.put(item.value, item)
    }

    return Entry(builder.build())
  }
}
