// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.api: the state of a placement's cached ad.
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean ready;
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(boolean ready, ATAdInfo topAdInfo) {
        this.ready = ready;
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() { return ready; }

    /** The ad that would be shown next, or null when none is loaded. */
    public ATAdInfo getATTopAdInfo() { return topAdInfo; }
}
