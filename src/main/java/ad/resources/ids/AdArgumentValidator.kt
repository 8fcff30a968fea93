/*
 * Guards the show path by throwing when the given activity or view group is null, and names each
 * one in the error by a label looked up from its string pair.
 */
package ad.resources.ids

import ad.detail.keys.StringDecoder
import android.app.Activity
import android.view.ViewGroup
import kotlin.jvm.internal.Intrinsics

object AdArgumentValidator {
    /**
     * 校验 activity 与 viewGroup 非空，异常信息由解码后的参数名组成
     */
    @JvmStatic
    fun checkShowArguments(
        activityLabel: String, activityLabelKey: String, activity: Activity?, groupLabel: String, groupLabelKey: String,
        viewGroup: ViewGroup?
    ) {
        // The activity is checked first, so when both are null the error names the activity.
        Intrinsics.checkNotNullParameter(activity, StringDecoder.lookupKey(activityLabel, activityLabelKey))
        Intrinsics.checkNotNullParameter(viewGroup, StringDecoder.lookupKey(groupLabel, groupLabelKey))
    }
}
