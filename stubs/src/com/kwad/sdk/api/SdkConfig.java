// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: the SDK's start-up settings.
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;
    final boolean debug;

    private SdkConfig(String appId, boolean debug) {
        this.appId = appId;
        this.debug = debug;
    }

    public static class Builder {
        private String appId;
        private boolean debug;

        public Builder appId(String appId) { this.appId = appId; return this; }

        /**
         * This stub drops the app name and the notification flag, unlike the Kuaishou SDK, which
         * keeps them in its config.
         */
        public Builder appName(String appName) { return this; }

        public Builder showNotification(boolean show) { return this; }

        public Builder debug(boolean debug) { this.debug = debug; return this; }

        public SdkConfig build() { return new SdkConfig(appId, debug); }
    }
}
