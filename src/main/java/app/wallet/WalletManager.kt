package app.wallet

import ad.detail.keys.StringDecoder
import app.prefs.PreferenceStore
import app.task.RewardAmount2
import app.task.TaskRewardRecord
import MidaVio.TaskState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject

object WalletManager {

    val pointsFlow = MutableSharedFlow<Int>(0)

    suspend fun initCountTask() {
        if (!TaskState.instance.isRunning()) {
            sendUserInfo()
        }
    }

    suspend fun countStoreLoop() {
        pointsFlow.collect(CountSaver)
    }

    suspend fun refreshLoop() {
        cashFlow.collect(RefreshTrigger)
    }

    object CountSaver : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            PreferenceStore.getInstance().set(StringDecoder.lookupKey("", ""), value)
        }
    }

    object RefreshTrigger : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            WalletManager.sendUserInfo()
        }
    }

    private suspend fun sendUserInfo() {
        countFlow.value = getCashCount()
    }

    fun onEraseData() {
        pointsFlow.tryEmit(0)
    }

    var cashFlow = MutableSharedFlow<Int>(replay = 0)

    suspend fun countSaveLoop() {
        countFlow.collect(CountStoreWriter)
    }

    object CountStoreWriter : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            PreferenceStore.getInstance().set(StringDecoder.lookupKey("", ""), value)
        }
    }

    object NonEmptyIncrementer : (TaskRewardRecord) -> Unit {
        override fun invoke(taskPosition: TaskRewardRecord) {
            if (taskPosition.taskPosition.isNotEmpty()) {
                val newCount = getCashCount() + 1
                PreferenceStore.getInstance().set(StringDecoder.lookupKey("", ""), newCount)
            }
        }
    }

    object TwoStepIncrementer : (RewardAmount2) -> Unit {
        override fun invoke(reward: RewardAmount2) {
            val newCount = getCashCount() + 2
            PreferenceStore.getInstance().set(StringDecoder.lookupKey("", ""), newCount)
        }
    }

    var countFlow = kotlinx.coroutines.flow.MutableStateFlow(0)

    val city: String
        get() = SupportModel2.instance.getCountryCode()

    fun getCashCount(): Int {
        return PreferenceStore.getInstance().getInt(StringDecoder.lookupKey("", ""))
    }

    suspend fun getCashFromServer() {
        val userId = SupportModel2.instance.userId
        val bodyStr = "${StringDecoder.lookupKey("", "")} : ${userId},"
        val model = fetchApiResponse(StringDecoder.lookupKey("", ""), bodyStr.toApiPayload(null))
        model.flowOn(Dispatchers.IO).collect(JsonCountCollector)
    }

    // Reads the count from the response content; falls back to 0 when nothing was parsed
    object JsonCountCollector : FlowCollector<String> {
        override suspend fun emit(value: String) {
            val data = value.parseApiResponse()
            val content = data?.data?.content
            val json = if (content != null) {
                JSONObject(content)
            } else null
            val count = json?.getInt(StringDecoder.lookupKey("", "")) ?: 0
            countFlow.value = count
        }
    }

    fun onReceiveRewardByTopic(reward: RewardAmount) {
        countFlow.value += reward.amount
        cashFlow.tryEmit(countFlow.value)
    }

    fun getPoints(): List<TaskRewardRecord> {
        return ArrayList()
    }

    fun moveCashToApprovedSection() {
        cashFlow.tryEmit(countFlow.value)
    }

}
