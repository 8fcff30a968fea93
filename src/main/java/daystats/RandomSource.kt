package daystats

import kotlin.random.Random

/** The walking figures: a random start for the leaderboard, and what a number of steps comes to. */
object RandomSource {
    private const val STRIDE_CM = 70.0
    private const val KCAL_PER_STEP = 0.04
    // two steps a second, as MonitorFragment counts the hours walked
    private const val STEPS_PER_SECOND = 2

    fun startSteps(): Int = Random.nextInt(1000, 5000)

    /** Centimetres walked. */
    fun distanceOf(steps: Int): Double = steps * STRIDE_CM

    fun caloriesOf(steps: Int): Double = steps * KCAL_PER_STEP

    /** Seconds it takes to walk a stage's steps. */
    fun limitSeconds(limit: Int): Int = limit / STEPS_PER_SECOND
}
