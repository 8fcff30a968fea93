/*
 * Room DAO for withdraw_item_2. Its Flow of all rows re-emits whenever the table changes, while
 * the flag lookup returns a plain list once.
 */
package app.wallet

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface WithdrawItemDao {
    @Insert
    suspend fun insert(withdrawItem: WithdrawItem)

    @Delete
    suspend fun delete(withdrawItem: WithdrawItem)

    @Query("SELECT * FROM withdraw_item_2")
    fun getAllItems(): Flow<List<WithdrawItem>>

    /**
     * This is not suspend, so it runs synchronously and must be called off the main thread.
     */
    @Query("SELECT * FROM withdraw_item_2 WHERE flag=:flag")
    fun findByFlag(flag: String): List<WithdrawItem>

    @Update
    suspend fun update(withdrawItem: WithdrawItem)
}
