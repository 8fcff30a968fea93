/*
 * Groups integer IDs for views, one layout, one dimension and several drawables into nested
 * constant holders, so ad code can refer to them by constant name. Some values are bare literals
 * and the rest are taken from the app's generated R class. Literal static final ints are copied
 * into every class that reads them, so changing one means recompiling those readers too.
 */
package ad.resources.ids;

import com.sofomob.fcwalk.R;

public final class AdResourceIds {

    public static final class ViewIds {

        /**
         * These literals stay fixed whatever the resource table later assigns, unlike the R-based
         * entries further down. They must be updated by hand if the resources they pair with are
         * renumbered.
         */
        public static final int viewIdOne = 2131296691;
        public static final int viewIdTwo = 2131296692;
        public static final int viewIdThree = 2131296693;
        public static final int viewIdFour = 2131296694;
        public static final int viewIdFive = 2131296730;
        public static final int viewIdSix = 2131296731;
        public static final int viewIdSeven = 2131296734;
        public static final int viewIdEight = 2131296762;
        public static final int viewIdNine = 2131296957;
        public static final int viewIdTen = 2131297095;
        public static final int viewIdEleven = 2131297096;
        public static final int viewIdTwelve = 2131297097;
        public static final int viewIdThirteen = 2131297098;
        public static final int viewIdFourteen = 2131297193;
        public static final int viewIdFifteen = 2131297949;
        public static final int viewIdSixteen = 2131298098;
        public static final int viewIdSeventeen = 2131298108;
        public static final int viewIdEighteen = 2131298386;
        public static final int viewIdNineteen = 2131299040;

        // the views of the content-feed card (CpuAdCardView)
        public static final int title = R.id.title;
        public static final int thumb_1 = R.id.thumb_1;
        public static final int thumb_2 = R.id.thumb_2;
        public static final int thumb_3 = R.id.thumb_3;
        public static final int single_thumb = R.id.single_thumb;
        public static final int badge = R.id.badge;
        public static final int author_row = R.id.author_row;
        public static final int author = R.id.author;
        public static final int update_time = R.id.update_time;
        public static final int info_icon = R.id.info_icon;
        public static final int app_info_panel = R.id.app_info_panel;
        public static final int brand = R.id.brand;
        public static final int version = R.id.version;
        public static final int privacy_link = R.id.privacy_link;
        public static final int permission_link = R.id.permission_link;
        public static final int publisher = R.id.publisher;
    }

    public static final class LayoutIds {

        /**
         * Taken from R like the named view IDs, so it follows the resource table instead of being
         * fixed by hand.
         */
        public static final int cpu_ad_card = R.layout.cpu_ad_card;
    }

    public static final class DimenIds {

        /**
         * A bare literal like the first group of view IDs, so the same hand-maintenance rule
         * applies.
         */
        public static final int dimenIdOne = 2131493639;
    }

    public static final class DrawableIds {

        /**
         * These drawable IDs are bare literals as well, and none of them follow changes to the R
         * class.
         */
        public static final int drawableIdOne = 2131231310;
        public static final int drawableIdTwo = 2131231998;
        public static final int drawableIdThree = 2131232036;
        public static final int drawableIdFour = 2131232038;
        public static final int drawableIdFive = 2131232137;
        public static final int drawableIdSix = 2131232167;
    }
}
