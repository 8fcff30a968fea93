/*
 * Shows a vertical list of feed content and inserts ad placeholders at a fixed spacing, then fills
 * each placeholder when its ad arrives. setupViews reads the arguments, wires up the RecyclerView,
 * registers the fragment as the feed manager's callback and asks for the first page. Each
 * onAdLoaded turns one page into typed items (1001, 1002), inserts type 1003 placeholders and
 * starts an AdController for them. onFeedPositionChanged then puts the loaded ExpressFeed into the
 * matching placeholder. lastAdPosition carries the placeholder spacing from one page to the next,
 * and adLoaders keeps every controller so onDestroy can release them.
 */
package ad.express.feed

import imageloader.ImageLoader
import imagerequest.ImageLoadRequest
import ads.express.AdController
import ads.express.AdLoadCallback
import ads.express.OtherAdEventListener as ExpressAdListener
import ads.express.ExpressFeed
import ads.express.FeedPositionListener
import app.ads.interstitial.BaseViewBindingFragment
import databinding.ExpressFeedBinding
import extensions.setGone
import extensions.setVisible
import recycleradapter.ItemClickListener
import ad.detail.keys.StringTable
import app.cpu.feed.CpuFeedItem
import app.cpu.feed.FeedAdManager
import app.placeholder.AppLogger
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mobads.sdk.api.IBasicCPUData
import org.json.JSONException
import java.util.Collections

/**
 * The fragment implements the three callback interfaces itself, so it can be given as the listener
 * both to the feed manager and to each ad controller it creates.
 */
class ExpressFeedFragment: BaseViewBindingFragment<ExpressFeedBinding>(), AdLoadCallback<IBasicCPUData>, FeedPositionListener, ExpressAdListener {

    /**
     * The argument keys are shared by newInstance, which writes them into the Bundle, and
     * setupViews, which reads them back.
     */
    companion object Factory {
        @JvmField
        val ARG_IS_LOAD_AD = StringTable.decode("", "")
        @JvmField
        val ARG_OTHER_AD_INTERVAL = StringTable.decode("", "")
        @JvmField
        val ARG_PAGE_CODE = StringTable.decode("", "")
        @JvmField
        val ARG_FEED_POSITION = StringTable.decode("", "")

        /**
         * @param isLoadAd 是否需要加载广告
         * @param otherAdInterval 两个广告占位之间的条目数，为0时不插入广告占位
         */
        @Throws(JSONException::class)
        fun newInstance(
            isLoadAd: Boolean = false,
            otherAdInterval: Int = 0,
            pageCode: Int,
            feedPositionData: AdTrackingInfo
        ): ExpressFeedFragment {

            val fragment = ExpressFeedFragment()

            val args = Bundle()
            args.putBoolean(ARG_IS_LOAD_AD, isLoadAd)
            args.putInt(ARG_OTHER_AD_INTERVAL, otherAdInterval)
            args.putInt(ARG_PAGE_CODE, pageCode)
            // The tracking info is stored as a JSON string, so toJson can throw the JSONException
            // declared on this factory.
            args.putString(ARG_FEED_POSITION, feedPositionData.toJson().toString())
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This stops the spinners, but the retry view appears only when the list is still empty, so a
     * failed later page leaves the content already shown in place.
     */
    override fun onError(errorCode: Int, message: String?) {
        binding.refreshLayout?.finishRefresh()
        binding.loadingView.setGone()
        if (adapter.items.isEmpty()) {
            binding.retryView.setVisible()
        }
    }

    protected var isLoadAd = false
    protected var otherAdInterval = 0
    protected open var feedPosition: AdTrackingInfo? = null

    protected open var feedTag: String? = null
    /**
     * This is null until setupViews assigns it, and every call uses ?., so refresh, retry or
     * scroll before then requests nothing.
     */
    var feedController: FeedAdManager? = null
    protected var hasLoaded = false
    /**
     * -1 means no placeholder has been inserted yet; otherwise it is the adapter index of the
     * newest placeholder, used to keep the spacing across pages.
     */
    protected var lastAdPosition = -1



    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    private val adapter by lazy { AdFeedAdapter() }
    /**
     * Both values are refreshed on every scroll event and stay -1 until the first one.
     */
    protected var firstVisiblePosition = -1
    protected var lastVisiblePosition = -1


    override fun onAdLoaded(dataList: List<IBasicCPUData>) {
        binding.loadingView.setGone()
        binding.retryView.setGone()
        binding.refreshLayout?.finishRefresh()
        val list = mutableListOf<AdFeedItem>()
        val sonPositionList = mutableListOf<Int>()


        dataList.forEach {
            val imageUrls = it.imageUrls
            if (imageUrls != null) {
                imageUrls.forEach { _ ->
                    val request = ImageLoadRequest.ImageRequestBuilder(requireContext())
                        .apply { listener = this@ExpressFeedFragment }
                        .build()
                    ImageLoader.getInstance(requireContext()).load(request)
                }
            }
            // Data whose type matches this key becomes type 1002, and everything else becomes
            // 1001. The index of a 1002 item is recorded only on the first load with ads enabled,
            // so it can be moved forward below.
            if (StringTable.decode("", "") == it.type) {
                list.add(AdFeedItem(CpuFeedItem(it), 1002))
                if (isLoadAd && adapter.items.isEmpty()) {
                    sonPositionList.add(dataList.indexOf(it))
                }
            } else {
                list.add(AdFeedItem(CpuFeedItem(it), 1001))
            }

        }
        // 开启广告，并且是第一次加载的时候，把这些条目移到偶数位置
        if (isLoadAd && feedController?.requestCount == 1 && list.isNotEmpty()) {
            // 偶数位置有 (list.size + 1) / 2 个，多出的条目留在原处
            val size = minOf(sonPositionList.size, (list.size + 1) / 2)
            // For example, with 5 items and 1002 items at indexes 3 and 4, size = min(2, 3) = 2,
            // so indexes 0↔3 and 2↔4 are swapped.
            for (i in 0 until size) {
                Collections.swap(list, i * 2, sonPositionList[i])
            }
        }

        // This collects the adapter indexes of the placeholders inserted for this page, which are
        // passed to the ad controller created below.
        val mutableList = mutableListOf<Int>()
        adapter.setItems(list)
        if (otherAdInterval > 0) {
            var firstPosition = 0


            // A later page continues the spacing from the previous page's last placeholder, not
            // from index 0.
            if (lastAdPosition >= 0) {
                firstPosition = lastAdPosition + otherAdInterval + 1
            }
            // 列表长度随插入的占位增长，每轮重新比较
            var position = firstPosition
            // For example, with interval 3, no earlier placeholder and 8 items, placeholders go in
            // at 0, 4 and 8, making 11 items. The next index, 12, stops the loop, and the next
            // page starts at 8+3+1 = 12.
            while (position < adapter.items.size) {
                AppLogger.log(StringTable.decode("", "") + position)
                //加一个占位
                adapter.addItem(position, AdFeedItem(null, 1003))
                mutableList.add(position)
                lastAdPosition = position
                position += otherAdInterval + 1
            }
            if (mutableList.isNotEmpty()) {
                // Each page that receives placeholders gets its own controller, which starts
                // loading immediately and is kept so that onDestroy can destroy it.
                adLoaders.add(AdFeedFactory.create(mutableList, this, this).apply { loadAd() })
            }
        }


        if (!hasLoaded) {
            hasLoaded = true
        }
    }

    override fun onAdShown(expressFeed: ExpressFeed<*>?) {
        expressFeed?.getAdInfo()
    }

    override fun onAdClicked(expressFeed: ExpressFeed<*>?) {
        expressFeed?.getAdInfo()
    }

    override fun onFeedPositionChanged(adPosition: Int, expressFeed: ExpressFeed<*>) {
        // A report is applied only while the index is in range and still holds a placeholder, so a
        // position that has been moved or removed is ignored.
        if (
            adPosition < adapter.items.size
            &&
            adapter.items[adPosition].feedItemType == 1003
        ) {
            adapter.items[adPosition].feedData = expressFeed
            AppLogger.log(StringTable.decode("", "") + adPosition + adapter.getHeaderCount())
            // items excludes headers but adapter positions include them. With one header,
            // adPosition 4 refreshes adapter position 5.
            adapter.notifyItemChanged(adPosition + adapter.getHeaderCount())
        }
    }

    override fun getScreenName() = StringTable.decode("", "")

    override fun setupViews() {
        isLoadAd = arguments?.getBoolean(ARG_IS_LOAD_AD) ?: false
        otherAdInterval = arguments?.getInt(ARG_OTHER_AD_INTERVAL) ?: 0
        // The arguments are read before the controller is created, so the first loadAd2 call
        // already sees the isLoadAd flag from the Bundle.
        feedPosition = fromJson(arguments?.getString(ARG_FEED_POSITION))


        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        val animator: RecyclerView.ItemAnimator? = binding.recyclerView.itemAnimator
        // A zero change duration redraws a filled placeholder without the change animation.
        animator?.changeDuration = 0


        // Pull-to-refresh is switched off, so the listener below runs only if refreshing is
        // enabled again elsewhere.
        binding.refreshLayout.setRefreshEnabled(false)

        binding.refreshLayout.setOnRefreshListener { feedController?.loadAd2(isLoadAd) }



        binding.retryView.setOnClickListener {
            binding.loadingView.setVisible()
            feedController?.loadAd2(isLoadAd)
        }


        binding.recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // The next page is requested only when the last completely visible position is
                    // exactly five before itemCount. For example, with 30 items it fires at
                    // position 25.
                    if (lastVisiblePosition == layoutManager.itemCount - 5) {
                        feedController?.loadAd2(isLoadAd)
                    }
                    for (i in firstVisiblePosition..lastVisiblePosition) {
                        val view = layoutManager.findViewByPosition(i)
                        if (view?.getGlobalVisibleRect(Rect()) == true) {
                            adapter.getItem(i)?.let { item ->
                                if (!item.alreadyShown) {

                                    // The flag makes sure each item goes through this block only
                                    // once, however many times it scrolls back into view.
                                    item.alreadyShown = true
                                    if (item.feedItemType == 1002) {
                                        AppLogger.log(StringTable.decode("", "") + i)

                                        feedPosition?.let { feedPosition ->

                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            })

        // Content items of types 1001 and 1002 pass the click on to their CPU data, while
        // placeholder clicks are ignored.
        adapter.itemClickListener = ItemClickListener { adapter, view, position ->
            when ((adapter as AdFeedAdapter).getItem(position)?.feedItemType) {
                1001 -> {
                    (this.adapter.items[position].feedData as? CpuFeedItem)?.let {
                        it.cpuData.handleClick(view)
                    }

                }

                1002 -> {
                    (this.adapter.items[position].feedData as? CpuFeedItem)?.let {
                        it.cpuData.handleClick(view)
                    }
                }

                1003 -> {


                }
            }

        }

        feedController = FunctionRegistry.getOrCreateFunction(StringTable.decode("", ""))
        // The callback is registered before the first request, so that request's result reaches
        // onAdLoaded or onError.
        feedController?.setFeedLoadCallback(this@ExpressFeedFragment)
        feedController?.loadAd2(isLoadAd)


        binding.loadingView.setVisible()
    }

    open fun addHeaderView(header: View) {
        // Headers shift adapter positions, which is why onFeedPositionChanged adds
        // getHeaderCount() when it notifies the adapter.
        adapter.addHeaderView(header)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ExpressFeedBinding.inflate(inflater, container, false)

    private val adLoaders = mutableListOf<AdController>()

    override fun onDestroy() {
        super.onDestroy()
        // Every controller created in onAdLoaded is destroyed here, after the superclass teardown.
        adLoaders.forEach { it.destroy() }
    }
}
