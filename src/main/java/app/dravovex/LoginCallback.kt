/*
 * Receives a login result as plain success or failure, passing no details.
 */
package app.dravovex

interface LoginCallback {
    fun onSuccess()
    fun onFailure()
}
