// Stand-in for the WeChat OpenSDK's WXAPIFactory (com.tencent.mm.opensdk). WeChat (a sign-in service and a host
// app) isn't here, so the handle it creates plays the WeChat app's part: WeChat counts as installed, and a
// SendAuth.Req is answered at once by starting the app's own <package>.wxapi.WXEntryActivity with a SendAuth.Resp
// (read back by handleIntent) that carries a fresh sign-in code. The system property "wechat.stub.result" picks
// the user's answer: "cancel" (ERR_USER_CANCEL), "denied" (ERR_AUTH_DENIED), anything else signs in (ERR_OK).
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.concurrent.atomic.AtomicInteger;

public final class WXAPIFactory {
    public static final String RESULT_PROPERTY = "wechat.stub.result";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WeChatApp(context, appId);
    }

    private static final class WeChatApp implements IWXAPI {
        private static final String KEY_ERR = "wechat_stub_errCode";
        private static final String KEY_CODE = "wechat_stub_code";
        private static final String KEY_STATE = "wechat_stub_state";
        private static final String KEY_TRANSACTION = "wechat_stub_transaction";
        private static final AtomicInteger requests = new AtomicInteger();

        private final Context context;
        private final String appId;

        WeChatApp(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req)) return false;
            SendAuth.Req auth = (SendAuth.Req) req;
            String choice = System.getProperty(RESULT_PROPERTY, "ok");
            int errCode = "cancel".equals(choice) ? BaseResp.ErrCode.ERR_USER_CANCEL
                    : "denied".equals(choice) ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
            String pkg = context.getPackageName();
            Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(KEY_ERR, errCode)
                    .putExtra(KEY_STATE, auth.state)
                    .putExtra(KEY_TRANSACTION, auth.transaction);
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                intent.putExtra(KEY_CODE, "code-" + appId + "-" + requests.incrementAndGet()
                        + (auth.state != null ? "-" + auth.state : ""));
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.w("WeChatStub", "no " + pkg + ".wxapi.WXEntryActivity to answer", e);
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(KEY_ERR)) return false;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(KEY_ERR, BaseResp.ErrCode.ERR_OK);
            resp.code = intent.getStringExtra(KEY_CODE);
            resp.state = intent.getStringExtra(KEY_STATE);
            resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
