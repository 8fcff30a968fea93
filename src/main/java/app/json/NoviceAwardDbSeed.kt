/*
 * Opens the Room database for the daily task table, prepopulated from an encrypted asset. When
 * Room must create the file, it calls call() for the decrypted bytes, and buildDatabase keeps the
 * resulting DAO in dao.
 */
package app.json

import ad.detail.keys.StringDecoder
import android.content.Context
import androidx.room.Room
import EvteLin.AppContextHolder
import app.assets.encrypted.readDecryptedAsset
import com.b.w.mob.ui.noviceaward.db.NoviceAwardDayTaskDatabase
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.Callable

object NoviceAwardDbSeed : Callable<InputStream> {

    /**
     * Unset until buildDatabase runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dao: NoviceAwardDayTaskDao

    @JvmField
    val DB_NAME =
        StringDecoder.decode("", "")

    override fun call(): InputStream {
        val context = AppContextHolder.instance.appContext
        // The whole decrypted asset is held in memory as one byte array before Room copies it.
        return ByteArrayInputStream(context.readDecryptedAsset(StringDecoder.decode("", "")))
    }

    fun buildDatabase(context: Context) {
        // build() does not open the database; the asset copy happens on first access.
        dao =
            Room
                .databaseBuilder(context, NoviceAwardDayTaskDatabase::class.java, DB_NAME)
                .createFromInputStream(this)
                .build()
                .dayTaskDao()
    }
}
