package daystats

/** Today's step count, posted on the bus under this class's name each time it changes. */
data class StepsChangedEvent(val count: Int) {
    // the listeners read the count under these names
    val day: Int get() = count
    val coinNum: Int get() = count
}

// The listeners (WeekViewModel, GoldViewModel, ProgressViewModel) wait for the step event under this name
typealias ProfileFragmentTag = StepsChangedEvent
