// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: how a video ad plays (the stand-in's placeholder has no video,
// so the settings change nothing).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public Builder showLandscape(boolean landscape) { return this; }

        public Builder skipThirtySecond(boolean skip) { return this; }

        public Builder videoSoundEnable(boolean enable) { return this; }

        public KsVideoPlayConfig build() { return new KsVideoPlayConfig(); }
    }
}
