// Stand-in for TopOn's GroMore adapter (com.alex): its start-up of the Pangle/GroMore network. The app starts Pangle
// itself (platform 1001), so start-up succeeds at once.
package com.alex;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;

import java.util.Map;

public class AlexGromoreInitManager extends ATInitMediation {
    private static final AlexGromoreInitManager INSTANCE = new AlexGromoreInitManager();

    public static AlexGromoreInitManager getInstance() { return INSTANCE; }

    @Override
    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        if (callback != null) callback.onSuccess();
    }

    public String getNetworkName() { return "Gromore"; }

    public String getNetworkVersion() { return "stand-in"; }
}
