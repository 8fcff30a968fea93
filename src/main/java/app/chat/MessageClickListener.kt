/*
 * Declares a callback for reporting a clicked message's id and position.
 */
package app.chat

interface MessageClickListener {
    fun onMessageClicked(messageId: Int, position: Int)
}
