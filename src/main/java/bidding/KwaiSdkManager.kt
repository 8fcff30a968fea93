/*
 * Serves TopOn as the mediation adapter for the Kuaishou SDK through one shared instance. initSDK
 * reads the app id from the server extras and initializes KsAdSDK only when that id differs from
 * the last one. requestBidInfo runs initSDK first, then asks Kuaishou for a bid token for the
 * placement and hands it to TopOn as JSON.
 */
package bidding

import android.content.Context
import android.util.Log
import com.anythink.core.api.ATBidRequestInfo
import com.anythink.core.api.ATBidRequestInfoListener
import com.anythink.core.api.ATInitMediation
import com.anythink.core.api.ATSDK
import com.anythink.core.api.MediationInitCallback
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.SdkConfig
import org.json.JSONObject
import java.lang.ref.WeakReference
import ad.detail.keys.StringDecoder

/**
 * 快手 SDK 的初始化管理（TopOn 自定义广告源使用）：以服务端参数中的应用 id 初始化一次，并提供竞价请求信息
 */
class KwaiSdkManager private constructor() : ATInitMediation() {
    companion object {
        private val instance = KwaiSdkManager()

        @JvmStatic
        fun getInstance() = instance
    }

    private var initializedAppId: String? = null

    /**
     * Synchronized so that two calls cannot both see a new id and initialize twice.
     */
    @Synchronized
    override fun initSDK(context: Context, serverExtra: Map<String, Any>?, callback: MediationInitCallback?) {
        val appId = getStringFromMap(serverExtra, StringDecoder.lookupKey("", ""))
        // An empty app id fails the callback and leaves the SDK as it was.
        if (appId.isEmpty()) {
            callback?.onFail(StringDecoder.lookupKey("", ""))
            return
        }
        if (initializedAppId != appId) {
            KsAdSDK.init(context.applicationContext, SdkConfig.Builder().appId(appId).debug(ATSDK.isNetworkLogDebug()).build())
            initializedAppId = appId
        }
        // Success is reported both after a fresh init and when the id was already set up.
        callback?.onSuccess()
    }

    fun getNetworkName() = "Kuaishou"

    fun getNetworkVersion() = ""

    /** 服务端竞价的请求信息：快手按广告位生成的竞价 token */
    fun requestBidInfo(context: Context, serverExtra: Map<String, Any>?, localExtra: Map<String, Any>?, listener: ATBidRequestInfoListener?) {
        initSDK(context, serverExtra, object : MediationInitCallback {
            override fun onSuccess() {
                val posId = getLongFromMap(serverExtra, StringDecoder.lookupKey("", ""))
                val token = KsAdSDK.getLoadManager().getBidRequestTokenV2(KsScene.Builder(posId).build())
                // A null or empty token fails the bid instead of sending it.
                if (token.isNullOrEmpty()) {
                    listener?.onFailed(StringDecoder.lookupKey("", ""))
                    return
                }
                listener?.onSuccess(object : ATBidRequestInfo() {
                    // The token is the only field of the bid request JSON, under the key token.
                    override fun toRequestJSONObject() = JSONObject().put("token", token)
                })
            }

            override fun onFail(errorMsg: String?) {
                listener?.onFailed(errorMsg)
            }
        })
    }

    /** 服务端竞价胜出时下发的广告内容，原样交给快手加载 */
    fun getPayloadInfo(payload: String?, price: Double): String? = payload

    fun reportVideoStart(requestId: String?, ad: WeakReference<*>) = logShow(requestId, ad)

    fun reportShowStart(requestId: String?, ad: WeakReference<*>) = logShow(requestId, ad)

    private fun logShow(requestId: String?, ad: WeakReference<*>) {
        // Logs only while TopOn's network debug logging is on.
        if (ATSDK.isNetworkLogDebug()) Log.i(getNetworkName(), "show $requestId ${ad.get()}")
    }
}
