package net.melraren.brokencore.api.util.system

object Environ {
    /** The environment variable [name], or null when it is unset. */
    operator fun get(name: String): String? = System.getenv(name)
}
