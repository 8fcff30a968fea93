/*
 * A view model that feeds the chat screen from the prebuilt message database on the IO dispatcher.
 * load publishes the first messages as one list. It then follows the last one's next id,
 * publishing each message on its own after a three-second pause. redeem marks a message recalled
 * in the database and then publishes its list position paired with state 6, for the screen to
 * redraw that row.
 */
package app.chat

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.ads.interstitial.StringViewModel
import app.data.items.PrepopulatedDbSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The chat screen's messages from the prebuilt database: the first ones at once, then each one's `next` in turn; a redeemed packet is stored as opened (type 6). */
class AdProvider(application: Application) : StringViewModel(application) {
    val messageList = MutableStateFlow<List<GroupMessage>?>(null)
    val singleMessage = MutableStateFlow<GroupMessage?>(null)
    val scrollPosition = MutableStateFlow<Pair<Int, Int>?>(null)

    fun load(rank: Int, title: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val dao = PrepopulatedDbSource.getMessageDao()
            val shown = dao.getMessagesUpTo(FIRST_MESSAGES)
            messageList.value = shown
            var next = shown.lastOrNull()?.next
            // A next of null, 0 or below ends the chain, as does an id with no row. For example, a
            // last message with next 11 shows message 11 three seconds later, and then whatever 11
            // points to.
            while (next != null && next > 0) {
                delay(MESSAGE_DELAY)
                val message = dao.getMessageById(next).firstOrNull() ?: break
                singleMessage.value = message
                next = message.next
            }
        }
    }

    fun redeem(messageId: Int, position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            PrepopulatedDbSource.getMessageDao().markRecalled(messageId)
            scrollPosition.value = position to OPENED
        }
    }

    companion object {
        private const val FIRST_MESSAGES = 10
        private const val MESSAGE_DELAY = 3000L
        private const val OPENED = 6
    }
}
