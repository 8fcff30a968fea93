package app.qa.db

import androidx.room.Dao
import androidx.room.Query

/**
 * 查询问题和答案的dao
 */
@Dao
interface QuestionAnswerDao {
    /**
     * 根据id查询问题和答案
     */
    @Query("SELECT * FROM question_answer WHERE id=:id")
    fun findById(id: Int): List<QuestionAnswer>
}
