/*
 * Implements AbstractRandom by delegating every call to the calling thread's ThreadLocalRandom, so
 * threads share no generator.
 */
package app.random

import random.AbstractRandom

class ThreadLocalRandomProvider : AbstractRandom() {
    override fun getRandom(): java.util.Random = java.util.concurrent.ThreadLocalRandom.current()

    override fun nextDouble(max: Double): Double =
        java.util.concurrent.ThreadLocalRandom.current().nextDouble(max)

    /**
     * origin is inclusive and bound exclusive; bound must exceed origin or
     * IllegalArgumentException is thrown.
     */
    override fun nextInt(origin: Int, bound: Int): Int =
        java.util.concurrent.ThreadLocalRandom.current().nextInt(origin, bound)

    override fun nextLong(until: Long): Long =
        java.util.concurrent.ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long): Long =
        java.util.concurrent.ThreadLocalRandom.current().nextLong(from, until)
}
