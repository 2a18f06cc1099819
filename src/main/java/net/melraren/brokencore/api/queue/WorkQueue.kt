package net.melraren.brokencore.api.queue

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Work queued from any thread, run on the server's thread at its next tick, in the order queued.
 */
class WorkQueue {
    private val work = ConcurrentLinkedQueue<Runnable>()

    fun add(task: Runnable) {
        work += task
    }

    fun tick() {
        // Work queued while this tick runs waits for the next one.
        repeat(work.size) { work.poll()?.run() }
    }
}
