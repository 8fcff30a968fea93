// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.api: start-up and global settings. Start-up always succeeds.
package com.anythink.core.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.anythink.core.common.b.p;

import java.util.HashMap;
import java.util.Map;

public final class ATSDK {
    private static boolean networkLogDebug;
    private static String appId;
    private static ATPrivacyConfig privacyConfig;
    private static final Map<String, Object> customMap = new HashMap<>();

    private ATSDK() {}

    /**
     * The app key is ignored here and nothing is fetched. The real SDK starts with the app id and
     * key and pulls its settings from its servers.
     */
    public static void init(Context context, String appId, String appKey) {
        p.a().a(context);
        ATSDK.appId = appId;
        if (networkLogDebug) Log.i("anythink", "init appId=" + appId);
    }

    /** Values the app attaches to its requests (the stand-in shows them in its integration log). */
    public static void initCustomMap(Map<String, Object> map) {
        customMap.clear();
        if (map != null) customMap.putAll(map);
    }

    public static void setNetworkLogDebug(boolean debug) { networkLogDebug = debug; }

    public static boolean isNetworkLogDebug() { return networkLogDebug; }

    /**
     * This only logs one line, while the real SDK checks each integrated network's setup.
     */
    public static void integrationChecking(Context context) {
        Log.i("anythink", "integration: stand-in SDK, appId=" + appId + ", custom map " + customMap.keySet());
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        if (callback == null) return;
        String oaid = privacyConfig != null ? privacyConfig.getDevOaid() : "";
        callback.deviceInfo("{\"model\":\"" + Build.MODEL + "\",\"oaid\":\"" + oaid + "\"}");
    }

    public static void setATPrivacyConfig(ATPrivacyConfig config) { privacyConfig = config; }
}
