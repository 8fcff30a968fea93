/*
 * Holds integer event codes as compile-time constants that are inlined wherever they are used,
 * grouped in blocks by their tens digit, with each name repeating its value.
 */
package ad.strategy

object EventCodes {
    const val CODE_1010 = 1010;
    const val CODE_1011 = 1011;
    const val CODE_1012 = 1012;
    const val CODE_1013 = 1013;

    const val CODE_1020 = 1020;
    const val CODE_1021 = 1021;
    const val CODE_1022 = 1022;
    const val CODE_1023 = 1023;

    const val CODE_1030 = 1030;
    const val CODE_1031 = 1031;

    const val CODE_1040 = 1040;
    const val CODE_1041 = 1041;

    /**
     * The 2000-series codes form a range separate from the 1000-series blocks above.
     */
    const val CODE_2000 = 2000;
    const val CODE_2001 = 2001;
    const val CODE_2002 = 2002;
    const val CODE_2003 = 2003;
    const val CODE_2100 = 2100;
}
