/*
 * Room database of QuestionAnswer rows, schema version 1 with no exported schema, reached through
 * its one DAO.
 */
package com.b.w.mobile.ui.qa.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.qa.db.QuestionAnswer
import app.qa.db.QuestionAnswerDao

/** The quiz's prebuilt database (app.qa.db.QaDatabaseSource). */
@Database(entities = [QuestionAnswer::class], version = 1, exportSchema = false)
abstract class QADatabase : RoomDatabase() {
    abstract fun questionAnswerDao(): QuestionAnswerDao
}
