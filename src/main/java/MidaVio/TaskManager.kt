package MidaVio

import app.model.AdEvent

/**
 * A task manager: pays a finished task (the app's first task with startTask, a task at a position with startTaskAt).
 * app.task.TaskReporter keeps them on the device, app.model.TaskRewardReporter reports them to the server; TaskState holds both.
 */
interface TaskManager {
    fun startTask(withBonus: Boolean = false, serverTaskParams: AdEvent? = null)

    fun startTaskAt(taskPosition: String, serverTaskParams: AdEvent? = null)

    fun isRunning(): Boolean

    fun getProgress(): Float

    companion object {
        val instance get() = TaskState
        val taskRunner get() = TaskState.serverManager

        fun isRunning() = TaskState.isRunning()
        fun ensureStarted(withBonus: Boolean) = TaskState.startTask(withBonus)
        fun startTask(manager: TaskManager, withBonus: Boolean) = manager.startTask(withBonus)
        fun startTask(manager: TaskManager, taskPosition: String) = manager.startTaskAt(taskPosition)
        fun startLocalTask(manager: TaskManager, taskPosition: String) = manager.startTaskAt(taskPosition)
        /** The splash calls it once its ad shows; nothing in the app keeps a reference to the launch, so none is held here. */
        fun clearLaunchReference() = Unit
    }
}
