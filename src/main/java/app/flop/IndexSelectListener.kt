/*
 * Declares a callback for reporting a selected index.
 */
package app.flop

interface IndexSelectListener {
    fun onIndexSelected(index: Int)
}
