// Stand-in for the TopOn (AnyThink) SDK's Baidu network adapter, com.anythink.network.baidu: serves the stand-in's
// placeholder reward video.
package com.anythink.network.baidu;

import com.anythink.rewardvideo.unitgroup.api.PlaceholderRewardVideoAdapter;

public class BaiduATRewardedVideoAdapter extends PlaceholderRewardVideoAdapter {
}
