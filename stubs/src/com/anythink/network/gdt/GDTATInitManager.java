// Stand-in for the TopOn (AnyThink) SDK, com.anythink.network.gdt: its Tencent GDT start-up; start-up always succeeds.
package com.anythink.network.gdt;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;

import java.util.Map;

public class GDTATInitManager extends ATInitMediation {
    private static final GDTATInitManager INSTANCE = new GDTATInitManager();

    public static GDTATInitManager getInstance() { return INSTANCE; }

    @Override
    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        // This stub reports success at once without starting the Tencent ads SDK, which the real
        // manager initializes first.
        if (callback != null) callback.onSuccess();
    }

    public String getNetworkName() { return "Tencent Ads"; }

    public String getNetworkVersion() { return "stand-in"; }
}
