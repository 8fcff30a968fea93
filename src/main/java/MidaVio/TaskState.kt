package MidaVio

import ad.detail.keys.StringDecoder
import app.model.AdEvent
import app.model.TaskRewardReporter
import app.prefs.PreferenceStore
import app.task.TaskReporter as LocalTaskReporter

/**
 * The app's task state: the local manager pays tasks on the device, the server manager (created with it, it fetches the
 * first-task status) reports them to the server. As a TaskManager it answers with the local manager.
 */
object TaskState : TaskManager {
    @get:JvmName("instanceValue")
    val instance get() = this
    fun getInstance() = this

    @get:JvmName("localManagerValue")
    val localManager = LocalTaskReporter()
    fun getLocalManager() = localManager

    @get:JvmName("serverManagerValue")
    val serverManager = TaskRewardReporter()
    fun getServerManager() = serverManager

    private val zeroTimeKey = StringDecoder.lookupKey("", "")
    private val rewardCountKey = StringDecoder.lookupKey("", "")

    /** The midnight up to which today's reward video counts as watched. */
    @get:JvmName("zeroTimeValue")
    @set:JvmName("zeroTimeSet")
    var zeroTime: Long
        get() = PreferenceStore.get().getLong(zeroTimeKey, 0L)
        set(value) = PreferenceStore.get().putLong(zeroTimeKey, value)
    fun getZeroTime() = zeroTime
    fun setZeroTime(time: Long) { zeroTime = time }

    override fun startTask(withBonus: Boolean, serverTaskParams: AdEvent?) = localManager.startTask(withBonus, serverTaskParams)

    override fun startTaskAt(taskPosition: String, serverTaskParams: AdEvent?) = localManager.startTaskAt(taskPosition, serverTaskParams)

    /** A watched ad's task, paid as startTaskAt (app.ads.AdConfig's caller then waits for its TaskRewardRecord). */
    fun reportSendEvent(taskPosition: String, serverTaskParams: AdEvent?) = startTaskAt(taskPosition, serverTaskParams)

    override fun isRunning() = localManager.isRunning()

    @get:JvmName("isRunningValue")
    val isRunning get() = isRunning()

    /** Coins to one unit of cash. */
    override fun getProgress() = localManager.getProgress()

    @get:JvmName("progressValue")
    val progress get() = getProgress()
    val adExposure get() = getProgress()

    val config get() = localManager.getPolicy()

    fun refresh(withBonus: Boolean) = startTask(withBonus)

    fun incrementRewardCount() {
        PreferenceStore.get().putInt(rewardCountKey, PreferenceStore.get().getInt(rewardCountKey, 0) + 1)
    }
}
