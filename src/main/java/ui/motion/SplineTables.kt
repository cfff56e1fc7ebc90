/*
 * Precomputes lookup tables for a fling curve. For each sample i, alpha = i / sampleCount is an
 * evenly spaced fraction. Bisection finds the parameter at which one cubic curve equals alpha, and
 * the other cubic's value at that parameter is stored. Both arrays need sampleCount + 1 slots.
 */
package ui.motion

import kotlin.math.abs

/**
 * Fills the fling spline tables as Android's scroller does: for each of the sample count's evenly
 * spaced times, the distance travelled and the time at that distance, both ending at 1.
 */
internal object SplineTables {
    private const val INFLEXION = 0.35f
    private const val START_TENSION = 0.5f
    private const val END_TENSION = 1.0f
    private const val P1 = START_TENSION * INFLEXION
    private const val P2 = 1.0f - END_TENSION * (1.0f - INFLEXION)

    /**
     * positions and times must each hold at least sampleCount + 1 entries, or the final writes
     * throw.
     */
    fun fill(positions: FloatArray, times: FloatArray, sampleCount: Int) {
        // xMin and yMin carry over between samples: alpha only grows, so each search can start
        // from the previous root.
        var xMin = 0.0f
        var yMin = 0.0f
        for (i in 0 until sampleCount) {
            val alpha = i.toFloat() / sampleCount
            var xMax = 1.0f
            var x: Float
            var coef: Float
            while (true) {
                // Bisection: the curve rises from 0 to 1 as x goes from 0 to 1, so a tx above
                // alpha means the root lies to the left.
                x = xMin + (xMax - xMin) / 2.0f
                coef = 3.0f * x * (1.0f - x)
                val tx = coef * ((1.0f - x) * P1 + x * P2) + x * x * x
                // The search stops within 1e-5 of alpha. For example, with sampleCount 100, sample
                // 50 searches for tx = 0.5.
                if (abs(tx - alpha) < 1E-5) break
                if (tx > alpha) xMax = x else xMin = x
            }
            // Evaluates the cubic with control values 0, 0.5, 1 and 1 at the x found.
            positions[i] = coef * ((1.0f - x) * START_TENSION + x) + x * x * x
            var yMax = 1.0f
            var y: Float
            while (true) {
                y = yMin + (yMax - yMin) / 2.0f
                coef = 3.0f * y * (1.0f - y)
                val dy = coef * ((1.0f - y) * START_TENSION + y) + y * y * y
                if (abs(dy - alpha) < 1E-5) break
                if (dy > alpha) yMax = y else yMin = y
            }
            // The mirror step: y solves the 0.5/1 curve for alpha, and the time is the P1/P2 curve
            // (0.175, 0.35) evaluated there.
            times[i] = coef * ((1.0f - y) * P1 + y * P2) + y * y * y
        }
        // The loop ends before alpha reaches 1, so the end point is written directly instead of
        // searched for.
        positions[sampleCount] = 1.0f
        times[sampleCount] = 1.0f
    }
}
