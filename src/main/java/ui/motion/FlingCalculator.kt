package ui.motion

import kotlin.math.abs
import kotlin.math.ln

private const val SAMPLE_COUNT = 100
private const val INFLEXION = 0.35f

/**
 * A calculator for fling operations.
 */
object FlingCalculator {

    /**
     * Holds 101 entries: SAMPLE_COUNT samples plus the endpoint at t = 1. This keeps index i + 1
     * in range whenever i < SAMPLE_COUNT.
     */
    private val splinePositions = FloatArray(101)
    private val splineVelocities = FloatArray(101)

    init {
        SplineTables.fill(
            splinePositions,
            splineVelocities,
            sampleCount = SAMPLE_COUNT
        )
    }

    /**
     * Calculates the fling result for the given normalized time.
     *
     * @param t The normalized time.
     * @return The fling result.
     */
    fun getFlingResult(t: Float): FlingResult {
        val samples = SAMPLE_COUNT.toFloat()
        val distanceCoefficient: Float
        val velocityCoefficient: Float

        // Picks one of 100 intervals; for example, t = 0.257 gives i = 25, between entries 25 and
        // 26.
        val i = (samples * t).toInt()

        // When t >= 1 the fling is over: full distance and zero velocity.
        if (i < SAMPLE_COUNT) {
            val tInf = i / samples
            val tSup = (i + 1) / samples
            val dInf = splinePositions[i]
            val dSup = splinePositions[i + 1]
            // The interval width is always 1/100, so this equals 100 * (dSup - dInf).
            velocityCoefficient = (dSup - dInf) / (tSup - tInf)
            // Linear interpolation inside the interval: for t = 0.257, distance = dInf + 0.007 *
            // slope.
            distanceCoefficient = dInf + (t - tInf) * velocityCoefficient
        } else {
            distanceCoefficient = 1f
            velocityCoefficient = 0f
        }

        return FlingResult(distanceCoefficient, velocityCoefficient)
    }

    /**
     * Computes the logarithmic deceleration for the given velocity and coefficient.
     *
     * @param velocity The velocity.
     * @param coefficient The divisor applied to the scaled velocity.
     * @return The logarithmic deceleration.
     */
    internal fun computeLogDeceleration(velocity: Float, coefficient: Float): Double {
        // abs makes the direction irrelevant, and zero velocity gives ln(0.0) = -Infinity.
        return ln((abs(velocity) * INFLEXION).toDouble() / coefficient)
    }

    /**
     * A class representing the result of a fling operation.
     *
     * @property distanceCoefficient The distance coefficient for the fling operation.
     * @property velocityCoefficient The velocity coefficient for the fling operation.
     */
    data class FlingResult(val distanceCoefficient: Float, val velocityCoefficient: Float)
}
