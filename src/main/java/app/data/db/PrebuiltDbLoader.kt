/*
 * Builds two Room databases, one for idioms and one for words, and keeps their DAOs in lateinit
 * fields. Both builders get this same object as their createFromInputStream callable, so each
 * database is seeded from the bytes that call() decrypts from an asset. Room invokes that callable
 * when it first creates the database file, not at build().
 */
package app.data.db

import ad.detail.keys.StringTable
import android.content.Context
import androidx.room.Room
import app.assets.encrypted.readDecryptedAsset
import com.b.w.mobile.ui.crossword.db.IdiomDatabase
import com.b.w.mobile.ui.crossword.db.WordDatabase
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.Callable
import EvteLin.AppContextHolder as AppModule

object PrebuiltDbLoader : Callable<InputStream> {

    lateinit var wordDao: WordBankDao
    lateinit var idiomDao: IdiomDao
    /**
     * Must run before wordDao or idiomDao is read, or that access throws
     * UninitializedPropertyAccessException.
     */
    fun prepareDatabases(context: Context) {
        idiomDao = Room.databaseBuilder(
            context,
            IdiomDatabase::class.java,
            StringTable.key("", "")
        )
            .createFromInputStream(this)
            .build()
            .idiomDao()
        wordDao = Room.databaseBuilder(
            context,
            WordDatabase::class.java,
            StringTable.key("", "")
        )
            .createFromInputStream(this)
            .build()
            .wordDao()
    }

    // Supplies the prebuilt database content decrypted from the assets
    override fun call(): InputStream {
        // Reads the whole decrypted asset into memory and wraps it in a stream, using the context
        // held by AppModule rather than the one passed to prepareDatabases.
        return ByteArrayInputStream(
            readDecryptedAsset(
                AppModule.instance.appContext,
                StringTable.key("", "")
            )
        )
    }
}
