// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: events of a full-screen or reward video.
package com.baidu.mobads.sdk.api;

public interface ScreenVideoAdListener {
    void onAdLoaded();

    void onAdFailed(String reason);

    void onAdShow();

    void onAdClick();

    void onAdClose(float playScale);

    void onAdSkip(float playScale);

    void playCompletion();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();
}
