/*
 * Room DAO that returns the idiom_bank rows whose id matches, as a list.
 */
package app.data.db

import androidx.room.Dao
import androidx.room.Query

@Dao
interface IdiomDao {
    @Query("SELECT * FROM idiom_bank WHERE id=:id")
    fun findById(id: Int): List<IdiomEntity>
}
