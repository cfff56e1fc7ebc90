/*
 * Serves random values from the calling thread's own ThreadLocalRandom generator.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import app.randombase.RandomProvider

class ThreadLocalRandomProvider : RandomProvider() {
    /**
     * The range excludes until; from must be below until or the call throws.
     */
    override fun nextInt(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    override fun random(): Random =
        ThreadLocalRandom.current()
}
