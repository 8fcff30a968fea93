// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: constants the app passes.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
}
