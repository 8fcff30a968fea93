package ObroNo

import android.app.Activity

/**
 * Activity生命周期回调基类
 */
open class ActivityCallback {
    /**
     * Activity创建
     */
    open fun onCreated(activity: Activity) {}

    /**
     * Activity开始
     */
    open fun onStarted(activity: Activity) {}

    /**
     * Activity恢复
     */
    open fun onResumed(activity: Activity) {}

    /**
     * Activity暂停
     */
    open fun onPaused(activity: Activity) {}

    /**
     * Activity停止
     */
    open fun onStopped(activity: Activity) {}

    /**
     * Activity销毁
     */
    open fun onDestroyed(activity: Activity) {}
}
