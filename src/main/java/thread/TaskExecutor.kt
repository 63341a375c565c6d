/*
 * Runs PriorityRunnables on two fixed-size thread pools, each drawing from its own priority queue
 * ordered by PriorityComparator. The companion holds one shared instance built on class load. Its
 * execute helpers send work to the cpu pool marked as network work, and its post helpers send work
 * to the io pool marked as not. Work submitted after a pool has shut down is dropped without
 * error.
 */
package thread

import com.ixtafen.img_loader.thread.Priority
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class TaskExecutor {
    private val cpuExecutor: ThreadPoolExecutor
    private val ioExecutor: ThreadPoolExecutor

    init {
        val coreNumber = Runtime.getRuntime().availableProcessors()
        // PriorityBlockingQueue is unbounded, and 128 is only its initial capacity, so offers
        // never fail and neither pool grows past its core size.
        val cpuQueue = PriorityBlockingQueue<Runnable>(128, PriorityComparator())
        val ioQueue = PriorityBlockingQueue<Runnable>(128, PriorityComparator())
        // With 8 cores the cpu pool gets 4 threads and the io pool 8; with 2 cores half is 1,
        // which is raised to 2.
        val half = coreNumber / 2
        cpuExecutor = ThreadPoolExecutor(
            half.coerceAtLeast(2), half.coerceAtLeast(2),
            3, TimeUnit.SECONDS, cpuQueue, NamedThreadFactory("STP"))
        ioExecutor = ThreadPoolExecutor(
            coreNumber.coerceAtLeast(2), coreNumber.coerceAtLeast(2),
            1L, TimeUnit.SECONDS, ioQueue, NamedThreadFactory("QTP"))
    }

    fun executeCpu(runnable: PriorityRunnable) {
        if (!cpuExecutor.isShutdown) {
            cpuExecutor.execute(runnable)
        }
    }

    fun executeIo(runnable: PriorityRunnable) {
        if (!ioExecutor.isShutdown) {
            ioExecutor.execute(runnable)
        }
    }

    /**
     * Threads are named prefix-N counting from 1, and are forced to non-daemon and normal
     * priority.
     */
    private class NamedThreadFactory(private val threadName: String): ThreadFactory {
        private val group: ThreadGroup
        private val threadCounter = AtomicInteger(1)

        override fun newThread(r: Runnable): Thread {
            val name = threadName + "-" + threadCounter.getAndIncrement()
            val thread = Thread(group, r, name, 0)
            if (thread.isDaemon) {
                thread.isDaemon = false
            }
            if (thread.priority != Thread.NORM_PRIORITY) {
                thread.priority = Thread.NORM_PRIORITY
            }
            return thread
        }

        init {
            val s = System.getSecurityManager()
            // The group comes from the security manager when one is installed, else from the
            // thread that builds the factory.
            group = if (s != null) s.threadGroup else Thread.currentThread().threadGroup
        }
    }

    companion object {
        private val INSTANCE = TaskExecutor()

        fun getInstance() = INSTANCE

        fun execute(runnable: Runnable, priority: Priority = Priority.RUN_NOW) {
            getInstance().executeCpu(PriorityRunnable(null, priority, runnable, true))
        }

        fun executeNamed(runnable: Runnable, name: String, priority: Priority) {
            getInstance().executeCpu(PriorityRunnable(name, priority, runnable, true))
        }

        fun post(runnable: Runnable, priority: Priority = Priority.RUN_NOW) {
            getInstance().executeIo(PriorityRunnable(null, priority, runnable))
        }

        fun postNamed(runnable: Runnable, name: String, priority: Priority) {
            getInstance().executeIo(PriorityRunnable(name, priority, runnable))
        }
    }
}
