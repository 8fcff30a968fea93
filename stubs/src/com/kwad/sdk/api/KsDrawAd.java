// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: a draw (vertical video) ad (the app loads none; it only settles their auctions).
package com.kwad.sdk.api;

public class KsDrawAd extends BaseKSAd {
    KsDrawAd(KsScene scene, int index) { super(scene, index); }
}
