package session

import app.envcheck.AdFreeStatus
import java.util.UUID

// This run of the app: its id and start time (epoch seconds), attributed to the launch source that AdFreeStatus marked
object Session {
    private val sid = UUID.randomUUID().toString()
    private val startSeconds = System.currentTimeMillis() / 1000

    fun getSid(): String = sid

    fun getAtm(): Long = startSeconds

    fun getAtrb(): String = AdFreeStatus.currentStatus()
}
