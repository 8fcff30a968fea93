package app.calendar.ui

/**
 * Representation of single calendar day cell model
 */
data class DayItem(var index: Int, var day: String, var state: Int) {

    companion object {
        const val UNCHECKED = 0
        const val SELECTED = 1
        const val UNAVAILABLE = 2
    }
}
