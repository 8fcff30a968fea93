// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: a native ad (the app loads none; it only settles their auctions).
package com.kwad.sdk.api;

public class KsNativeAd extends BaseKSAd {
    KsNativeAd(KsScene scene, int index) { super(scene, index); }
}
