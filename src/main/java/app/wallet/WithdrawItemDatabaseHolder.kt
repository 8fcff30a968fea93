/*
 * Process-wide holder that lazily builds the Room database and its DAO. The first read of dao
 * forces database to be built. When Room first creates the database file, seedCallback inserts the
 * default withdraw options, and later opens skip that step.
 */
package app.wallet

import ad.detail.keys.StringDecoder
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.ads.interstitial.AppRoot
import app.ads.interstitial.AppConfigManager
import com.b.w.mobile.ui.core.wallet.WithdrawItemDatabase
import kotlinx.coroutines.launch

object WithdrawItemDatabaseHolder {
    private val databaseLazy = lazy {
        Room.databaseBuilder(
            AppRoot.context!!,
            WithdrawItemDatabase::class.java,
            StringDecoder.lookupKey("", "")
        )
            .addCallback(seedCallback)
            .build()
    }

    private val database: WithdrawItemDatabase by databaseLazy

    private val daoLazy = lazy {
        database.withdrawItemDao()
    }

    /**
     * Java callers see daoValue, which keeps it apart from the explicit getDao() below.
     */
    @get:JvmName("daoValue")
    val dao: WithdrawItemDao by daoLazy

    @get:JvmName("instanceValue")
    val instance get() = this
    fun getDao() = dao

    // Fills the table with the default withdraw options when the database is first created.
    private val seedCallback = object : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                // A null or empty config list falls back to 5000 and 10000.
                val amounts = AppConfigManager.getConfigOrDefault().cashOptions.orEmpty().ifEmpty {
                    listOf(5000, 10000)
                }
                // Each amount becomes a huge item needing cash / 10 views, so 5000 needs 500. An
                // id of 0 lets Room assign keys.
                amounts.map { cash ->
                    WithdrawItem(
                        id = 0,
                        cash = cash,
                        cashVisible = cash,
                        flag = null,
                        weight = 2,
                        needViewCount = cash / 10,
                        novice = false,
                        huge = true,
                        mirage = false,
                        fakeNovice = false
                    )
                }.forEach { item ->
                    dao.insert(item)
                }
            }
        }
    }
}

/**
 * This second name refers to the same singleton object.
 */
typealias WalletItemDatabaseHolder = WithdrawItemDatabaseHolder
