/*
 * Lives for one intent only: both creation and a new intent hand the intent to WxLoginManager's
 * API with this activity as handler, then close. Only SendAuth responses go on, posted at once
 * with their state, error code and code under WxAuthResult's class name.
 */
package com.sofomob.fcwalk.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.wxlogin.WxAuthResult
import app.wxlogin.WxLoginManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import eventbus.EventBus
import eventbus.EventBusProvider

// WeChat's response entry: reads WeChat's answer and posts it to the screen that asked for the sign-in
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null API leaves the intent unhandled, and the activity still finishes.
        WxLoginManager.wxApi?.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the intent being handled.
        setIntent(intent)
        WxLoginManager.wxApi?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            EventBusProvider.get(EventBus::class.java)
                .post(WxAuthResult::class.java.name, WxAuthResult(resp.state, resp.errCode, resp.code), 0)
        }
    }
}
