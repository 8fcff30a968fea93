/*
 * One shared instance initializes GDTAdSdk for the app id read from the server parameters and
 * remembers that id, so repeated calls with the same id only report success. requestBidInfo runs
 * that initialization first and, once it succeeds, answers the listener with a JSON holding the
 * app and unit ids; a failure passes its message straight to the listener. buildLoadAdParams
 * copies the server parameters, and trackExposure only logs when network debug logging is on.
 */
package com.b.w.ad.topon.customadapter

import ad.detail.keys.StringDecoder
import android.content.Context
import android.util.Log
import com.anythink.core.api.ATBidRequestInfo
import com.anythink.core.api.ATBidRequestInfoListener
import com.anythink.core.api.ATInitMediation
import com.anythink.core.api.ATSDK
import com.anythink.core.api.MediationInitCallback
import com.qq.e.comm.managers.GDTAdSdk
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * 广点通 SDK 的初始化管理（TopOn 自定义广告源使用）：以服务端参数中的应用 id 初始化一次，并提供加载与竞价参数
 */
class BitmapResourceGetter private constructor() : ATInitMediation() {
    companion object {
        private val instance = BitmapResourceGetter()

        @JvmStatic
        fun getInstance() = instance

        /** 加载参数：服务端下发的参数原样交给广告加载 */
        @JvmStatic
        fun buildLoadAdParams(serverExtra: Map<String, Any>?): Map<String, Any> = HashMap(serverExtra ?: emptyMap())
    }

    /**
     * Last app id given to GDTAdSdk.init; null until the first successful init.
     */
    private var initializedAppId: String? = null

    /**
     * Synchronized so two callers cannot both read a stale id and both run the init.
     */
    @Synchronized
    override fun initSDK(context: Context, serverExtra: Map<String, Any>?, callback: MediationInitCallback?) {
        val appId = getStringFromMap(serverExtra, StringDecoder.lookupKey("", ""))
        if (appId.isEmpty()) {
            callback?.onFail(StringDecoder.lookupKey("", ""))
            return
        }
        // A different id runs init again; e.g. ids A, A, B lead to two inits.
        if (initializedAppId != appId) {
            GDTAdSdk.init(context.applicationContext, appId)
            initializedAppId = appId
        }
        callback?.onSuccess()
    }

    /** 服务端竞价的请求信息：应用 id 与广告位 id */
    fun requestBidInfo(context: Context, serverExtra: Map<String, Any>?, localExtra: Map<String, Any>?, listener: ATBidRequestInfoListener?) {
        // The callback runs inside initSDK, so the listener is answered before this method
        // returns.
        initSDK(context, serverExtra, object : MediationInitCallback {
            override fun onSuccess() {
                val appId = getStringFromMap(serverExtra, StringDecoder.lookupKey("", ""))
                val unitId = getStringFromMap(serverExtra, StringDecoder.lookupKey("", ""))
                listener?.onSuccess(object : ATBidRequestInfo() {
                    override fun toRequestJSONObject() = JSONObject().put("app_id", appId).put("unit_id", unitId)
                })
            }

            override fun onFail(errorMsg: String?) {
                listener?.onFailed(errorMsg)
            }
        })
    }

    fun trackExposure(requestId: String?, ad: WeakReference<Any>) {
        if (ATSDK.isNetworkLogDebug()) Log.i("GDT", "exposure $requestId ${ad.get()}")
    }
}
