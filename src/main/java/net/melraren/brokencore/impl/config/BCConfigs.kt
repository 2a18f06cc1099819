package net.melraren.brokencore.impl.config

object BCConfigs {
    @JvmField
    val server = Server()

    class Server {
        @JvmField
        val events = Events()
    }

    class Events {
        /** Logs the event schedules' planning and skips at debug level. */
        @JvmField
        var eventDebug = false
    }
}
