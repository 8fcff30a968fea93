package app.bmi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.analytics.EventTracker

/** An invisible view that reports its screen to the app's analytics when the screen is shown. */
class ScreenTracker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var screen = ""

    fun trackScreen(name: String) {
        screen = name
    }

    fun trackView() = EventTracker.trackPageView(screen)
}
