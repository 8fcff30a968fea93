/*
 * Wraps one loaded item with its optional view and platform info.
 */
package ads.express

import android.view.View

/**
 * 广告数据包装接口，包含广告的基本信息和广告视图
 */
interface ExpressFeed<T> {
    fun getData(): T
    fun getView(): View?
    fun getAdInfo(): PlatformAdInfo?
}
