// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: the GroMore mediation options of a request.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * Only bidNotify is ever read back, by MediationEcpmInfo; volume, mute, extras and the splash
 * fallback have no effect.
 */
public class MediationAdSlot {
    private float volume = 1f;
    private boolean muted, bidNotify;
    private final Map<String, Object> extras = new HashMap<>();
    private MediationSplashRequestInfo splashRequestInfo;

    public boolean isBidNotify() {
        return bidNotify;
    }

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setVolume(float volume) {
            slot.volume = volume;
            return this;
        }

        public Builder setMuted(boolean muted) {
            slot.muted = muted;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            slot.bidNotify = bidNotify;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            slot.extras.put(key, value);
            return this;
        }

        public Builder setMediationSplashRequestInfo(MediationSplashRequestInfo info) {
            slot.splashRequestInfo = info;
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
