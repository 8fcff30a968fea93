// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: the content feed (CPU) of a channel. A load of page n
// answers on the main thread with PAGE_SIZE items made from the channel and page (news; with isShowAd, every fifth
// is an ad); an empty app id answers an error. Items carry no images, and a click opens no landing page.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NativeCPUManager {
    public static final int PAGE_SIZE = 10;
    private final String appId;
    private final CPUAdListener listener;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.appId = appId == null ? "" : appId;
        this.listener = listener;
    }

    public void setRequestParameter(CPUAdRequest request) {}

    public void setRequestTimeoutMillis(int timeoutMillis) {}

    public void loadAd(int pageIndex, int channelId, boolean isShowAd) {
        BdPlaceholder.MAIN.post(() -> {
            if (appId.isEmpty()) {
                listener.onAdError("no content: empty app id", BdPlaceholder.NO_AD);
                return;
            }
            List<IBasicCPUData> items = new ArrayList<>();
            for (int i = 0; i < PAGE_SIZE; i++) {
                items.add(new Item(channelId, (pageIndex - 1) * PAGE_SIZE + i + 1, isShowAd && i % 5 == 4));
            }
            listener.onAdLoaded(items);
        });
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> items);

        void onAdError(String message, int code);

        void onDisLikeAdClick(int position, String reason);

        void onExitLp();

        void onLpCustomEventCallBack(HashMap<String, Object> data, DataPostBackListener listener);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    /** Where a landing page's custom event sends its answer. */
    public interface DataPostBackListener {
    }

    private static final class Item implements IBasicCPUData {
        private final int channelId;
        private final int number;
        private final boolean ad;

        Item(int channelId, int number, boolean ad) {
            this.channelId = channelId;
            this.number = number;
            this.ad = ad;
        }

        @Override public String getType() { return ad ? "ad" : "news"; }

        @Override public String getTitle() { return (ad ? "Ad " : "News ") + channelId + "-" + number; }

        @Override public String getAuthor() { return "Channel " + channelId; }

        @Override public String getUpdateTime() {
            return String.format(Locale.US, "2024-01-%02d %02d:00:00", 1 + number % 28, number % 24);
        }

        @Override public int getPlayCounts() { return number * 1000; }

        @Override public String getThumbUrl() { return ""; }

        @Override public List<String> getImageUrls() { return Collections.emptyList(); }

        @Override public List<String> getSmallImageUrls() { return Collections.emptyList(); }

        @Override public String getBrandName() { return ad ? "Brand " + number : ""; }

        @Override public boolean isNeedDownloadApp() { return false; }

        @Override public String getAppVersion() { return ""; }

        @Override public String getAppPublisher() { return ""; }

        @Override public String getAppPrivacyUrl() { return ""; }

        @Override public String getAppPermissionUrl() { return ""; }

        @Override public void onImpression(View view) {}

        @Override public void handleClick(View view) {}
    }
}
