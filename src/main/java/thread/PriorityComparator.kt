/*
 * Orders queued Runnables: two PriorityRunnables use comparePriority, and any PriorityRunnable
 * sorts ahead of a plain Runnable.
 */
package thread

import java.util.Comparator

class PriorityComparator: Comparator<Runnable> {
    override fun compare(o1: Runnable, o2: Runnable): Int {
        if (o1 is PriorityRunnable) {
            return o1.comparePriority(o2)
        } else if (o2 is PriorityRunnable) {
            return 1
        }
        return 0
    }
}
