/*
 * Lazily builds one Room MessageDatabase and hands out its MessageDao. The same object also serves
 * as the Callable that Room invokes for the initial database stream. The first getMessageDao call
 * triggers the build, which reads the whole asset into memory as a ByteArrayInputStream.
 */
package app.data.items

import androidx.room.Room
import app.assets.encrypted.readDecryptedAsset
import com.b.w.mobile.ui.gchat.simple.db.MessageDatabase
import EvteLin.AppContextHolder as AppModule
import ad.detail.keys.StringDecoder
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.Callable

// Supplies the bundled database contents that Room copies on first open
internal object PrepopulatedDbSource : Callable<InputStream> {
    /**
     * Kotlin's default synchronized lazy means concurrent first calls share one database instance.
     */
    private val databaseLazy: Lazy<MessageDao> = lazy {
        Room.databaseBuilder(
            AppModule.AppContextHolder.getInstanceLazy().getAppContext(),
            MessageDatabase::class.java,
            StringDecoder.lookupKey("", "")
        )
            .createFromInputStream(PrepopulatedDbSource)
            .build()
            .messageDao()
    }

    fun getMessageDao(): MessageDao {
        return databaseLazy.value
    }

    override fun call(): InputStream {
        return ByteArrayInputStream(
            readDecryptedAsset(
                AppModule.AppContextHolder.getInstanceLazy().getAppContext(),
                StringDecoder.lookupKey("", "")
            )
        )
    }
}
