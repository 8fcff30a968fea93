/*
 * Converts WithdrawItem values to and from org.json objects, and derives a WithdrawItem from a
 * WalletItem. toJson writes ten fields, and fromJson reads them back positionally in constructor
 * order, so both key lists must stay aligned.
 */
package app.wallet

import ad.detail.keys.StringDecoder
import org.json.JSONException
import org.json.JSONObject

fun WithdrawItem.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.lookupKey("", ""), id)
    put(StringDecoder.lookupKey("", ""), cash)
    put(StringDecoder.lookupKey("", ""), cashVisible)
    put(StringDecoder.lookupKey("", ""), flag)
    put(StringDecoder.lookupKey("", ""), weight)
    put(StringDecoder.lookupKey("", ""), needViewCount)
    put(StringDecoder.lookupKey("", ""), novice)
    put(StringDecoder.lookupKey("", ""), huge)
    put(StringDecoder.lookupKey("", ""), mirage)
    put(StringDecoder.lookupKey("", ""), fakeNovice)
}

/**
 * Missing keys fall back to optInt's 0, optString's empty string and optBoolean's false, rather
 * than failing.
 */
fun fromJson(json: String?): WithdrawItem? {
    return try {
        // A null input becomes an empty string, which JSONObject rejects with a JSONException, so
        // null yields null.
        val jsonObject = JSONObject(json.orEmpty())
        WithdrawItem(
            jsonObject.optInt(StringDecoder.lookupKey("", "")),
            jsonObject.optInt(StringDecoder.lookupKey("", "")),
            jsonObject.optInt(StringDecoder.lookupKey("", "")),
            jsonObject.optString(StringDecoder.lookupKey("", "")),
            jsonObject.optInt(StringDecoder.lookupKey("", "")),
            jsonObject.optInt(StringDecoder.lookupKey("", "")),
            jsonObject.optBoolean(StringDecoder.lookupKey("", "")),
            jsonObject.optBoolean(StringDecoder.lookupKey("", "")),
            jsonObject.optBoolean(StringDecoder.lookupKey("", "")),
            jsonObject.optBoolean(StringDecoder.lookupKey("", ""))
        )
    } catch (throwable: JSONException) {
        null
    }
}

/**
 * Cash uses integer division, so coin 250 gives cash 2. Without additional data, flag is null and
 * needViewCount is 5.
 */
fun fromWalletItemData(walletItemData: WalletItem) = WithdrawItem(
    id = 0,
    cash = walletItemData.coin / 100,
    cashVisible = walletItemData.coin / 100,
    flag = walletItemData.additional?.flag,
    weight = 1,
    needViewCount = walletItemData.additional?.needViewCount ?: 5,
    novice = false,
    huge = false,
    mirage = false,
    fakeNovice = false
)
