/*
 * Room queries on group_message that fetch rows up to an id, fetch one id, and set a row's type to
 * 6.
 */
package app.data.items

import androidx.room.Dao
import androidx.room.Query
import app.chat.GroupMessage

@Dao
interface MessageDao {
    @Query("SELECT * FROM group_message WHERE _id<=:id")
    fun getMessagesUpTo(id: Int): List<GroupMessage>

    @Query("SELECT * FROM group_message WHERE _id=:id")
    fun getMessageById(id: Int): List<GroupMessage>

    /**
     * The adapter draws type 6 as the opened button.
     */
    @Query("UPDATE group_message SET type=6 WHERE _id=:id")
    fun markRecalled(id: Int)
}
