/*
 * Holds integer Android resource ids as static final constants, grouped by kind in nested classes;
 * the binding classes read ViewIds to find child views and LayoutIds to choose the layout to
 * inflate.
 */
package app.flop;

/**
 * Resource ids of the app.
 */
public final class ResourceIds {

    /**
     * These are compile-time constants, so Java copies their values into each class that reads
     * them, and changing one needs those classes rebuilt.
     */
    public static final class ViewIds {
        public static final int barrier = 2131296706;
        public static final int check_box = 2131296859;
        public static final int frame_layout = 2131297018;
        public static final int frame_overlay = 2131297019;
        public static final int image_view = 2131297160;
        public static final int image_view_item = 2131297161;
        public static final int recycler_view = 2131298176;
        public static final int header_include = 2131298368;
        public static final int secondary_content = 2131298468;
        public static final int title_text = 2131298469;
        public static final int subtitle_text = 2131298470;
        public static final int divider = 2131298981;
    }
public static final class StringIds {
    public static final int resource_string = 2131820824;
}
    public static final class MiscIds {
        public static final int arrow_icon = 2131231104;
        public static final int check_icon = 2131231433;
        public static final int close_icon = 2131231434;
        public static final int placeholder_icon = 2131231435;
    }
    
    /**
     * Each layout id is passed to LayoutInflater.inflate by the binding class of matching name.
     */
    public static final class LayoutIds {
        public static final int item_layout = 2131493120;
        public static final int image_layout = 2131493147;
        public static final int frame_binding_layout = 2131492892;
    }
}
