package repository

import app.prefs.PreferenceStore

/** The steps of each day (keyed by the day's start), kept in the preference store. */
class StepRepository private constructor() {

    fun save(day: Long, steps: Int) = PreferenceStore.get().putInt(KEY_PREFIX + day, steps)

    fun load(day: Long): Int = PreferenceStore.get().getInt(KEY_PREFIX + day, 0)

    companion object {
        private const val KEY_PREFIX = "steps_"

        @JvmStatic
        val instance = StepRepository()
    }
}
