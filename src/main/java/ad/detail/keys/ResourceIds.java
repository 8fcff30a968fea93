/*
 * Holds 887 named int constants, sorted into nine nested holder classes by group, for other code
 * to pass around and compare as plain numbers. No group reads or changes another, and nothing here
 * runs at startup beyond the constant fields themselves. Each field is static final with a literal
 * value, so javac folds it into every class that names it. Changing a number here reaches those
 * callers only after they are recompiled too. Every value is distinct across all groups, and each
 * group's values rise in the order they are declared, which lets any mix of them serve as case
 * labels in one switch.
 */
package ad.detail.keys;

/**
 * The outer class is final and has no fields of its own, so it only serves as a namespace. Callers
 * reach a value through two qualifiers, for example ResourceIds.LayoutIds.layout5, or through an
 * import of a nested class. Moving a nested class out or renaming it breaks every such qualified
 * reference at compile time rather than at run time.
 */
public final class ResourceIds {

    /**
     * Five constants whose values rise from 2131886731 to 2131886736. That range lies above every
     * MenuIds value and below both XmlIds values, so none of them collides with another group.
     * Names run attr1 to attr5 with no gaps, but the values do not.
     */
    public static final class AttrIds {
        /**
         * The first four values here are consecutive: attr1 is 2131886731 and attr4 is 2131886734.
         * Code that steps from one value to the next by adding one gets the right neighbour only
         * inside this run.
         */
        public static final int attr1 = 2131886731;
        public static final int attr2 = 2131886732;
        public static final int attr3 = 2131886733;
        public static final int attr4 = 2131886734;
        /**
         * Breaks the run: attr4 is 2131886734 and attr5 is 2131886736, a step of 2. So attr4 + 1,
         * which is 2131886735, matches no constant in this file, and a loop from attr1 to attr5 by
         * single steps would meet that unmatched value.
         */
        public static final int attr5 = 2131886736;
    }

    /**
     * Five constants from 2131099899 to 2131100596. They are the lowest values in the file, below
     * DrawableIds, which starts at 2131231061. The values are spread out, and only color2 and
     * color3 sit next to each other.
     */
    public static final class ColorIds {
        /**
         * Alone at the bottom of its group. color2 is 2131100312, so the gap to the next constant
         * is 413, and no arithmetic on color1 reaches another color.
         */
        public static final int color1 = 2131099899;
        /**
         * color2 (2131100312) and color3 (2131100313) differ by exactly 1. They are the only
         * adjacent pair in this group.
         */
        public static final int color2 = 2131100312;
        public static final int color3 = 2131100313;
        public static final int color4 = 2131100537;
        /**
         * The largest color value, 2131100596, is still 130465 below drawable1, which keeps the
         * ColorIds and DrawableIds ranges apart. Adding a color above drawable1 would break the
         * rule that the groups do not overlap.
         */
        public static final int color5 = 2131100596;
    }

    /**
     * Holds a single constant. Its value 2131623936 lies between the largest StringIds value,
     * 2131493676, and the StyleIds value 2131755008, so it shares no number with any other group.
     */
    public static final class DimenIds {
        /**
         * The only member of its group. A switch over this group alone has one case, and this
         * value can share a switch with any other constant here without a duplicate-label compile
         * error.
         */
        public static final int dimen1 = 2131623936;
    }

    /**
     * 133 constants, drawable1 to drawable133, with names in unbroken numeric order and values
     * strictly rising from 2131231061 to 2131232173. Its value range sits between ColorIds and
     * LayoutIds. Consecutive runs of values alternate with gaps, so the suffix in a name does not
     * predict the size of the step to the next value.
     */
    public static final class DrawableIds {
        /**
         * drawable1 is 2131231061 and drawable2 is 2131231062, a step of 1. drawable3 then jumps
         * to 2131231064, skipping 2131231063, which belongs to no constant shown.
         */
        public static final int drawable1 = 2131231061;
        public static final int drawable2 = 2131231062;
        public static final int drawable3 = 2131231064;
        public static final int drawable4 = 2131231065;
        public static final int drawable5 = 2131231067;
        public static final int drawable6 = 2131231068;
        public static final int drawable7 = 2131231069;
        public static final int drawable8 = 2131231072;
        /**
         * Opens a stretch of larger steps. drawable9 is 2131231096, which is 24 above drawable8
         * (2131231072). drawable10 is another 10 higher at 2131231106.
         */
        public static final int drawable9 = 2131231096;
        public static final int drawable10 = 2131231106;
        public static final int drawable11 = 2131231123;
        public static final int drawable12 = 2131231125;
        public static final int drawable13 = 2131231133;
        public static final int drawable14 = 2131231134;
        public static final int drawable15 = 2131231143;
        public static final int drawable16 = 2131231164;
        public static final int drawable17 = 2131231187;
        public static final int drawable18 = 2131231188;
        public static final int drawable19 = 2131231192;
        public static final int drawable20 = 2131231204;
        /**
         * drawable21 to drawable25 form a consecutive run from 2131231240 to 2131231244: five
         * names and a value span of 4.
         */
        public static final int drawable21 = 2131231240;
        public static final int drawable22 = 2131231241;
        public static final int drawable23 = 2131231242;
        public static final int drawable24 = 2131231243;
        public static final int drawable25 = 2131231244;
        /**
         * After the run ending at drawable25 (2131231244), this value 2131231272 is 28 higher.
         * From here the steps vary again until drawable31.
         */
        public static final int drawable26 = 2131231272;
        public static final int drawable27 = 2131231305;
        public static final int drawable28 = 2131231309;
        public static final int drawable29 = 2131231319;
        public static final int drawable30 = 2131231324;
        /**
         * drawable31 is 2131231347. The next four values, drawable32 to drawable35, run
         * consecutively from 2131231354 to 2131231357.
         */
        public static final int drawable31 = 2131231347;
        public static final int drawable32 = 2131231354;
        public static final int drawable33 = 2131231355;
        public static final int drawable34 = 2131231356;
        public static final int drawable35 = 2131231357;
        public static final int drawable36 = 2131231380;
        /**
         * drawable37 to drawable45 are consecutive, from 2131231413 to 2131231421: nine names
         * covering a span of 8. Any one of them can be reached from drawable37 by adding its
         * position in the run.
         */
        public static final int drawable37 = 2131231413;
        public static final int drawable38 = 2131231414;
        public static final int drawable39 = 2131231415;
        public static final int drawable40 = 2131231416;
        public static final int drawable41 = 2131231417;
        public static final int drawable42 = 2131231418;
        public static final int drawable43 = 2131231419;
        public static final int drawable44 = 2131231420;
        public static final int drawable45 = 2131231421;
        /**
         * drawable46 (2131231465) and drawable47 (2131231466) form a pair. drawable48 then jumps
         * by 27.
         */
        public static final int drawable46 = 2131231465;
        public static final int drawable47 = 2131231466;
        /**
         * Starts the longest drawable run. drawable48 is 2131231493 and drawable89 is 2131231534:
         * 42 names over a span of 41. So drawable48 + k equals the constant named drawable(48+k)
         * for k from 0 to 41. For example, drawable60 is 2131231493 + 12 = 2131231505.
         */
        public static final int drawable48 = 2131231493;
        public static final int drawable49 = 2131231494;
        public static final int drawable50 = 2131231495;
        public static final int drawable51 = 2131231496;
        public static final int drawable52 = 2131231497;
        public static final int drawable53 = 2131231498;
        public static final int drawable54 = 2131231499;
        public static final int drawable55 = 2131231500;
        public static final int drawable56 = 2131231501;
        public static final int drawable57 = 2131231502;
        public static final int drawable58 = 2131231503;
        public static final int drawable59 = 2131231504;
        public static final int drawable60 = 2131231505;
        public static final int drawable61 = 2131231506;
        public static final int drawable62 = 2131231507;
        public static final int drawable63 = 2131231508;
        public static final int drawable64 = 2131231509;
        public static final int drawable65 = 2131231510;
        public static final int drawable66 = 2131231511;
        public static final int drawable67 = 2131231512;
        public static final int drawable68 = 2131231513;
        public static final int drawable69 = 2131231514;
        public static final int drawable70 = 2131231515;
        public static final int drawable71 = 2131231516;
        public static final int drawable72 = 2131231517;
        public static final int drawable73 = 2131231518;
        public static final int drawable74 = 2131231519;
        public static final int drawable75 = 2131231520;
        public static final int drawable76 = 2131231521;
        public static final int drawable77 = 2131231522;
        public static final int drawable78 = 2131231523;
        public static final int drawable79 = 2131231524;
        public static final int drawable80 = 2131231525;
        public static final int drawable81 = 2131231526;
        public static final int drawable82 = 2131231527;
        public static final int drawable83 = 2131231528;
        public static final int drawable84 = 2131231529;
        public static final int drawable85 = 2131231530;
        public static final int drawable86 = 2131231531;
        public static final int drawable87 = 2131231532;
        public static final int drawable88 = 2131231533;
        /**
         * Ends the run that starts at drawable48. The next value, drawable90 at 2131231545, is 11
         * higher, so the pattern of adding one stops here.
         */
        public static final int drawable89 = 2131231534;
        /**
         * drawable90 (2131231545) and drawable91 (2131231546) form a pair. After them the values
         * spread out, and drawable92 is 41 higher.
         */
        public static final int drawable90 = 2131231545;
        public static final int drawable91 = 2131231546;
        public static final int drawable92 = 2131231587;
        public static final int drawable93 = 2131231630;
        public static final int drawable94 = 2131231635;
        public static final int drawable95 = 2131231639;
        /**
         * drawable96 to drawable98 run consecutively from 2131231642 to 2131231644.
         */
        public static final int drawable96 = 2131231642;
        public static final int drawable97 = 2131231643;
        public static final int drawable98 = 2131231644;
        public static final int drawable99 = 2131231686;
        /**
         * drawable100 (2131231690) and drawable101 (2131231691) are consecutive, as are
         * drawable102 (2131231740) and drawable103 (2131231741).
         */
        public static final int drawable100 = 2131231690;
        public static final int drawable101 = 2131231691;
        public static final int drawable102 = 2131231740;
        public static final int drawable103 = 2131231741;
        /**
         * The largest jump in this group: drawable103 is 2131231741 and drawable104 is 2131231977,
         * a step of 236. From here drawable104 to drawable124 run consecutively up to 2131231997,
         * 21 names over a span of 20.
         */
        public static final int drawable104 = 2131231977;
        public static final int drawable105 = 2131231978;
        public static final int drawable106 = 2131231979;
        public static final int drawable107 = 2131231980;
        public static final int drawable108 = 2131231981;
        public static final int drawable109 = 2131231982;
        public static final int drawable110 = 2131231983;
        public static final int drawable111 = 2131231984;
        public static final int drawable112 = 2131231985;
        public static final int drawable113 = 2131231986;
        public static final int drawable114 = 2131231987;
        public static final int drawable115 = 2131231988;
        public static final int drawable116 = 2131231989;
        public static final int drawable117 = 2131231990;
        public static final int drawable118 = 2131231991;
        public static final int drawable119 = 2131231992;
        public static final int drawable120 = 2131231993;
        public static final int drawable121 = 2131231994;
        public static final int drawable122 = 2131231995;
        public static final int drawable123 = 2131231996;
        public static final int drawable124 = 2131231997;
        /**
         * drawable125 (2131232054) sits alone. drawable126 to drawable128 then run from 2131232070
         * to 2131232072.
         */
        public static final int drawable125 = 2131232054;
        public static final int drawable126 = 2131232070;
        public static final int drawable127 = 2131232071;
        public static final int drawable128 = 2131232072;
        /**
         * drawable129 is 2131232135. drawable130 (2131232142) and drawable131 (2131232143) are the
         * last consecutive pair in the group.
         */
        public static final int drawable129 = 2131232135;
        public static final int drawable130 = 2131232142;
        public static final int drawable131 = 2131232143;
        public static final int drawable132 = 2131232171;
        /**
         * The largest drawable value, 2131232173, which is 2 above drawable132. It is still below
         * layout1 (2131296746), so DrawableIds and LayoutIds do not overlap.
         */
        public static final int drawable133 = 2131232173;
    }

    /**
     * 327 constants, the largest group. The names cover layout1 to layout327, but layout327 is
     * declared between layout160 and layout161, and the declared order follows the values, not the
     * names. The values rise from 2131296746 to 2131299067, between the DrawableIds and StringIds
     * ranges.
     */
    public static final class LayoutIds {
        /**
         * layout1 (2131296746) and layout2 (2131296747) are consecutive. layout3 is 46 higher at
         * 2131296793.
         */
        public static final int layout1 = 2131296746;
        public static final int layout2 = 2131296747;
        public static final int layout3 = 2131296793;
        public static final int layout4 = 2131296808;
        public static final int layout5 = 2131296843;
        public static final int layout6 = 2131296862;
        public static final int layout7 = 2131296867;
        public static final int layout8 = 2131296987;
        public static final int layout9 = 2131297015;
        /**
         * layout10 to layout12 run consecutively from 2131297021 to 2131297023. layout9, at
         * 2131297015, is 6 below them.
         */
        public static final int layout10 = 2131297021;
        public static final int layout11 = 2131297022;
        public static final int layout12 = 2131297023;
        public static final int layout13 = 2131297050;
        public static final int layout14 = 2131297121;
        public static final int layout15 = 2131297132;
        public static final int layout16 = 2131297149;
        public static final int layout17 = 2131297159;
        /**
         * layout18 (2131297170) and layout19 (2131297171) are consecutive. layout20 skips to
         * 2131297173, and layout21 is 2131297174.
         */
        public static final int layout18 = 2131297170;
        public static final int layout19 = 2131297171;
        public static final int layout20 = 2131297173;
        public static final int layout21 = 2131297174;
        /**
         * From layout22 (2131297224) to layout27 (2131297288) the steps range from 1 to 43. Only
         * layout24 and layout25 are adjacent.
         */
        public static final int layout22 = 2131297224;
        public static final int layout23 = 2131297267;
        public static final int layout24 = 2131297277;
        public static final int layout25 = 2131297278;
        public static final int layout26 = 2131297283;
        public static final int layout27 = 2131297288;
        /**
         * A large jump: layout27 is 2131297288 and layout28 is 2131297941, a step of 653. layout28
         * to layout30 then run consecutively up to 2131297943.
         */
        public static final int layout28 = 2131297941;
        public static final int layout29 = 2131297942;
        public static final int layout30 = 2131297943;
        /**
         * From here to layout36 the values are spread out. For example, layout31 is 2131298093 and
         * layout32 is 56 higher at 2131298149.
         */
        public static final int layout31 = 2131298093;
        public static final int layout32 = 2131298149;
        public static final int layout33 = 2131298174;
        public static final int layout34 = 2131298194;
        public static final int layout35 = 2131298210;
        public static final int layout36 = 2131298325;
        /**
         * layout37 to layout41 run consecutively from 2131298420 to 2131298424. layout42 is 3
         * further on at 2131298427.
         */
        public static final int layout37 = 2131298420;
        public static final int layout38 = 2131298421;
        public static final int layout39 = 2131298422;
        public static final int layout40 = 2131298423;
        public static final int layout41 = 2131298424;
        public static final int layout42 = 2131298427;
        /**
         * layout43 (2131298461) and layout44 (2131298462) are a pair. layout45 and layout46 follow
         * with steps of 10.
         */
        public static final int layout43 = 2131298461;
        public static final int layout44 = 2131298462;
        public static final int layout45 = 2131298472;
        public static final int layout46 = 2131298482;
        /**
         * layout47 to layout49 run consecutively from 2131298484 to 2131298486. layout50 is 13
         * higher at 2131298499.
         */
        public static final int layout47 = 2131298484;
        public static final int layout48 = 2131298485;
        public static final int layout49 = 2131298486;
        public static final int layout50 = 2131298499;
        /**
         * layout51/layout52 (2131298552/2131298553) and layout53/layout54 (2131298571/2131298572)
         * are two consecutive pairs.
         */
        public static final int layout51 = 2131298552;
        public static final int layout52 = 2131298553;
        public static final int layout53 = 2131298571;
        public static final int layout54 = 2131298572;
        /**
         * layout55 to layout58 run consecutively from 2131298623 to 2131298626.
         */
        public static final int layout55 = 2131298623;
        public static final int layout56 = 2131298624;
        public static final int layout57 = 2131298625;
        public static final int layout58 = 2131298626;
        /**
         * layout59 (2131298642) and layout60 (2131298643) are a pair. layout61 is 2131298645,
         * skipping 2131298644.
         */
        public static final int layout59 = 2131298642;
        public static final int layout60 = 2131298643;
        public static final int layout61 = 2131298645;
        /**
         * Starts the longest run in the file. Every value from 2131298648 up to layout320's
         * 2131298907 is used, 260 values in all, and layout327 sits inside the run. So the name
         * suffix drifts from the offset: layout161 is 2131298748, which is 100 above layout62
         * although the suffixes differ by 99.
         */
        public static final int layout62 = 2131298648;
        public static final int layout63 = 2131298649;
        public static final int layout64 = 2131298650;
        public static final int layout65 = 2131298651;
        public static final int layout66 = 2131298652;
        public static final int layout67 = 2131298653;
        public static final int layout68 = 2131298654;
        public static final int layout69 = 2131298655;
        public static final int layout70 = 2131298656;
        public static final int layout71 = 2131298657;
        public static final int layout72 = 2131298658;
        public static final int layout73 = 2131298659;
        public static final int layout74 = 2131298660;
        public static final int layout75 = 2131298661;
        public static final int layout76 = 2131298662;
        public static final int layout77 = 2131298663;
        public static final int layout78 = 2131298664;
        public static final int layout79 = 2131298665;
        public static final int layout80 = 2131298666;
        public static final int layout81 = 2131298667;
        public static final int layout82 = 2131298668;
        public static final int layout83 = 2131298669;
        public static final int layout84 = 2131298670;
        public static final int layout85 = 2131298671;
        public static final int layout86 = 2131298672;
        public static final int layout87 = 2131298673;
        public static final int layout88 = 2131298674;
        public static final int layout89 = 2131298675;
        public static final int layout90 = 2131298676;
        public static final int layout91 = 2131298677;
        public static final int layout92 = 2131298678;
        public static final int layout93 = 2131298679;
        public static final int layout94 = 2131298680;
        public static final int layout95 = 2131298681;
        public static final int layout96 = 2131298682;
        public static final int layout97 = 2131298683;
        public static final int layout98 = 2131298684;
        public static final int layout99 = 2131298685;
        public static final int layout100 = 2131298686;
        public static final int layout101 = 2131298687;
        public static final int layout102 = 2131298688;
        public static final int layout103 = 2131298689;
        public static final int layout104 = 2131298690;
        public static final int layout105 = 2131298691;
        public static final int layout106 = 2131298692;
        public static final int layout107 = 2131298693;
        public static final int layout108 = 2131298694;
        public static final int layout109 = 2131298695;
        public static final int layout110 = 2131298696;
        public static final int layout111 = 2131298697;
        public static final int layout112 = 2131298698;
        public static final int layout113 = 2131298699;
        public static final int layout114 = 2131298700;
        public static final int layout115 = 2131298701;
        public static final int layout116 = 2131298702;
        public static final int layout117 = 2131298703;
        public static final int layout118 = 2131298704;
        public static final int layout119 = 2131298705;
        public static final int layout120 = 2131298706;
        public static final int layout121 = 2131298707;
        public static final int layout122 = 2131298708;
        public static final int layout123 = 2131298709;
        public static final int layout124 = 2131298710;
        public static final int layout125 = 2131298711;
        public static final int layout126 = 2131298712;
        public static final int layout127 = 2131298713;
        public static final int layout128 = 2131298714;
        public static final int layout129 = 2131298715;
        public static final int layout130 = 2131298716;
        public static final int layout131 = 2131298717;
        public static final int layout132 = 2131298718;
        public static final int layout133 = 2131298719;
        public static final int layout134 = 2131298720;
        public static final int layout135 = 2131298721;
        public static final int layout136 = 2131298722;
        public static final int layout137 = 2131298723;
        public static final int layout138 = 2131298724;
        public static final int layout139 = 2131298725;
        public static final int layout140 = 2131298726;
        public static final int layout141 = 2131298727;
        public static final int layout142 = 2131298728;
        public static final int layout143 = 2131298729;
        public static final int layout144 = 2131298730;
        public static final int layout145 = 2131298731;
        public static final int layout146 = 2131298732;
        public static final int layout147 = 2131298733;
        public static final int layout148 = 2131298734;
        public static final int layout149 = 2131298735;
        public static final int layout150 = 2131298736;
        public static final int layout151 = 2131298737;
        public static final int layout152 = 2131298738;
        public static final int layout153 = 2131298739;
        public static final int layout154 = 2131298740;
        public static final int layout155 = 2131298741;
        public static final int layout156 = 2131298742;
        public static final int layout157 = 2131298743;
        public static final int layout158 = 2131298744;
        public static final int layout159 = 2131298745;
        /**
         * layout160 is 2131298746, and the very next value belongs to layout327, not layout161.
         * Code that walks names in suffix order therefore visits 2131298747 last, while code that
         * walks values meets it here.
         */
        public static final int layout160 = 2131298746;
        /**
         * Named out of sequence, but its value 2131298747 falls exactly between layout160
         * (2131298746) and layout161 (2131298748). That keeps the declared order strictly rising
         * and the consecutive run unbroken.
         */
        public static final int layout327 = 2131298747;
        /**
         * Resumes the suffix order after layout327. From here to layout320, each layoutN equals
         * 2131298748 + (N - 161). For example, layout200 is 2131298748 + 39 = 2131298787.
         */
        public static final int layout161 = 2131298748;
        public static final int layout162 = 2131298749;
        public static final int layout163 = 2131298750;
        public static final int layout164 = 2131298751;
        public static final int layout165 = 2131298752;
        public static final int layout166 = 2131298753;
        public static final int layout167 = 2131298754;
        public static final int layout168 = 2131298755;
        public static final int layout169 = 2131298756;
        public static final int layout170 = 2131298757;
        public static final int layout171 = 2131298758;
        public static final int layout172 = 2131298759;
        public static final int layout173 = 2131298760;
        public static final int layout174 = 2131298761;
        public static final int layout175 = 2131298762;
        public static final int layout176 = 2131298763;
        public static final int layout177 = 2131298764;
        public static final int layout178 = 2131298765;
        public static final int layout179 = 2131298766;
        public static final int layout180 = 2131298767;
        public static final int layout181 = 2131298768;
        public static final int layout182 = 2131298769;
        public static final int layout183 = 2131298770;
        public static final int layout184 = 2131298771;
        public static final int layout185 = 2131298772;
        public static final int layout186 = 2131298773;
        public static final int layout187 = 2131298774;
        public static final int layout188 = 2131298775;
        public static final int layout189 = 2131298776;
        public static final int layout190 = 2131298777;
        public static final int layout191 = 2131298778;
        public static final int layout192 = 2131298779;
        public static final int layout193 = 2131298780;
        public static final int layout194 = 2131298781;
        public static final int layout195 = 2131298782;
        public static final int layout196 = 2131298783;
        public static final int layout197 = 2131298784;
        public static final int layout198 = 2131298785;
        public static final int layout199 = 2131298786;
        public static final int layout200 = 2131298787;
        public static final int layout201 = 2131298788;
        public static final int layout202 = 2131298789;
        public static final int layout203 = 2131298790;
        public static final int layout204 = 2131298791;
        public static final int layout205 = 2131298792;
        public static final int layout206 = 2131298793;
        public static final int layout207 = 2131298794;
        public static final int layout208 = 2131298795;
        public static final int layout209 = 2131298796;
        public static final int layout210 = 2131298797;
        public static final int layout211 = 2131298798;
        public static final int layout212 = 2131298799;
        public static final int layout213 = 2131298800;
        public static final int layout214 = 2131298801;
        public static final int layout215 = 2131298802;
        public static final int layout216 = 2131298803;
        public static final int layout217 = 2131298804;
        public static final int layout218 = 2131298805;
        public static final int layout219 = 2131298806;
        public static final int layout220 = 2131298807;
        public static final int layout221 = 2131298808;
        public static final int layout222 = 2131298809;
        public static final int layout223 = 2131298810;
        public static final int layout224 = 2131298811;
        public static final int layout225 = 2131298812;
        public static final int layout226 = 2131298813;
        public static final int layout227 = 2131298814;
        public static final int layout228 = 2131298815;
        public static final int layout229 = 2131298816;
        public static final int layout230 = 2131298817;
        public static final int layout231 = 2131298818;
        public static final int layout232 = 2131298819;
        public static final int layout233 = 2131298820;
        public static final int layout234 = 2131298821;
        public static final int layout235 = 2131298822;
        public static final int layout236 = 2131298823;
        public static final int layout237 = 2131298824;
        public static final int layout238 = 2131298825;
        public static final int layout239 = 2131298826;
        public static final int layout240 = 2131298827;
        public static final int layout241 = 2131298828;
        public static final int layout242 = 2131298829;
        public static final int layout243 = 2131298830;
        public static final int layout244 = 2131298831;
        public static final int layout245 = 2131298832;
        public static final int layout246 = 2131298833;
        public static final int layout247 = 2131298834;
        public static final int layout248 = 2131298835;
        public static final int layout249 = 2131298836;
        public static final int layout250 = 2131298837;
        public static final int layout251 = 2131298838;
        public static final int layout252 = 2131298839;
        public static final int layout253 = 2131298840;
        public static final int layout254 = 2131298841;
        public static final int layout255 = 2131298842;
        public static final int layout256 = 2131298843;
        public static final int layout257 = 2131298844;
        public static final int layout258 = 2131298845;
        public static final int layout259 = 2131298846;
        public static final int layout260 = 2131298847;
        public static final int layout261 = 2131298848;
        public static final int layout262 = 2131298849;
        public static final int layout263 = 2131298850;
        public static final int layout264 = 2131298851;
        public static final int layout265 = 2131298852;
        public static final int layout266 = 2131298853;
        public static final int layout267 = 2131298854;
        public static final int layout268 = 2131298855;
        public static final int layout269 = 2131298856;
        public static final int layout270 = 2131298857;
        public static final int layout271 = 2131298858;
        public static final int layout272 = 2131298859;
        public static final int layout273 = 2131298860;
        public static final int layout274 = 2131298861;
        public static final int layout275 = 2131298862;
        public static final int layout276 = 2131298863;
        public static final int layout277 = 2131298864;
        public static final int layout278 = 2131298865;
        public static final int layout279 = 2131298866;
        public static final int layout280 = 2131298867;
        public static final int layout281 = 2131298868;
        public static final int layout282 = 2131298869;
        public static final int layout283 = 2131298870;
        public static final int layout284 = 2131298871;
        public static final int layout285 = 2131298872;
        public static final int layout286 = 2131298873;
        public static final int layout287 = 2131298874;
        public static final int layout288 = 2131298875;
        public static final int layout289 = 2131298876;
        public static final int layout290 = 2131298877;
        public static final int layout291 = 2131298878;
        public static final int layout292 = 2131298879;
        public static final int layout293 = 2131298880;
        public static final int layout294 = 2131298881;
        public static final int layout295 = 2131298882;
        public static final int layout296 = 2131298883;
        public static final int layout297 = 2131298884;
        public static final int layout298 = 2131298885;
        public static final int layout299 = 2131298886;
        public static final int layout300 = 2131298887;
        public static final int layout301 = 2131298888;
        public static final int layout302 = 2131298889;
        public static final int layout303 = 2131298890;
        public static final int layout304 = 2131298891;
        public static final int layout305 = 2131298892;
        public static final int layout306 = 2131298893;
        public static final int layout307 = 2131298894;
        public static final int layout308 = 2131298895;
        public static final int layout309 = 2131298896;
        public static final int layout310 = 2131298897;
        public static final int layout311 = 2131298898;
        public static final int layout312 = 2131298899;
        public static final int layout313 = 2131298900;
        public static final int layout314 = 2131298901;
        public static final int layout315 = 2131298902;
        public static final int layout316 = 2131298903;
        public static final int layout317 = 2131298904;
        public static final int layout318 = 2131298905;
        public static final int layout319 = 2131298906;
        /**
         * Ends the long layout run at 2131298907. A loop that adds one to values from layout62
         * onward stops matching constants after this one.
         */
        public static final int layout320 = 2131298907;
        /**
         * A jump of 108 from layout320 (2131298907). layout322 (2131299042) and layout323
         * (2131299043) form a pair, as do layout324 (2131299058) and layout325 (2131299059).
         */
        public static final int layout321 = 2131299015;
        public static final int layout322 = 2131299042;
        public static final int layout323 = 2131299043;
        public static final int layout324 = 2131299058;
        public static final int layout325 = 2131299059;
        /**
         * The largest layout value, 2131299067. It is still far below string1 (2131492895), so the
         * LayoutIds and StringIds ranges stay apart.
         */
        public static final int layout326 = 2131299067;
    }

    /**
     * 139 constants from menu1 to menu139, with names in order and values strictly rising from
     * 2131820593 to 2131821425. The range lies above StyleIds and below AttrIds. Long consecutive
     * runs make up most of the group.
     */
    public static final class MenuIds {
        /**
         * menu1 to menu10 run consecutively from 2131820593 to 2131820602, so menu1 + k equals the
         * constant named menu(1+k) for k from 0 to 9.
         */
        public static final int menu1 = 2131820593;
        public static final int menu2 = 2131820594;
        public static final int menu3 = 2131820595;
        public static final int menu4 = 2131820596;
        public static final int menu5 = 2131820597;
        public static final int menu6 = 2131820598;
        public static final int menu7 = 2131820599;
        public static final int menu8 = 2131820600;
        public static final int menu9 = 2131820601;
        public static final int menu10 = 2131820602;
        /**
         * menu11 (2131820744) stands alone, 142 above menu10. menu12 to menu18 then run
         * consecutively from 2131820756 to 2131820762.
         */
        public static final int menu11 = 2131820744;
        public static final int menu12 = 2131820756;
        public static final int menu13 = 2131820757;
        public static final int menu14 = 2131820758;
        public static final int menu15 = 2131820759;
        public static final int menu16 = 2131820760;
        public static final int menu17 = 2131820761;
        public static final int menu18 = 2131820762;
        /**
         * menu19 to menu22 run consecutively from 2131820902 to 2131820905.
         */
        public static final int menu19 = 2131820902;
        public static final int menu20 = 2131820903;
        public static final int menu21 = 2131820904;
        public static final int menu22 = 2131820905;
        /**
         * menu23 to menu57 run consecutively from 2131820940 to 2131820974: 35 names over a span
         * of 34. For example, menu40 is 2131820940 + 17 = 2131820957.
         */
        public static final int menu23 = 2131820940;
        public static final int menu24 = 2131820941;
        public static final int menu25 = 2131820942;
        public static final int menu26 = 2131820943;
        public static final int menu27 = 2131820944;
        public static final int menu28 = 2131820945;
        public static final int menu29 = 2131820946;
        public static final int menu30 = 2131820947;
        public static final int menu31 = 2131820948;
        public static final int menu32 = 2131820949;
        public static final int menu33 = 2131820950;
        public static final int menu34 = 2131820951;
        public static final int menu35 = 2131820952;
        public static final int menu36 = 2131820953;
        public static final int menu37 = 2131820954;
        public static final int menu38 = 2131820955;
        public static final int menu39 = 2131820956;
        public static final int menu40 = 2131820957;
        public static final int menu41 = 2131820958;
        public static final int menu42 = 2131820959;
        public static final int menu43 = 2131820960;
        public static final int menu44 = 2131820961;
        public static final int menu45 = 2131820962;
        public static final int menu46 = 2131820963;
        public static final int menu47 = 2131820964;
        public static final int menu48 = 2131820965;
        public static final int menu49 = 2131820966;
        public static final int menu50 = 2131820967;
        public static final int menu51 = 2131820968;
        public static final int menu52 = 2131820969;
        public static final int menu53 = 2131820970;
        public static final int menu54 = 2131820971;
        public static final int menu55 = 2131820972;
        public static final int menu56 = 2131820973;
        public static final int menu57 = 2131820974;
        /**
         * A step of 24 after menu57 (2131820974) starts the group's longest run. From menu58
         * (2131820998) to menu134 (2131821074), each menuN is 2131820998 + (N - 58), so menu100 is
         * 2131821040.
         */
        public static final int menu58 = 2131820998;
        public static final int menu59 = 2131820999;
        public static final int menu60 = 2131821000;
        public static final int menu61 = 2131821001;
        public static final int menu62 = 2131821002;
        public static final int menu63 = 2131821003;
        public static final int menu64 = 2131821004;
        public static final int menu65 = 2131821005;
        public static final int menu66 = 2131821006;
        public static final int menu67 = 2131821007;
        public static final int menu68 = 2131821008;
        public static final int menu69 = 2131821009;
        public static final int menu70 = 2131821010;
        public static final int menu71 = 2131821011;
        public static final int menu72 = 2131821012;
        public static final int menu73 = 2131821013;
        public static final int menu74 = 2131821014;
        public static final int menu75 = 2131821015;
        public static final int menu76 = 2131821016;
        public static final int menu77 = 2131821017;
        public static final int menu78 = 2131821018;
        public static final int menu79 = 2131821019;
        public static final int menu80 = 2131821020;
        public static final int menu81 = 2131821021;
        public static final int menu82 = 2131821022;
        public static final int menu83 = 2131821023;
        public static final int menu84 = 2131821024;
        public static final int menu85 = 2131821025;
        public static final int menu86 = 2131821026;
        public static final int menu87 = 2131821027;
        public static final int menu88 = 2131821028;
        public static final int menu89 = 2131821029;
        public static final int menu90 = 2131821030;
        public static final int menu91 = 2131821031;
        public static final int menu92 = 2131821032;
        public static final int menu93 = 2131821033;
        public static final int menu94 = 2131821034;
        public static final int menu95 = 2131821035;
        public static final int menu96 = 2131821036;
        public static final int menu97 = 2131821037;
        public static final int menu98 = 2131821038;
        public static final int menu99 = 2131821039;
        public static final int menu100 = 2131821040;
        public static final int menu101 = 2131821041;
        public static final int menu102 = 2131821042;
        public static final int menu103 = 2131821043;
        public static final int menu104 = 2131821044;
        public static final int menu105 = 2131821045;
        public static final int menu106 = 2131821046;
        public static final int menu107 = 2131821047;
        public static final int menu108 = 2131821048;
        public static final int menu109 = 2131821049;
        public static final int menu110 = 2131821050;
        public static final int menu111 = 2131821051;
        public static final int menu112 = 2131821052;
        public static final int menu113 = 2131821053;
        public static final int menu114 = 2131821054;
        public static final int menu115 = 2131821055;
        public static final int menu116 = 2131821056;
        public static final int menu117 = 2131821057;
        public static final int menu118 = 2131821058;
        public static final int menu119 = 2131821059;
        public static final int menu120 = 2131821060;
        public static final int menu121 = 2131821061;
        public static final int menu122 = 2131821062;
        public static final int menu123 = 2131821063;
        public static final int menu124 = 2131821064;
        public static final int menu125 = 2131821065;
        public static final int menu126 = 2131821066;
        public static final int menu127 = 2131821067;
        public static final int menu128 = 2131821068;
        public static final int menu129 = 2131821069;
        public static final int menu130 = 2131821070;
        public static final int menu131 = 2131821071;
        public static final int menu132 = 2131821072;
        public static final int menu133 = 2131821073;
        public static final int menu134 = 2131821074;
        /**
         * After menu134 (2131821074) come three spread-out pairs: menu135/menu136
         * (2131821201/2131821202), menu137/menu138 (2131821353/2131821354), and then menu139
         * alone.
         */
        public static final int menu135 = 2131821201;
        public static final int menu136 = 2131821202;
        public static final int menu137 = 2131821353;
        public static final int menu138 = 2131821354;
        /**
         * The largest menu value, 2131821425. It stays below attr1 (2131886731), which keeps the
         * MenuIds and AttrIds ranges apart.
         */
        public static final int menu139 = 2131821425;
    }

    /**
     * 274 constants from string1 to string274, with names in order and values strictly rising from
     * 2131492895 to 2131493676. The range lies between LayoutIds and DimenIds. After a scattered
     * start, almost every value from string19 to string273 is consecutive.
     */
    public static final class StringIds {
        /**
         * string1 (2131492895) begins a scattered stretch. The steps up to string4 are 6, 1 and
         * 14, and only string2/string3 are adjacent.
         */
        public static final int string1 = 2131492895;
        public static final int string2 = 2131492901;
        public static final int string3 = 2131492902;
        public static final int string4 = 2131492916;
        /**
         * string5 to string8 run consecutively from 2131493055 to 2131493058.
         */
        public static final int string5 = 2131493055;
        public static final int string6 = 2131493056;
        public static final int string7 = 2131493057;
        public static final int string8 = 2131493058;
        /**
         * From string9 to string18 the steps are uneven. For example, string17 is 2131493166 and
         * string18 is 162 higher at 2131493328.
         */
        public static final int string9 = 2131493091;
        public static final int string10 = 2131493102;
        public static final int string11 = 2131493115;
        public static final int string12 = 2131493118;
        public static final int string13 = 2131493121;
        public static final int string14 = 2131493127;
        public static final int string15 = 2131493132;
        public static final int string16 = 2131493145;
        public static final int string17 = 2131493166;
        public static final int string18 = 2131493328;
        /**
         * Starts the long string run. From string19 (2131493351) to string273 (2131493605), each
         * stringN equals 2131493351 + (N - 19). For example, string100 is 2131493351 + 81 =
         * 2131493432. That is 255 names over a span of 254.
         */
        public static final int string19 = 2131493351;
        public static final int string20 = 2131493352;
        public static final int string21 = 2131493353;
        public static final int string22 = 2131493354;
        public static final int string23 = 2131493355;
        public static final int string24 = 2131493356;
        public static final int string25 = 2131493357;
        public static final int string26 = 2131493358;
        public static final int string27 = 2131493359;
        public static final int string28 = 2131493360;
        public static final int string29 = 2131493361;
        public static final int string30 = 2131493362;
        public static final int string31 = 2131493363;
        public static final int string32 = 2131493364;
        public static final int string33 = 2131493365;
        public static final int string34 = 2131493366;
        public static final int string35 = 2131493367;
        public static final int string36 = 2131493368;
        public static final int string37 = 2131493369;
        public static final int string38 = 2131493370;
        public static final int string39 = 2131493371;
        public static final int string40 = 2131493372;
        public static final int string41 = 2131493373;
        public static final int string42 = 2131493374;
        public static final int string43 = 2131493375;
        public static final int string44 = 2131493376;
        public static final int string45 = 2131493377;
        public static final int string46 = 2131493378;
        public static final int string47 = 2131493379;
        public static final int string48 = 2131493380;
        public static final int string49 = 2131493381;
        public static final int string50 = 2131493382;
        public static final int string51 = 2131493383;
        public static final int string52 = 2131493384;
        public static final int string53 = 2131493385;
        public static final int string54 = 2131493386;
        public static final int string55 = 2131493387;
        public static final int string56 = 2131493388;
        public static final int string57 = 2131493389;
        public static final int string58 = 2131493390;
        public static final int string59 = 2131493391;
        public static final int string60 = 2131493392;
        public static final int string61 = 2131493393;
        public static final int string62 = 2131493394;
        public static final int string63 = 2131493395;
        public static final int string64 = 2131493396;
        public static final int string65 = 2131493397;
        public static final int string66 = 2131493398;
        public static final int string67 = 2131493399;
        public static final int string68 = 2131493400;
        public static final int string69 = 2131493401;
        public static final int string70 = 2131493402;
        public static final int string71 = 2131493403;
        public static final int string72 = 2131493404;
        public static final int string73 = 2131493405;
        public static final int string74 = 2131493406;
        public static final int string75 = 2131493407;
        public static final int string76 = 2131493408;
        public static final int string77 = 2131493409;
        public static final int string78 = 2131493410;
        public static final int string79 = 2131493411;
        public static final int string80 = 2131493412;
        public static final int string81 = 2131493413;
        public static final int string82 = 2131493414;
        public static final int string83 = 2131493415;
        public static final int string84 = 2131493416;
        public static final int string85 = 2131493417;
        public static final int string86 = 2131493418;
        public static final int string87 = 2131493419;
        public static final int string88 = 2131493420;
        public static final int string89 = 2131493421;
        public static final int string90 = 2131493422;
        public static final int string91 = 2131493423;
        public static final int string92 = 2131493424;
        public static final int string93 = 2131493425;
        public static final int string94 = 2131493426;
        public static final int string95 = 2131493427;
        public static final int string96 = 2131493428;
        public static final int string97 = 2131493429;
        public static final int string98 = 2131493430;
        public static final int string99 = 2131493431;
        public static final int string100 = 2131493432;
        public static final int string101 = 2131493433;
        public static final int string102 = 2131493434;
        public static final int string103 = 2131493435;
        public static final int string104 = 2131493436;
        public static final int string105 = 2131493437;
        public static final int string106 = 2131493438;
        public static final int string107 = 2131493439;
        public static final int string108 = 2131493440;
        public static final int string109 = 2131493441;
        public static final int string110 = 2131493442;
        public static final int string111 = 2131493443;
        public static final int string112 = 2131493444;
        public static final int string113 = 2131493445;
        public static final int string114 = 2131493446;
        public static final int string115 = 2131493447;
        public static final int string116 = 2131493448;
        public static final int string117 = 2131493449;
        public static final int string118 = 2131493450;
        public static final int string119 = 2131493451;
        public static final int string120 = 2131493452;
        public static final int string121 = 2131493453;
        public static final int string122 = 2131493454;
        public static final int string123 = 2131493455;
        public static final int string124 = 2131493456;
        public static final int string125 = 2131493457;
        public static final int string126 = 2131493458;
        public static final int string127 = 2131493459;
        public static final int string128 = 2131493460;
        public static final int string129 = 2131493461;
        public static final int string130 = 2131493462;
        public static final int string131 = 2131493463;
        public static final int string132 = 2131493464;
        public static final int string133 = 2131493465;
        public static final int string134 = 2131493466;
        public static final int string135 = 2131493467;
        public static final int string136 = 2131493468;
        public static final int string137 = 2131493469;
        public static final int string138 = 2131493470;
        public static final int string139 = 2131493471;
        public static final int string140 = 2131493472;
        public static final int string141 = 2131493473;
        public static final int string142 = 2131493474;
        public static final int string143 = 2131493475;
        public static final int string144 = 2131493476;
        public static final int string145 = 2131493477;
        public static final int string146 = 2131493478;
        public static final int string147 = 2131493479;
        public static final int string148 = 2131493480;
        public static final int string149 = 2131493481;
        public static final int string150 = 2131493482;
        public static final int string151 = 2131493483;
        public static final int string152 = 2131493484;
        public static final int string153 = 2131493485;
        public static final int string154 = 2131493486;
        public static final int string155 = 2131493487;
        public static final int string156 = 2131493488;
        public static final int string157 = 2131493489;
        public static final int string158 = 2131493490;
        public static final int string159 = 2131493491;
        public static final int string160 = 2131493492;
        public static final int string161 = 2131493493;
        public static final int string162 = 2131493494;
        public static final int string163 = 2131493495;
        public static final int string164 = 2131493496;
        public static final int string165 = 2131493497;
        public static final int string166 = 2131493498;
        public static final int string167 = 2131493499;
        public static final int string168 = 2131493500;
        public static final int string169 = 2131493501;
        public static final int string170 = 2131493502;
        public static final int string171 = 2131493503;
        public static final int string172 = 2131493504;
        public static final int string173 = 2131493505;
        public static final int string174 = 2131493506;
        public static final int string175 = 2131493507;
        public static final int string176 = 2131493508;
        public static final int string177 = 2131493509;
        public static final int string178 = 2131493510;
        public static final int string179 = 2131493511;
        public static final int string180 = 2131493512;
        public static final int string181 = 2131493513;
        public static final int string182 = 2131493514;
        public static final int string183 = 2131493515;
        public static final int string184 = 2131493516;
        public static final int string185 = 2131493517;
        public static final int string186 = 2131493518;
        public static final int string187 = 2131493519;
        public static final int string188 = 2131493520;
        public static final int string189 = 2131493521;
        public static final int string190 = 2131493522;
        public static final int string191 = 2131493523;
        public static final int string192 = 2131493524;
        public static final int string193 = 2131493525;
        public static final int string194 = 2131493526;
        public static final int string195 = 2131493527;
        public static final int string196 = 2131493528;
        public static final int string197 = 2131493529;
        public static final int string198 = 2131493530;
        public static final int string199 = 2131493531;
        public static final int string200 = 2131493532;
        public static final int string201 = 2131493533;
        public static final int string202 = 2131493534;
        public static final int string203 = 2131493535;
        public static final int string204 = 2131493536;
        public static final int string205 = 2131493537;
        public static final int string206 = 2131493538;
        public static final int string207 = 2131493539;
        public static final int string208 = 2131493540;
        public static final int string209 = 2131493541;
        public static final int string210 = 2131493542;
        public static final int string211 = 2131493543;
        public static final int string212 = 2131493544;
        public static final int string213 = 2131493545;
        public static final int string214 = 2131493546;
        public static final int string215 = 2131493547;
        public static final int string216 = 2131493548;
        public static final int string217 = 2131493549;
        public static final int string218 = 2131493550;
        public static final int string219 = 2131493551;
        public static final int string220 = 2131493552;
        public static final int string221 = 2131493553;
        public static final int string222 = 2131493554;
        public static final int string223 = 2131493555;
        public static final int string224 = 2131493556;
        public static final int string225 = 2131493557;
        public static final int string226 = 2131493558;
        public static final int string227 = 2131493559;
        public static final int string228 = 2131493560;
        public static final int string229 = 2131493561;
        public static final int string230 = 2131493562;
        public static final int string231 = 2131493563;
        public static final int string232 = 2131493564;
        public static final int string233 = 2131493565;
        public static final int string234 = 2131493566;
        public static final int string235 = 2131493567;
        public static final int string236 = 2131493568;
        public static final int string237 = 2131493569;
        public static final int string238 = 2131493570;
        public static final int string239 = 2131493571;
        public static final int string240 = 2131493572;
        public static final int string241 = 2131493573;
        public static final int string242 = 2131493574;
        public static final int string243 = 2131493575;
        public static final int string244 = 2131493576;
        public static final int string245 = 2131493577;
        public static final int string246 = 2131493578;
        public static final int string247 = 2131493579;
        public static final int string248 = 2131493580;
        public static final int string249 = 2131493581;
        public static final int string250 = 2131493582;
        public static final int string251 = 2131493583;
        public static final int string252 = 2131493584;
        public static final int string253 = 2131493585;
        public static final int string254 = 2131493586;
        public static final int string255 = 2131493587;
        public static final int string256 = 2131493588;
        public static final int string257 = 2131493589;
        public static final int string258 = 2131493590;
        public static final int string259 = 2131493591;
        public static final int string260 = 2131493592;
        public static final int string261 = 2131493593;
        public static final int string262 = 2131493594;
        public static final int string263 = 2131493595;
        public static final int string264 = 2131493596;
        public static final int string265 = 2131493597;
        public static final int string266 = 2131493598;
        public static final int string267 = 2131493599;
        public static final int string268 = 2131493600;
        public static final int string269 = 2131493601;
        public static final int string270 = 2131493602;
        public static final int string271 = 2131493603;
        public static final int string272 = 2131493604;
        /**
         * The last member of the long run, 2131493605. The next constant, string274, is 71 higher.
         */
        public static final int string273 = 2131493605;
        /**
         * The largest string value, 2131493676. It lies below dimen1 (2131623936), so the
         * StringIds and DimenIds ranges do not overlap.
         */
        public static final int string274 = 2131493676;
    }

    /**
     * Holds a single constant, whose value 2131755008 sits above dimen1 and below menu1.
     */
    public static final class StyleIds {
        /**
         * The only style value. A rename here changes every caller that names it, while a change
         * in value reaches compiled callers only once they are rebuilt, because the constant is
         * inlined.
         */
        public static final int style1 = 2131755008;
    }

    /**
     * Two constants that hold the highest values in the file, both above every AttrIds value.
     */
    public static final class XmlIds {
        /**
         * xml1 is 2132017156 and xml2 is 2132017158, a step of 2. So xml1 + 1 matches no constant
         * here.
         */
        public static final int xml1 = 2132017156;
        /**
         * The largest value in the file, 2132017158. It is still below Integer.MAX_VALUE
         * (2147483647), so each value fits in an int with no overflow.
         */
        public static final int xml2 = 2132017158;
    }

    /**
     * The public no-argument constructor makes an instance that carries no state. Every member is
     * static and is reached through the class, so creating one changes nothing.
     */
    public ResourceIds() {
    }
}
