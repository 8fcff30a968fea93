package app.quiz

import app.analytics.EventTracker

/** Counts a shown reward element (by its id) in the app's analytics. */
object ShowTracker {
    fun trackShown(id: Int) = EventTracker.trackShow(id.toString())
}
