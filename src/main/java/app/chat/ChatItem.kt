/*
 * One chat list row: image resource id, display name and last-message text.
 */
package app.chat

data class ChatItem(
    val imageResId: Int,
    val name: String,
    val lastMessage: String
) // 数据类
