/*
 * Keeps an ordered list of step limits and an index into it, and records a per-day flag in the
 * preference store for each limit as the index moves on. currentLimit, previousLimit and
 * remainingSteps read the list at the index, and out-of-range indexes give -1 or the last limit.
 * showReminder and advanceStage build the same key by formatting timeFormat with the server time
 * truncated to the day and the current limit. advanceStage writes that flag before moving the
 * index, so the key names the stage being left.
 */
package app.adbanner

import ad.detail.keys.StringTable
import app.prefs.PreferenceStore
import app.sync.SyncScheduler
import datetime.truncateToDay

class IntervalSchedule(
    isPure: Boolean = false
) {
    companion object {
    }

    val stepLimits: Array<Int>

    // Set to -1 once every stage has been passed
    var index: Int = 0

    init {
        val finalLimit = 30000
        val sharedLimit = 6000

        // isPure gives eight stages starting at 1000; otherwise there are five stages starting at
        // 6000. Both lists end at finalLimit, so last() is 30000 either way.
        stepLimits = if (isPure) {
            arrayOf(
                1000,
                3000,
                sharedLimit,
                10000,
                15000,
                20000,
                25000,
                finalLimit
            )
        } else {
            arrayOf(
                sharedLimit,
                12000,
                18000,
                24000,
                finalLimit
            )
        }
    }

    val timeFormat: String =
        StringTable.decode("", "")

    fun currentLimit(): Int {
        // Any out-of-range index, including the -1 set after the final stage, gives -1.
        if (index < 0 || index >= stepLimits.size) return -1
        return stepLimits[index]
    }

    fun currentLimitSeconds(): Int {
        if (index < 0 || index >= stepLimits.size) return -1
        // The limit is multiplied by 60, so a limit of 6000 gives 360000.
        return currentLimit() * 60
    }

    /**
     * With limit 6000, 4500 steps leaves 1500 and 7000 steps gives 0. After all stages (index -1)
     * the result is -1.
     */
    fun remainingSteps(currentSteps: Int): Int {
        val limit = currentLimit()
        return if (index == -1) {
            -1
        } else if (currentSteps > limit) {
            0
        } else {
            val removedSteps = limit - currentSteps
            removedSteps
        }
    }

    fun previousLimit(): Int {
        return when {
            index == 0 -> 0
            // Once every stage is passed, this gives the last limit, 30000.
            index < 0 || index >= stepLimits.size -> stepLimits.last()
            else -> stepLimits[index - 1]
        }
    }

    fun showReminder(): Boolean {
        return PreferenceStore.getDefault(

        ).getBoolean(
            String.format(
                timeFormat,
                SyncScheduler.instance.getServerTimeMillis().truncateToDay(),
                currentLimit()
            ),
            false
        )
    }

    /**
     * The flag is written while currentLimit still names the stage being left. Calling this at
     * index -1 uses -1 in the key and moves the index to 0.
     */
    fun advanceStage() {
        PreferenceStore.getDefault(
        ).putBoolean(
            String.format(
                timeFormat,
                SyncScheduler.instance.getServerTimeMillis().truncateToDay(),
                currentLimit()
            ),
            true
        )

        index += 1
        if (index >= stepLimits.size) {
            index = -1
        }
    }
}
