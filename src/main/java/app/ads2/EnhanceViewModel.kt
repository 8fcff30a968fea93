package app.ads2

import android.content.Context
import androidx.lifecycle.ViewModel
import calendar.CalendarHelper
import kotlinx.coroutines.flow.map
import signin.SignInManager

/** The sign-in reminder: each sign-in (1) asks for the calendar reminder. */
class EnhanceViewModel : ViewModel() {
    val calendarPermissionFlow = SignInManager.signInEvents.map { 1 }
}

/** Writes the sign-in reminder into the device calendar. */
class EnhanceDbManager private constructor(private val context: Context) {
    fun fetchData() = CalendarHelper.scheduleReminders(context, true)

    companion object {
        fun getInstance(context: Context) = EnhanceDbManager(context.applicationContext)
    }
}
