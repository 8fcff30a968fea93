/*
 * Room lookup returning the word values stored under one id, as a list.
 */
package app.data.db

import androidx.room.Dao
import androidx.room.Query

@Dao
interface WordBankDao {

    @Query("SELECT word FROM word_bank WHERE id=:id")
    fun findWordById(id :Int): List<String>
}
