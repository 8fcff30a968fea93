// Stand-in for the Tencent GDT (com.qq.e) SDK: an interstitial or full-screen ad. A load answers received, video
// cached and render success (or no ad for an empty placement id); show puts a placeholder over the activity: opened,
// exposure, then video complete; clicked when tapped; closed when "×" is tapped. Bid results are taken and dropped.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdPlaceholder;
import java.util.Map;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean loaded, fullScreen, shown, destroyed;
    private AdPlaceholder view;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** With server bidding: the token names the won ad; the stand-in fills it from the placement id alike. */
    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> params, String token) {
        this(activity, posId, listener);
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    /** Load parameters of the mediation layer; the stand-in fills without them. */
    public void setLoadAdParams(Object params) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean fullScreen) {
        this.fullScreen = fullScreen;
        AdPlaceholder.onMain(() -> {
            AdError error = AdError.noFill(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public void show(Activity activity) {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity activity) {
        if (!isValid()) return;
        shown = true;
        view = AdPlaceholder.overActivity(activity, posId, () -> {
            listener.onADOpened();
            listener.onADExposure();
            AdPlaceholder.onMain(() -> { if (mediaListener != null) mediaListener.onVideoComplete(); });
        }, listener::onADClicked, listener::onADClosed);
    }

    /** Loaded and neither shown nor destroyed yet. */
    public boolean isValid() {
        return loaded && !shown && !destroyed;
    }

    public int getECPM() {
        return AdPlaceholder.ecpm(posId);
    }

    /** The eCPM's band, "L1" to "L5" by steps of 10 yuan. */
    public String getECPMLevel() {
        return "L" + (getECPM() / 1000 + 1);
    }

    public String getAdNetWorkName() {
        return "gdt";
    }

    /** 2 for a full-screen video, 1 for a plain interstitial. */
    public int getAdPatternType() {
        return fullScreen ? 2 : 1;
    }

    public void sendWinNotification(Map<String, Object> params) {
    }

    public void sendLossNotification(Map<String, Object> params) {
    }

    public void destroy() {
        destroyed = true;
        if (view != null) view.detach();
    }
}
