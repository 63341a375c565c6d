/*
 * Wraps a Runnable with a Priority and a creation time so priority queues can order it, and after
 * each run logs how long it took through the thread debug logger.
 */
package thread

import com.ixtafen.debugger.util.DebugLogger
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.util.DebugSwitch

/**
 * 优先级Task
 */
class PriorityRunnable(private val name: String?,
                       private val priority: Priority,
                       private val runnable: Runnable,
                       private val fromNetwork: Boolean = false): Runnable {
    /**
     * Captured at construction, not at enqueue, and used only to break ties between equal
     * priorities.
     */
    private val createdAt = System.currentTimeMillis()

    /**
     * A negative result puts this first: with value 3 here and 1 there, 1 - 3 = -2; equal
     * priorities run oldest first when order is true and newest first otherwise.
     */
    fun comparePriority(o: Any): Int {
        return if (o is PriorityRunnable) {
            if (o.priority != priority) {
                o.priority.value - priority.value
            } else {
                if (priority.order) {
                    (createdAt - o.createdAt).toInt()
                } else {
                    (o.createdAt - createdAt).toInt()
                }
            }
        } else -1
    }

    override fun run() {
        // Timing starts only while DebugSwitch is enabled; otherwise startAt stays 0.
        val startAt = if (DebugSwitch.isEnabled()) System.currentTimeMillis() else 0L
        runnable.run()
        val d = LOG.logger()
        if (d != null) {
            val use = System.currentTimeMillis() - startAt
            // Non-network runs over five seconds warn; durations are logged in whole seconds, so
            // 4999 ms logs as 4.
            if (use > 5000L && !fromNetwork) {
                d.warn("占用超时", use/1000, runnable)
            } else if (fromNetwork) {
                d.info("网络用时", use/1000, runnable)
            } else {
                d.info("本地用时", use/1000, runnable)
            }
        }
    }

    companion object {
        private val LOG = DebugLogger("ThreadLog", "线程")
    }
}
