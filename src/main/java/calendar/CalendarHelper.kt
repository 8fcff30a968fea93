/*
 * Manages one recurring calendar event for the daily sign-in reminder, found by its title.
 * scheduleReminders needs both calendar permissions, which requestCalendarPermissions asks for. It
 * deletes any event with that title and, when enabled, writes a fresh one with an alert reminder.
 */
package calendar

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.contentValuesOf
import app.sync.SyncScheduler
import com.sofomob.fcwalk.R
import datetime.truncateToDay
import java.util.TimeZone

/** The sign-in's daily reminder in the device calendar: its permissions, and the reminder event written or removed. */
object CalendarHelper {
    val instance get() = this

    private val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    /**
     * False for a null context or when either permission is missing.
     */
    fun hasCalendarPermissions(context: Context?) = context != null &&
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun requestCalendarPermissions(activity: Activity?) {
        if (activity != null) ActivityCompat.requestPermissions(activity, permissions, 1)
    }

    /** Writes a daily reminder at 9:00 from tomorrow into the first calendar (enabled), or removes it. */
    fun scheduleReminders(context: Context?, enabled: Boolean) {
        if (context == null || !hasCalendarPermissions(context)) return
        val resolver = context.contentResolver
        val title = context.getString(R.string.sign_in_reminder)
        // Deleting by title first keeps repeated calls from stacking events, and it is all that
        // disabling does.
        resolver.delete(Events.CONTENT_URI, "${Events.TITLE}=?", arrayOf(title))
        if (!enabled) return
        val calendarId = resolver.query(Calendars.CONTENT_URI, arrayOf(Calendars._ID), null, null, null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return
        // 33 hours after the day start from truncateToDay: 24 hours to tomorrow plus 9, so 9:00
        // tomorrow.
        val start = SyncScheduler.serverTimeMillis.truncateToDay() + 33 * 3600_000L
        val event = resolver.insert(Events.CONTENT_URI, contentValuesOf(
            Events.CALENDAR_ID to calendarId, Events.TITLE to title, Events.DTSTART to start, Events.DURATION to "PT10M",
            Events.RRULE to "FREQ=DAILY", Events.EVENT_TIMEZONE to TimeZone.getDefault().id
        )) ?: return
        // The alert fires at the event's start, 0 minutes before it.
        resolver.insert(Reminders.CONTENT_URI, contentValuesOf(
            Reminders.EVENT_ID to ContentUris.parseId(event), Reminders.MINUTES to 0, Reminders.METHOD to Reminders.METHOD_ALERT
        ))
    }
}
