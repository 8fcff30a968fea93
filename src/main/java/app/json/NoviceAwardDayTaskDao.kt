/*
 * Room queries for the daily task table. The Flow queries re-emit whenever the table changes, so
 * observers see edits made by updateTask and the bulk progress update.
 */
package app.json

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface NoviceAwardDayTaskDao {

    /**
     * Matches the row by its primary key id and overwrites every column with this object's values.
     */
    @Update
    suspend fun updateTask(task: NoviceAwardDayTask)

    @Query("SELECT * FROM novice_award_day_task WHERE day_mode=:dayMode")
    fun observeTasksByDayMode(dayMode: Int): Flow<List<NoviceAwardDayTask>>

    /**
     * Room stores Boolean as 1 or 0, hence task_receive=1. SUM over no rows gives NULL, so the
     * flow emits null before any claim and 15 after claiming rewards of 5 and 10.
     */
    @Query("SELECT SUM(task_reward) AS completedTaskReward FROM novice_award_day_task WHERE day_mode=:dayMode AND task_receive=1")
    fun observeTotalReward(dayMode: Int): Flow<Int?>


    /**
     * 把该 dayMode 下 day 不超过给定天数、task_type=1 的任务 current 置为 1
     */
    @Query("UPDATE novice_award_day_task SET task_progress_current=1 WHERE day_mode=:dayMode AND day<=:day AND task_type=1")
    suspend fun markTaskProgressDone(dayMode: Int, day: Int)

}
