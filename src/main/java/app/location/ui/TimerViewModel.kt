/*
 * Publishes a running elapsed-time text for the UI, driven by a FlowTimer in viewModelScope.
 * startTimer ticks from a given start timestamp and ignores calls while a timer exists; stopTimer
 * cancels it and restores the initial text.
 */
package app.location.ui

import EvteLin.FlowTimer
import ad.detail.keys.StringTable
import app.ads.interstitial.StringViewModel
import android.app.Application
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

class TimerViewModel(application: Application) : StringViewModel(application) {

    private val _elapsedText = MutableStateFlow(StringTable.lookupKey("", ""))
    val elapsedText: MutableStateFlow<String>
        get() = _elapsedText

    private var timerJob: Job? = null

    fun startTimer(startTime: Long) {
        // To restart with a new start time, call stopTimer first; otherwise this call is ignored.
        if (timerJob != null) return
        timerJob = FlowTimer.launchCountdown(
            total = -1,
            scope = viewModelScope,
            onTick = {
                val elapsedMillis = System.currentTimeMillis() - startTime
                _elapsedText.value = TimeUtils.formatElapsed(elapsedMillis)
            }
        )
    }

    fun stopTimer() {
        timerJob?.cancel()
        timerJob = null
        _elapsedText.value = StringTable.lookupKey("", "")
    }
}
