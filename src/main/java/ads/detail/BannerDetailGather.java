/*
 * Passes the network banner object behind an ATBannerView's top ad to GatherEntry.gather. It reads
 * one field of the top ATAdInfo and checks that value's adapter class. It then reads a second
 * field from the adapter and passes it on only if it has the expected banner type. Any data goes
 * out through GatherEntry, and the returned map is null in every case.
 */
package ads.detail;

import ad.detail.keys.StringTable;
import reflect.util.FieldAccessor;

import com.alex.AlexGromoreBannerAdapter;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.network.gdt.GDTATBannerAdapter;
import com.b.w.core.detail.GatherEntry;
import com.b.w.core.detail.IAdsDetailGather;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.Map;

public class BannerDetailGather implements IAdsDetailGather<ATBannerView> {
    @Override
    public Map gather(ATBannerView aBanner) {

        try {
            if (aBanner != null) {
                ATAdInfo aInfo = aBanner.checkAdStatus().getATTopAdInfo();
                if (aInfo != null){
                    FieldAccessor topChile = FieldAccessor.wrap(aInfo).getField(StringTable.getString("", ""));
                    // Only GDTATBannerAdapter and AlexGromoreBannerAdapter are handled. Any other
                    // adapter is passed over with no effect.
                    if (topChile.target instanceof GDTATBannerAdapter) {
                        FieldAccessor banner = topChile.getField(StringTable.getString("", ""));
                        if (banner.target instanceof UnifiedBannerView)
                            GatherEntry.gather(banner.target);
                    }

                    else if(topChile.target instanceof AlexGromoreBannerAdapter) {
                        FieldAccessor tTNativeExpressAd = topChile.getField(StringTable.getString("", ""));
                        if(tTNativeExpressAd.target instanceof TTNativeExpressAd)
                            GatherEntry.gather(tTNativeExpressAd.target);
                    }
                }
            }
        } catch (Throwable e) {}
        // Reached after either branch or after a swallowed Throwable, so callers cannot tell
        // success from failure.
        return null;
    }
}
