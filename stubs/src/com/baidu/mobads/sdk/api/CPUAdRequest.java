// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: settings of a content feed request (user id, landing page
// look, download confirmation), which don't change the stand-in's items.
package com.baidu.mobads.sdk.api;

public class CPUAdRequest {
    public static class Builder {
        public Builder setDownloadAppConfirmPolicy(int policy) { return this; }

        public Builder setCustomUserId(String userId) { return this; }

        public Builder setLpDarkMode(boolean darkMode) { return this; }

        public Builder setLpFontSize(CpuLpFontSize fontSize) { return this; }

        public CPUAdRequest build() { return new CPUAdRequest(); }
    }
}
