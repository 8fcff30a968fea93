package com.b.w.mob.ui.noviceaward.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.json.NoviceAwardDayTask
import app.json.NoviceAwardDayTaskDao

/** The novice plan's day tasks (the app's seed database, see app.json.NoviceAwardDbSeed). */
@Database(entities = [NoviceAwardDayTask::class], version = 1, exportSchema = false)
abstract class NoviceAwardDayTaskDatabase : RoomDatabase() {
    abstract fun dayTaskDao(): NoviceAwardDayTaskDao
}
