package com.b.w.mobile.ui.crossword.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.data.db.WordBankDao
import app.data.db.WordBankEntity

/** The crossword's candidate characters (app.data.db.PrebuiltDbLoader); app.data.db.WordBankDaoImpl is its DAO. */
@Database(entities = [WordBankEntity::class], version = 1, exportSchema = false)
abstract class WordDatabase : RoomDatabase() {
    abstract fun wordDao(): WordBankDao
}
