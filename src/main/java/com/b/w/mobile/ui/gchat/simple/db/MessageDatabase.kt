package com.b.w.mobile.ui.gchat.simple.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.chat.GroupMessage
import app.data.items.MessageDao

/** The group chat's prebuilt database (app.data.items.PrepopulatedDbSource); items.ItemDao_Impl is its DAO. */
@Database(entities = [GroupMessage::class], version = 1, exportSchema = false)
abstract class MessageDatabase : RoomDatabase() {
    abstract fun messageDao(): MessageDao
}
