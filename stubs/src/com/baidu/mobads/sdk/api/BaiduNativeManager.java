// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: loads express (feed) ads of an ad place. A load answers on
// the main thread with one ad; an empty ad place id can't be filled.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId == null ? "" : adPlaceId;
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        BdPlaceholder.MAIN.post(() -> {
            if (adPlaceId.isEmpty()) {
                listener.onNoAd(BdPlaceholder.NO_AD, "no ad: empty ad place id");
                return;
            }
            List<ExpressResponse> responses = new ArrayList<>();
            responses.add(new ExpressResponse(context, adPlaceId));
            listener.onNativeLoad(responses);
        });
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> responses);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
