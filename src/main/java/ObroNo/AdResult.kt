/*
 * Stands in for an ad that failed to load. Its state is always 5, request and destroy do nothing,
 * and show passes the stored error to the listener, if there is one.
 */
package ObroNo

import android.app.Activity
import android.os.SystemClock
import android.view.ViewGroup
import app.error.AppError

/**
 * 载入失败的结果：缓存与回调里代替广告，展示时把错误交给监听
 */
class AdResult(val error: AppError) : AdFlyweight {
    private val creationTime = SystemClock.elapsedRealtime()

    override fun getCreationTimeValue(): Long = creationTime

    override fun getAdState(): Int = 5

    override fun requestAd() {}

    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?) {
        flyweightShowCallback?.onAdShowError(error)
    }

    override fun destroy() {}
}
