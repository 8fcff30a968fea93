/*
 * Requests content-feed items through NativeCPUManager and passes them to an AdLoadCallback.
 * loadAd2 starts a request only while loadState is idle, numbering it with requestCount, and
 * onAdError or onAdLoaded set the state back to idle. Items that arrive while no callback is set
 * wait in loadedAds until setFeedLoadCallback hands them over. The manager is built lazily on
 * first use, with this instance as its listener.
 */
package app.cpu.feed

import ad.detail.keys.StringDecoder
import ads.scheduling.StrategyManager
import ads.express.AdLoadCallback
import ads.scheduling.DeviceHelper as SchedulingHelper
import app.placeholder.AppLogger as AppLog
import com.baidu.mobads.sdk.api.CPUAdRequest
import com.baidu.mobads.sdk.api.CpuLpFontSize
import com.baidu.mobads.sdk.api.IBasicCPUData
import com.baidu.mobads.sdk.api.NativeCPUManager

class FeedAdManager : NativeCPUManager.CPUAdListener {

    companion object {
        /**
         * 默认广告请求超时时长(ms)
         */
        private const val DEFAULT_REQUEST_TIMEOUT_MILLS = 7 * 1000

        const val CODE_LOAD_START = 1001
        const val CODE_LOAD_END = 1002
        const val CODE_LOAD_TIMEOUT = 1003
    }

    // 空闲
    private var STATE_IDLE = 0
    // 加载中
    private val STATE_LOADING = 1

    /**
     * 广告产品信息的位置ID，开发者填写广告位ID
     */
    val placeId: Int = 1022
    /**
     * 广告请求时长的平台初始配置
     */
    private val requestTimeoutMillis: Int = DEFAULT_REQUEST_TIMEOUT_MILLS

    /**
     * 保存当前广告加载状态
     */
    var loadState = STATE_IDLE

    /**
     * Holds items loaded while no callback was set; it is replaced by a new empty list once handed
     * to a callback.
     */
    private var loadedAds: MutableList<IBasicCPUData> = ArrayList()

    /**
     * Counts started requests and is passed as the first argument to loadAd; only this class can
     * change it.
     */
    var requestCount = 0
        private set
    private var feedLoadCallback: AdLoadCallback<IBasicCPUData>? = null
    private val managerLazy = lazy {
        // appContext must be set before the first getNativeManager or loadAd2 call, or the !!
        // throws.
        val context = SchedulingHelper.appContext!!

        // 实例化NativeCPUManager
        val cpuManager = NativeCPUManager(
            context, StrategyManager.instance.getPlatformName(3),
            this@FeedAdManager
        )
        val appConfirm = CPUAdRequest.Builder()
        // 如果要修改二次确认弹窗的配置，在这里setDownloadAppConfirmPolicy
        appConfirm.setDownloadAppConfirmPolicy(2)
        appConfirm.setCustomUserId(SchedulingHelper.getOrCreateCache().privacyConfig.userId)
        cpuManager.setRequestParameter(appConfirm.build())
        cpuManager.setRequestTimeoutMillis(requestTimeoutMillis)

        // 落地页参数：关闭深色模式，常规字号
        val paramBuilder = appConfirm
            .setLpDarkMode(false)
            .setLpFontSize(CpuLpFontSize.REGULAR)
        // Reuses the same builder, so this second parameter set also keeps the confirm policy and
        // user ID set above.
        cpuManager.setRequestParameter(paramBuilder.build())
        cpuManager
    }

    fun getNativeManager() = managerLazy.value

    fun loadAd2(isShowAd: Boolean) {
        // For example, when idle with requestCount 2, the count becomes 3 and request 3 is sent;
        // further calls only log until a listener callback resets loadState.
        if (loadState == STATE_IDLE) {
            requestCount++
            AppLog.debug(StringDecoder.decode("", "") + requestCount)
            loadState = STATE_LOADING
            getNativeManager().loadAd(requestCount, placeId, isShowAd)
        } else {
            AppLog.info(StringDecoder.decode("", "") + requestCount)
        }
    }

    fun setFeedLoadCallback(callback: AdLoadCallback<IBasicCPUData>?) {
        // Buffered items are delivered first so nothing loaded earlier is lost; a null callback
        // leaves the buffer intact.
        if (callback != null && loadedAds.size > 0) {
            //将已经完成的加载的广告拿走
            callback.onAdLoaded(loadedAds)
            loadedAds = ArrayList()
        }
        feedLoadCallback = callback
    }

    override fun onAdError(message: String?, code: Int) {
        AppLog.info(StringDecoder.decode("", "") + code + StringDecoder.decode("", "") + message)
        // Undoes the increment from loadAd2 so the next request reuses the number, without going
        // below zero.
        if (requestCount > 0) {
            requestCount--
        }
        loadState = STATE_IDLE
        feedLoadCallback?.onError(code, message)
    }

    override fun onAdLoaded(listAds: MutableList<IBasicCPUData>?) {
        AppLog.info(StringDecoder.decode("", "") + requestCount)
        loadState = STATE_IDLE
        //保存加载的广告
        if (listAds != null) {
            if (feedLoadCallback == null) {
                loadedAds.addAll(listAds)
            } else {
                feedLoadCallback!!.onAdLoaded(listAds)
            }
        } else {
            // A null list is reported as error 10001; requestCount is kept, and the state has
            // already been reset to idle.
            feedLoadCallback?.onError(10001, StringDecoder.decode("", ""))
        }
    }

    override fun onDisLikeAdClick(position: Int, reason: String?) {
        AppLog.debug(StringDecoder.decode("", "") + position + StringDecoder.decode("", "") + reason)
    }

    override fun onExitLp() {
        AppLog.debug(StringDecoder.decode("", ""))
    }

    override fun onLpCustomEventCallBack(
        data: HashMap<String, Any>?,
        listener: NativeCPUManager.DataPostBackListener?
    ) {
        AppLog.debug(StringDecoder.decode("", "") + data)
    }

    override fun onVideoDownloadFailed() {
        AppLog.warn(StringDecoder.decode("", ""))
    }

    override fun onVideoDownloadSuccess() {
        AppLog.debug(StringDecoder.decode("", ""))
    }
}
