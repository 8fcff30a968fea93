/*
 * Callback with parameterless success and failure hooks; each implementer decides how to react.
 */
package app.wallet

interface ResultCallback{
    fun onSuccess()
    fun onFailed()
}
