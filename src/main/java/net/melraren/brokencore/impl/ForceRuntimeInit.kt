package net.melraren.brokencore.impl

/**
 * Marks an object that nothing references but whose initializer must run; [BrokenCore] loads
 * it at construction.
 */
@Target(AnnotationTarget.CLASS)
annotation class ForceRuntimeInit
