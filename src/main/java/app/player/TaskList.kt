package app.player

import keys.StringTable

data class TaskList(val tasks: List<TrackItem?>?) {
    override fun toString(): String {
        return "${StringTable.extractKey("", "")}$tasks)"
    }
}
