// Stand-in for TopOn's GroMore adapter (com.alex): its reward-video adapter, serving the stand-in's placeholder.
package com.alex;

import com.anythink.rewardvideo.unitgroup.api.PlaceholderRewardVideoAdapter;

public class AlexGromoreRewardedVideoAdapter extends PlaceholderRewardVideoAdapter {
}
