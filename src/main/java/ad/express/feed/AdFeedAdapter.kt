/*
 * Binds feed ad rows in a list. All three registered item types share one layout, and convert
 * sends type 1003 to the express path, which inserts the view the feed supplies. Every other type
 * goes to the CPU path, which builds a card from the item's IBasicCPUData, records an impression
 * and registers a click on the container. Both paths clear the container first because rows are
 * reused, and old ad views would otherwise pile up.
 */
package ad.express.feed

import ad.resources.ids.CpuAdCardView
import app.ads.interstitial.AppResources
import com.baidu.mobads.sdk.api.IBasicCPUData
import adapter.AdConfig
import adapter.MultiItemAdapter
import android.view.ViewGroup
import android.widget.RelativeLayout

class AdFeedAdapter : MultiItemAdapter<AdFeedItem, AdConfig>(null) {
    init {
        addItemType(1001, AppResources.FeedLayouts.AD_LAYOUT)
        addItemType(1002, AppResources.FeedLayouts.AD_LAYOUT)
        addItemType(1003, AppResources.FeedLayouts.AD_LAYOUT)
    }

    override fun convert(helper: AdConfig?, item: AdFeedItem?) {
        item ?: return
        when (item.feedItemType) {
            1003 -> {
                bindExpressAd(helper, item)
            }
            else -> {
                bindCpuAd(helper, item)
            }
        }
    }

    private fun bindExpressAd(helper: AdConfig?, item: AdFeedItem) {
        val vh = helper ?: return
        val adLayout = vh.getView<ViewGroup>(AppResources.ActivityIds.AD_CONTAINER)
        adLayout.removeAllViews()
        // The container is already cleared when feedData is null, so a reused row shows no stale
        // ad.
        val adFeed = item.feedData ?: return
        val adView = adFeed.getView()
        adLayout.addView(adView)
    }

    private fun bindCpuAd(helper: AdConfig?, item: AdFeedItem) {
        val vh = helper ?: return
        val data = item.feedData?.getData() as IBasicCPUData
        val adLayout = vh.getView<RelativeLayout>(AppResources.ActivityIds.AD_CONTAINER)
        if (adLayout.childCount > 0) {
            adLayout.removeAllViews()
        }
        // A new card is made on every bind and added to the emptied container, so the row holds
        // only this item's card.
        val cpuAdCardView = CpuAdCardView(mContext)

        if (cpuAdCardView.parent != null) {
            (cpuAdCardView.parent as ViewGroup).removeView(cpuAdCardView)
        }
        //绑定广告素材数据到广告界面
        cpuAdCardView.bindData(data)
        //添加到布局上
        adLayout.addView(cpuAdCardView)
        //添加信息流素材的监测曝光
        data.onImpression(adLayout)
        //添加信息流素材的点击事件
        vh.addOnClickListener(AppResources.ActivityIds.AD_CONTAINER)
    }
}
