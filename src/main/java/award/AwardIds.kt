package award

import com.sofomob.fcwalk.R

/** Id holder that stands for R: titles and hints of the 3, 7 and 14 day award plans. */
object AwardIds {
    const val title3 = R.string.award_title_3
    const val hint3 = R.string.award_hint_3
    const val title7 = R.string.award_title_7
    const val hint7 = R.string.award_hint_7
    const val title14 = R.string.award_title_14
    const val hint14 = R.string.award_hint_14
}
