// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: GroMore mediation settings given at init.
package com.bytedance.sdk.openadsdk.mediation.init;

/**
 * Both settings are stored and never read; they change nothing.
 */
public class MediationConfig {
    private String publisherDid;
    private boolean openAdnTest;

    public static class Builder {
        private final MediationConfig config = new MediationConfig();

        public Builder setPublisherDid(String did) {
            config.publisherDid = did;
            return this;
        }

        public Builder setOpenAdnTest(boolean test) {
            config.openAdnTest = test;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}
