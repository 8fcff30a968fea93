// Stand-in for the tracking SDK's event reporter (outside code that can't be had): records each event it is sent
// (see app.sdk.tracking.AdManager.getEvents), with the actions before it when asked, up to the set number of them.
package track

import android.app.Application
import app.sdk.tracking.AdManager
import app.sdk.tracking.TrackConfig

object TrackReporterHolder {
    @JvmField
    val reporter = lazy { Reporter() }

    class Reporter internal constructor() {
        private var maxPrevious = 10
        private val previous = ArrayDeque<String>()

        fun init(application: Application, config: TrackConfig?) =
            AdManager.record("trackInit", config?.commonParams, config?.customParams)

        @Synchronized
        fun reportEvent(action: String, type: String, takeTime: Long, customParams: Map<String, Any?>?, needReportPrevious: Boolean) {
            AdManager.record("event", action, type, takeTime, customParams, if (needReportPrevious) previous.toList() else null)
            previous.addLast(action)
            trim()
        }

        @Synchronized
        fun setPreviousActionsMaxSize(size: Int) {
            maxPrevious = size.coerceAtLeast(0)
            trim()
        }

        private fun trim() {
            while (previous.size > maxPrevious) previous.removeFirst()
        }
    }
}
