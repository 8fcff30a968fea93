package app.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "word_bank")
data class WordBankEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    @ColumnInfo(name ="word") val word: String
)
