package app.prefs

import app.settings.SettingsStore
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import provider.InitProvider

@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {

    @Test
    fun aSwitchTurnedOffStaysOffAfterARestart() {
        Robolectric.setupContentProvider(InitProvider::class.java) // as Android does at process start
        SettingsStore.notificationSwitch = false

        // A restart: the process's SharedPreferences cache is gone and a new store reads the same file.
        val cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache")
        cache.isAccessible = true
        cache.set(null, null)
        assertFalse(MmkvPreferenceStore(MMKV.defaultMMKV()).getBoolean(SettingsStore.NOTIFICATION_KEY, true))
    }
}
