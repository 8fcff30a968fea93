package app.player

import ad.detail.keys.StringTable

/**
 * Holds a nullable list of nullable TrackItem entries, printed through a custom toString.
 */
data class TaskList(val tasks: List<TrackItem?>?) {
    override fun toString(): String {
        return "${StringTable.extractKey("", "")}$tasks)"
    }
}
