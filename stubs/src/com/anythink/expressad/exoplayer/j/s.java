// Stand-in for the TopOn (AnyThink) SDK, com.anythink.expressad.exoplayer.j.s: a media source (nothing to play in
// the stand-in); s.b is its factory, whose b() builds one.
package com.anythink.expressad.exoplayer.j;

public final class s implements h {
    public static final class b {
        public h b() { return new s(); }
    }
}
