package ad.resources.ids;

public final class AdResourceIds {

    public static final class ViewIds {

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
    }

    public static final class DimenIds {

        public static final int dimenIdOne = 2131493639;
    }

    public static final class DrawableIds {

        public static final int drawableIdOne = 2131231310;
        public static final int drawableIdTwo = 2131231998;
        public static final int drawableIdThree = 2131232036;
        public static final int drawableIdFour = 2131232038;
        public static final int drawableIdFive = 2131232137;
        public static final int drawableIdSix = 2131232167;
    }
}
