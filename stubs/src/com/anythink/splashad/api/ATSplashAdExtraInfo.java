// Stand-in for the TopOn (AnyThink) SDK, com.anythink.splashad.api: how a splash ad was dismissed.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
