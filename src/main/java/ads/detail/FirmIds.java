/*
 * Holds the numeric network firm ids that the gatherers in this package use as map keys.
 */
package ads.detail;

public class FirmIds {

    public static final int PANGLE_FIRM_ID = 15, GDT_FIRM_ID = 8, KS_FIRM_ID = 28, BAIDU_FIRM_ID = 22;

    public static final int PANGLE_SECONDARY_FIRM_ID=46;

}
