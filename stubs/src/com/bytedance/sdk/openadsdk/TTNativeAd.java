// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: what native (feed) ads share.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTNativeAd {
    Map<String, Object> getMediaExtraInfo();
}
