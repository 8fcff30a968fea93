/*
 * Exposes dpToPx, which returns w.b applied to p.a().f() and dp.
 */
package ObmeRix;

import com.anythink.core.common.b.p;
import com.anythink.expressad.foundation.h.w;

public final class DisplayUtil {

    public static int dpToPx(float dp) {
        return w.b(p.a().f(), dp);
    }
}
