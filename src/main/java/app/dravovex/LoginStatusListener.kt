/*
 * Starts a login that reports to an optional LoginCallback, and receives boolean status changes.
 */
package app.dravovex

interface LoginStatusListener {
    fun login(loginCallback: LoginCallback?)

    fun onStatusChanged(atrbStatus: Boolean)
}
