// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: the settings given at init.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

/**
 * Only the app id is ever read back, by TTAdSdk.start; debug, mediation, theme, privacy controller
 * and the other settings are stored but have no effect in this stub, whereas the SDK applies them.
 */
public class TTAdConfig {
    private String appId, appName;
    private boolean debug, useTextureView, supportMultiProcess, useMediation;
    private int[] directDownloadNetworkType;
    private int themeStatus;
    private TTCustomController customController;
    private MediationConfig mediationConfig;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder useTextureView(boolean use) {
            config.useTextureView = use;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        public Builder useMediation(boolean use) {
            config.useMediation = use;
            return this;
        }

        public Builder setMediationConfig(MediationConfig mediationConfig) {
            config.mediationConfig = mediationConfig;
            return this;
        }

        public Builder themeStatus(int status) {
            config.themeStatus = status;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
