// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: the older interstitial (the app loads none; its detail
// gatherers only name the class).
package com.baidu.mobads.sdk.api;

public class InterstitialAd {
}
