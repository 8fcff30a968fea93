/*
 * Holds a nullable list of nullable UserProfile entries and nullable Totals, defaulting to an
 * empty list and default Totals.
 */
package app.progress

import ad.detail.keys.StringTable

data class UserReport(
    var users: ArrayList<UserProfile?>? = ArrayList(),
    var totals: Totals? = Totals()
) {

    override fun toString(): String =
        StringTable.lookupKey("", "") + users +
                StringTable.lookupKey("", "") +
                totals +
                ")"

}
