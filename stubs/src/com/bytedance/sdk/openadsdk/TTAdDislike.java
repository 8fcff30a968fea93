// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: the "not interested" callback of banner and feed ads;
// the stand-in calls onSelected when the placeholder's "×" is tapped.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
