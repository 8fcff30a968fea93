// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.api: constants.
package com.anythink.core.api;

public final class ATAdConst {
    private ATAdConst() {}

    /** Currency of a bid price, with how many units make one yuan. */
    public enum CURRENCY {
        RMB(1), RMB_CENT(100);

        public final int perYuan;

        CURRENCY(int perYuan) { this.perYuan = perYuan; }
    }
}
