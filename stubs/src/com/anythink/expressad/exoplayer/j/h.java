// Stand-in for the TopOn (AnyThink) SDK, com.anythink.expressad.exoplayer.j.h: a media source of its video player.
package com.anythink.expressad.exoplayer.j;

public interface h {
}
