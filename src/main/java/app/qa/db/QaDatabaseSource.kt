/*
 * Builds the Room question database and seeds it on first creation from a decrypted asset. The
 * object passes itself to createFromInputStream, so Room calls call() to get the prepackaged
 * bytes. initDatabase must run before dao is used.
 */
package app.qa.db

import ad.detail.keys.StringDecoder
import android.content.Context
import androidx.room.Room
import app.assets.encrypted.readDecryptedAsset
import com.b.w.mobile.ui.qa.db.QADatabase
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.Callable
import EvteLin.AppContextHolder as AppModule

/**
 * 问答数据库
 */
internal object QaDatabaseSource : Callable<InputStream> {
    /**
     * 问题和答案的dao
     */
    lateinit var dao: QuestionAnswerDao
    
    /**
     * 提供预置数据库的输入流
     */
    override fun call(): InputStream {
        val appContext = AppModule.AppContextHolder.getInstanceLazy().appContext
        // The whole decrypted asset is held in memory and then wrapped as a stream.
        val assets = appContext.readDecryptedAsset(StringDecoder.decode("", ""))
        return ByteArrayInputStream(assets)
    }
    
    /**
     * 初始化
     */
    fun initDatabase(context: Context) {
        dao = Room.databaseBuilder(
            context,
            QADatabase::class.java,
            StringDecoder.decode("", "")
        ).createFromInputStream(QaDatabaseSource).build().questionAnswerDao()
    }
}
