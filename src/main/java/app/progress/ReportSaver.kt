package app.progress

import ad.detail.keys.StringTable
import app.placeholder.AppLogger as AppLog

// Writes the content to the log under a fixed tag.
fun save(content: String) {
    AppLog.Logger.getLogger(StringTable.lookupKey("", "")).log(content)
}
