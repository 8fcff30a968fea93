/*
 * Defines a one-method callback interface that receives a single Boolean flag when notified.
 */
package app.callbacks

interface ListCallback {
    fun onFirstChanged(isFirst: Boolean)
}
