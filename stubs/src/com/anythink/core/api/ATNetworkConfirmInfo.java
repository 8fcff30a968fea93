// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.api: a network's download confirmation request.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
