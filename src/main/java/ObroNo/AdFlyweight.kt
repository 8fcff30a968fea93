package ObroNo

import android.app.Activity
import android.view.ViewGroup

/**
 * 一条广告：requestAd 载入，show 展示到 Activity 的容器里，用完或过期后 destroy。
 * 状态：0 新建，1 请求中，2 已载入，3 展示中，4 已展示，5 失败，6 已销毁
 */
interface AdFlyweight {
    fun getCreationTimeValue(): Long

    fun getAdState(): Int

    fun requestAd()

    fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?)

    fun showIn(activity: Activity, parentView: ViewGroup, eventListener: AdEventListener?) =
        show(activity, parentView, eventListener)

    fun showInto(activity: Activity, parentView: ViewGroup, eventListener: AdEventListener?) =
        show(activity, parentView, eventListener)

    fun destroy()
}
