// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: init and start; start succeeds once init had an app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    static Context context;
    private static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TTAdSdk.config = config;
    }

    public static void start(Callback callback) {
        AdPlaceholder.onMain(() -> {
            // Only a missing or empty app id makes start fail; nothing else in the config is
            // checked.
            if (config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
                callback.fail(4000, "init was not called with an app id");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
