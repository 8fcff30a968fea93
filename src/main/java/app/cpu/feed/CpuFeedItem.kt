package app.cpu.feed

import ads.express.ExpressFeed
import ads.express.PlatformAdInfo
import android.view.View
import com.baidu.mobads.sdk.api.IBasicCPUData

class CpuFeedItem(private val data: IBasicCPUData) : ExpressFeed {

    override fun getData() = data

    override fun getView(): View? {
        return null
    }

    override fun getAdInfo(): PlatformAdInfo? {
        return null
    }
}
