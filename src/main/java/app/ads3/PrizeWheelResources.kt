package app.ads3

import com.sofomob.fcwalk.R

/** Id holder that stands for R: the look of a treasure box of the prize wheel, by status. */
object PrizeWheelResources {
    object Drawable {
        const val treasureLocked = R.drawable.box_closed
        const val treasureAvailable = R.drawable.box_special
        const val treasureCompleted = R.drawable.box_opened
        const val backgroundLocked = R.drawable.prize_bg_locked
        const val backgroundAvailable = R.drawable.prize_bg_available
        const val backgroundCompleted = R.drawable.prize_bg_completed
        // decoded as bitmaps, so image files
        const val extraLocked = R.drawable.unchecked_icon
        const val extraUnlocked = R.drawable.checked_icon
    }

    object Color {
        const val statusLocked = R.color.prize_status_locked
        const val statusAvailable = R.color.prize_status_available
        const val statusCompleted = R.color.prize_status_completed
    }

    object Text {
        const val statusLocked = R.string.prize_status_locked
        const val statusAvailable = R.string.prize_status_available
        const val statusCompleted = R.string.prize_status_completed
    }
}
