/*
 * Gives enum constants an integer code that EnumIntCache maps back to them.
 */
package net.melraren.brokencore.api.util.enums

interface EnumInt {
  val value: Int
}
