package com.b.w.mobile.ui.crossword.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.data.db.IdiomDao
import app.data.db.IdiomEntity

/** The crossword's idiom pairs (app.data.db.PrebuiltDbLoader); app.data.db.ItemDaoImpl is its DAO. */
@Database(entities = [IdiomEntity::class], version = 1, exportSchema = false)
abstract class IdiomDatabase : RoomDatabase() {
    abstract fun idiomDao(): IdiomDao
}
