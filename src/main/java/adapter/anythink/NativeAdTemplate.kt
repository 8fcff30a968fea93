/*
 * Base class for native ad layouts. A subclass supplies the layout id and bindData. render
 * inflates the layout into rootView and then hands the result to bindData.
 */
package adapter.anythink

import ads.scheduling.DeviceHelper as ScheduleUtils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class NativeAdTemplate {
    // 存储主要广告元素的列表
    val primaryViews = mutableListOf<View>()
    val secondaryViews = mutableListOf<View>()

    // 获取布局资源ID
    abstract fun getLayoutId(): Int
    /**
     * render does not call this.
     */
    abstract fun createAdView(): View
    abstract fun bindData(container: View?, topOnNativeData: PromoCard?)

    // 主要渲染流程
    fun render(rootView: ViewGroup, nativeData: PromoCard)  {
        val context = ScheduleUtils.appContext!!

        // 获取内部视图并填充数据
        val template = LayoutInflater.from(context).inflate(getLayoutId(), rootView)
        // 模板渲染数据
        bindData(template, nativeData)
    }
}
