/*
 * Wraps one IBasicCPUData as an ExpressFeed that exposes the data but supplies no view or ad info,
 * since both of those getters return null.
 */
package app.cpu.feed

import ads.express.ExpressFeed
import ads.express.PlatformAdInfo
import android.view.View
import com.baidu.mobads.sdk.api.IBasicCPUData

class CpuFeedItem(val cpuData: IBasicCPUData) : ExpressFeed<IBasicCPUData> {

    override fun getData() = cpuData

    override fun getView(): View? {
        return null
    }

    override fun getAdInfo(): PlatformAdInfo? {
        return null
    }
}
