// Stand-in for the Tencent GDT (com.qq.e) SDK: video play options of a request.
package com.qq.e.ads.cfg;

/**
 * Holds the builder's settings, but the fields are private with no getters, so nothing reads them
 * and, unlike the SDK, they never affect playback.
 */
public class VideoOption {
    public static final class AutoPlayPolicy {
        public static final int ALWAYS = 1;

        private AutoPlayPolicy() {
        }
    }

    private int autoPlayPolicy = AutoPlayPolicy.ALWAYS;
    private boolean autoPlayMuted = true, detailPageMuted;

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayPolicy(int policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            option.detailPageMuted = muted;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
