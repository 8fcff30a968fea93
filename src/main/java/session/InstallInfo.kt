package session

import app.prefs.PreferenceStore
import java.util.UUID

object InstallInfo {
    private const val LDID = "install.ldid"

    /** This install's id: made once, then kept in the preference store. */
    fun ldid(): String {
        val store = PreferenceStore.getInstance()
        return store.getString(LDID, null) ?: UUID.randomUUID().toString().also { store.putString(LDID, it) }
    }
}
