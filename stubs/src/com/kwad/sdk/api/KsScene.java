// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: an ad request. The stand-in fills it by position id and count;
// the layout settings don't change its placeholder.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;

import java.util.Map;

public class KsScene {
    final long posId;
    final int adNum;

    private KsScene(long posId, int adNum) {
        this.posId = posId;
        this.adNum = adNum;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;

        public Builder(long posId) { this.posId = posId; }

        public Builder adNum(int adNum) { this.adNum = adNum; return this; }

        public Builder screenOrientation(int orientation) { return this; }

        public Builder width(int width) { return this; }

        public Builder height(int height) { return this; }

        public Builder rewardCallbackExtraData(Map<String, String> extra) { return this; }

        public Builder setNativeAdExtraData(NativeAdExtraData data) { return this; }

        public Builder setBidResponseV2(String bidResponse) { return this; }

        public KsScene build() { return new KsScene(posId, Math.max(1, adNum)); }
    }
}
