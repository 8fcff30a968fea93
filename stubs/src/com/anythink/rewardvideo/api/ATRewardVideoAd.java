// Stand-in for the TopOn (AnyThink) SDK, com.anythink.rewardvideo.api: a reward-video placement.
//
// TopOn mediates: a placement's ad sources come from its config. The stand-in reads that config from the placement id
// the app's strategy gives: a plain id has one source, the stand-in's own placeholder; an id that is a JSON object
//   {"id": "<placement>", "sources": [{"class": "<CustomRewardVideoAdapter subclass>", "server": {<server params>},
//                                       "bidding": true, "price": <yuan, for a source that doesn't bid>, "firm": <network firm id>}]}
// names each source's adapter class, created by reflection, with the server parameters it is handed. Bidding sources
// (the default) bid through startBiddingRequest, the others load through loadCustomNetworkAd; the highest price wins,
// and each bid's notice hears that it won or lost. An empty placement id, or no source that fills, answers an error.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.Placeholder;
import com.anythink.core.common.TrackingInfo;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.anythink.rewardvideo.unitgroup.api.PlaceholderRewardVideoAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ATRewardVideoAd {
    private final Context context;
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdSourceStatusListener statusListener;
    private Map<String, Object> localExtra = new HashMap<>();
    private int round;
    private List<Source> sources = new ArrayList<>();
    private Source winner;
    private Runnable timeout;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId == null ? "" : placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) { this.listener = listener; }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) { this.statusListener = listener; }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra != null ? new HashMap<>(localExtra) : new HashMap<>();
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(winner != null, winner != null ? winner.info() : null);
    }

    public void load() {
        final int current = ++round;
        // Each load drops the ad that was ready, so checkAdStatus reports not ready until this
        // load ends; the real SDK keeps a cached ad ready while it loads.
        winner = null;
        sources = new ArrayList<>();
        JSONArray config;
        try {
            config = sourcesOf(placementId);
        } catch (JSONException e) {
            config = new JSONArray();
        }
        for (int i = 0; i < config.length(); i++) {
            JSONObject source = config.optJSONObject(i);
            if (source != null) sources.add(new Source(source, current, i));
        }
        if (sources.isEmpty()) {
            Placeholder.MAIN.post(() -> { if (current == round && listener != null) listener.onRewardedVideoAdFailed(Placeholder.noFill(placementId)); });
            return;
        }
        long wait = 0;
        for (Source source : sources) wait = Math.max(wait, source.adapter != null ? source.adapter.mFetchAdTimeout : 0);
        timeout = () -> finish(current);
        Placeholder.MAIN.postDelayed(timeout, wait);
        for (Source source : new ArrayList<>(sources)) source.start();
    }

    /** The placement's sources: those of its JSON config, or the stand-in's own placeholder for a plain id. */
    private static JSONArray sourcesOf(String placementId) throws JSONException {
        if (placementId.isEmpty()) return new JSONArray();
        if (!placementId.trim().startsWith("{")) {
            JSONObject server = new JSONObject().put(PlaceholderRewardVideoAdapter.PLACEMENT_ID, placementId);
            return new JSONArray().put(new JSONObject()
                    .put("class", PlaceholderRewardVideoAdapter.class.getName()).put("server", server));
        }
        JSONArray sources = new JSONObject(placementId).optJSONArray("sources");
        return sources != null ? sources : new JSONArray();
    }

    public void show(Activity activity) {
        Source shown = winner;
        if (shown == null) {
            if (listener != null) listener.onRewardedVideoAdPlayFailed(new AdError("4004", "no ad ready", "", ""), Placeholder.info(placementId));
            return;
        }
        CustomRewardVideoAdapter adapter = shown.adapter.mThirdPartyAdapter != null ? shown.adapter.mThirdPartyAdapter : shown.adapter;
        adapter.mImpressionListener = shown;
        if (shown.notice != null) shown.notice.notifyBidDisplay(true, shown.price * shown.notice.getNoticePriceCurrency().perYuan);
        adapter.show(activity);
    }

    private void finish(int current) {
        if (current != round || timeout == null) return;
        Placeholder.MAIN.removeCallbacks(timeout);
        timeout = null;
        Source best = null;
        Source second = null;
        AdError lastError = null;
        for (Source source : sources) {
            if (!source.filled) {
                if (source.error != null) lastError = source.error;
                continue;
            }
            if (best == null || source.price > best.price) {
                second = best;
                best = source;
            } else if (second == null || source.price > second.price) {
                second = source;
            }
        }
        if (best == null) {
            if (listener != null) listener.onRewardedVideoAdFailed(lastError != null ? lastError : Placeholder.noFill(placementId));
            return;
        }
        double secondPrice = second != null ? second.price : best.price;
        Map<String, Object> extra = new HashMap<>();
        extra.put("winner_firm_id", best.firm);
        extra.put("winner_placement_id", best.adapter.getNetworkPlacementId());
        for (Source source : sources) {
            if (!source.filled || source.notice == null) continue;
            int unit = source.notice.getNoticePriceCurrency().perYuan;
            if (source == best) {
                source.notice.notifyBidWin(best.price * unit, secondPrice * unit, extra);
            } else {
                source.notice.notifyBidLoss("1", best.price * unit, extra);
            }
        }
        for (Source source : sources) if (source != best && source.filled) source.adapter.destory();
        winner = best;
        if (listener != null) listener.onRewardedVideoAdLoaded();
    }

    /** One ad source of the current request: it hears the adapter's load, bid and show. */
    private final class Source implements ATCustomLoadListener, ATBiddingListener, CustomRewardedVideoEventListener {
        final CustomRewardVideoAdapter adapter;
        final boolean bidding;
        final int firm;
        final int current;
        final Map<String, Object> server = new HashMap<>();
        double price;
        boolean answered;
        boolean filled;
        AdError error;
        ATBiddingNotice notice;

        Source(JSONObject config, int current, int index) {
            this.current = current;
            bidding = config.optBoolean("bidding", true);
            firm = config.optInt("firm", 0);
            price = config.optDouble("price", 0);
            JSONObject params = config.optJSONObject("server");
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    server.put(key, params.opt(key));
                }
            }
            CustomRewardVideoAdapter created = null;
            try {
                created = (CustomRewardVideoAdapter) Class.forName(config.optString("class"))
                        .getDeclaredConstructor().newInstance();
                created.setTrackingInfo(new TrackingInfo(placementId.hashCode() + "_" + current + "_" + index));
                created.mLoadListener = this;
                if (bidding) created.mBiddingListener = this;
            } catch (ReflectiveOperationException | ClassCastException e) {
                error = new AdError("2002", "adapter not found", "", config.optString("class"));
            }
            adapter = created;
        }

        ATAdInfo info() {
            String id = adapter != null ? adapter.getNetworkPlacementId() : "";
            return new ATAdInfo(firm, id, price, adapter != null ? adapter.getNetworkInfoMap() : null);
        }

        void start() {
            if (statusListener != null) {
                if (bidding) statusListener.onAdSourceBiddingAttempt(info());
                else statusListener.onAdSourceAttempt(info());
            }
            if (adapter == null) {
                answer(false);
                return;
            }
            Map<String, Object> local = new HashMap<>(localExtra);
            if (bidding) {
                if (!adapter.startBiddingRequest(context, server, local, this)) {
                    error = new AdError("2001", "bidding not started", "", adapter.getClass().getName());
                    answer(false);
                }
            } else {
                adapter.loadCustomNetworkAd(context, server, local);
            }
        }

        private void answer(boolean ok) {
            Placeholder.MAIN.post(() -> {
                if (answered || current != round) return;
                answered = true;
                filled = ok;
                if (statusListener != null) {
                    if (ok && bidding) statusListener.onAdSourceBiddingFilled(info());
                    else if (ok) statusListener.onAdSourceLoadFilled(info());
                    else if (bidding) statusListener.onAdSourceBiddingFail(info(), error);
                    else statusListener.onAdSourceLoadFail(info(), error);
                }
                for (Source source : sources) if (!source.answered) return;
                finish(current);
            });
        }

        @Override
        public void onAdDataLoaded() {}

        @Override
        public void onAdCacheLoaded() {
            if (!bidding) answer(true);
        }

        @Override
        public void onAdLoadError(String errorCode, String errorMsg) {
            if (error == null) error = new AdError("2001", "network error", errorCode, errorMsg);
            answer(false);
        }

        @Override
        public void onC2SBiddingResultWithCache(ATBiddingResult result, Object baseAd) {
            price = result.price / result.currency.perYuan;
            notice = result.notice;
            answer(true);
        }

        @Override
        public void onRewardedVideoAdPlayStart() { if (listener != null) listener.onRewardedVideoAdPlayStart(info()); }

        @Override
        public void onRewardedVideoAdPlayEnd() { if (listener != null) listener.onRewardedVideoAdPlayEnd(info()); }

        @Override
        public void onRewardedVideoAdPlayFailed(String errorCode, String errorMsg) {
            if (listener != null) listener.onRewardedVideoAdPlayFailed(new AdError("4005", "play failed", errorCode, errorMsg), info());
        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (winner == this) winner = null;
            if (listener != null) listener.onRewardedVideoAdClosed(info());
        }

        @Override
        public void onRewardedVideoAdPlayClicked() { if (listener != null) listener.onRewardedVideoAdPlayClicked(info()); }

        @Override
        public void onReward() { if (listener != null) listener.onReward(info()); }

        @Override
        public void onDownloadConfirm(Context context, ATNetworkConfirmInfo confirmInfo) {}
    }
}
