// Stand-in for the TopOn (AnyThink) SDK's Kuaishou network adapter, com.anythink.network.ks: serves the stand-in's
// placeholder reward video.
package com.anythink.network.ks;

import com.anythink.rewardvideo.unitgroup.api.PlaceholderRewardVideoAdapter;

public class KSATRewardedVideoAdapter extends PlaceholderRewardVideoAdapter {
}
