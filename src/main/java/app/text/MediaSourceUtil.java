/*
 * Returns whatever b yields on the given s.b factory, typed as h.
 */
package app.text;

import com.anythink.expressad.exoplayer.j.h;
import com.anythink.expressad.exoplayer.j.s;

public final class MediaSourceUtil {

    public static h buildSource(s.b sourceFactory) {
        return sourceFactory.b();
    }
}
