/*
 * Holds a list of label strings and a seven-entry list of DayItem values, each exposed to
 * observers through a MutableStateFlow. refreshDays builds new day states on the IO dispatcher
 * from PenaltyCalculator results and publishes them by replacing daysState's value, while
 * labelsState is set once when the object is created.
 */
package app.calendar.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.ads.interstitial.StringViewModel
import ad.detail.keys.StringTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class WeekdayViewModel(application: Application) : StringViewModel(application) {

    /**
     * Each entry comes from StringTable.lookupKey; the list keeps the order of the calls.
     */
    private val weekdayLabels: List<String> by lazy {
        listOf(
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", ""),
            StringTable.lookupKey("", "")
        )
    }

    /**
     * Reading weekdayLabels here runs the lazy block while the view model is being constructed.
     */
    val labelsState = MutableStateFlow(weekdayLabels)

    /**
     * The template list; every state starts at 0 and refreshDays works only on copies, so these
     * items keep their starting state.
     */
    private val days = listOf(
        DayItem(1, StringTable.lookupKey("", ""), 0),
        DayItem(2, StringTable.lookupKey("", ""), 0),
        DayItem(3, StringTable.lookupKey("", ""), 0),
        DayItem(4, StringTable.lookupKey("", ""), 0),
        DayItem(5, StringTable.lookupKey("", ""), 0),
        DayItem(6, StringTable.lookupKey("", ""), 0),
        DayItem(7, StringTable.lookupKey("", ""), 0)
    )

    val daysState = MutableStateFlow(days)

    // Day states: 0 = none, 1 = today, 2 = completed
    fun refreshDays() {
        // Runs on viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            // Fresh copies: the list the observers hold stays as it was, so the state flow emits the new one
            val updated = days.map { it.copy() }
            // Each value is treated as a 1-based day number, so 3 marks the third item.
            val completed = PenaltyCalculator.getCodeDigits()
            if (completed.isNotEmpty()) {
                completed.forEach { index ->
                    updated[index - 1].state = 2
                }
            }

            // Adding one turns the elapsed count into a 1-based day number: a count of 2 marks day
            // 3 as today, while a count of 7 gives 8 and no item is marked.
            val today = PenaltyCalculator.daysSinceLastTime() + 1
            // A completed day keeps state 2 instead of being marked as today, so with completed
            // days [1, 2] and a count of 2 the states read 2, 2, 1, 0, 0, 0, 0.
            if (today in 1..7 && today !in completed) {
                updated[today - 1].state = 1
            }

            daysState.value = updated
        }
    }
}
