package app.chat

import app.res.AppRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatListTest {

    // The chat tab adds the app's own chat from its arguments: a screen collecting the list sees it added
    @Test
    fun anAddedAppReachesTheListsCollector() {
        val chats = AppListViewModel(RuntimeEnvironment.getApplication())
        val sizes = mutableListOf<Int>()
        val collecting = CoroutineScope(Dispatchers.Unconfined).launch { chats.apps.collect { sizes += it.size } }
        chats.addApp(AppRes.Strings.appName, AppRes.RpDrawables.defaultIcon)
        collecting.cancel()
        assertEquals(listOf(1, 2), sizes)
    }
}
