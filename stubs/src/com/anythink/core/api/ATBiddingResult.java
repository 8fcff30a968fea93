// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.api: a bidding ad source's bid.
package com.anythink.core.api;

public class ATBiddingResult {
    public final double price;
    public final String token;
    public final ATBiddingNotice notice;
    public final ATAdConst.CURRENCY currency;

    private ATBiddingResult(double price, String token, ATBiddingNotice notice, ATAdConst.CURRENCY currency) {
        this.price = price;
        this.token = token;
        this.notice = notice;
        this.currency = currency != null ? currency : ATAdConst.CURRENCY.RMB;
    }

    public static ATBiddingResult success(double price, String token, ATBiddingNotice notice, ATAdConst.CURRENCY currency) {
        return new ATBiddingResult(price, token, notice, currency);
    }
}
