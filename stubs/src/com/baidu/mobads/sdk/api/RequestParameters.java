// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: settings of an ad request (size, download confirmation,
// extras), which don't change the stand-in's placeholder.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public static class Builder {
        public Builder downloadAppConfirmPolicy(int policy) { return this; }

        public Builder setWidth(int width) { return this; }

        public Builder setHeight(int height) { return this; }

        public Builder addExtra(String key, String value) { return this; }

        public RequestParameters build() { return new RequestParameters(); }
    }
}
