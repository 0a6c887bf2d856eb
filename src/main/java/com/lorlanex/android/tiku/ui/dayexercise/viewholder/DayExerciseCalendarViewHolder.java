/*
 * Puts one repeating daily reminder into the device calendar through the CalendarContract
 * provider. A single static method does the work, and the only state is the title constant. The
 * steps run in order: find a calendar, look for an event with the same title, insert the event,
 * then attach an alert reminder to the new event's id. Any step that finds nothing, or a
 * permission failure, ends the method quietly without adding anything.
 */
package com.lorlanex.android.tiku.ui.dayexercise.viewholder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The day-exercise reminder in the user's calendar.
 */
public class DayExerciseCalendarViewHolder {

    /**
     * The title also serves as the duplicate check: any event in any calendar with exactly this
     * title counts as already added. Changing it would add a second reminder next to the old ones.
     */
    private static final String REMIND_TITLE = "每日一练";

    /**
     * Adds a daily 20:00 "day exercise" event with a reminder to the first calendar, unless one is
     * there already. Needs the calendar permissions; without them, or without a calendar, nothing
     * is added.
     */
    public static void addCalendarRemind(Context context) {
        ContentResolver resolver = context.getContentResolver();
        try {
            // A negative value marks "no calendar", and the check below returns early on it.
            long calendarId = -1;
            Cursor calendars = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null);
            if (calendars != null) {
                // Only the first row is used, in the provider's default order, so which calendar
                // receives the event depends on the device.
                if (calendars.moveToFirst()) {
                    calendarId = calendars.getLong(0);
                }
                calendars.close();
            }
            if (calendarId < 0) {
                return;
            }
            Cursor existing = resolver.query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID}, CalendarContract.Events.TITLE + "=?",
                    new String[]{REMIND_TITLE}, null);
            // A null cursor does not stop the insert; only a row that was actually found does.
            if (existing != null) {
                boolean found = existing.moveToFirst();
                existing.close();
                if (found) {
                    return;
                }
            }

            // The start is today at 20:00:00.000 local time, even when that moment has passed. For
            // example, a call at 21:30 sets DTSTART 90 minutes in the past, and the daily rule
            // repeats from there.
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, 20);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);

            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, REMIND_TITLE);
            event.put(CalendarContract.Events.DESCRIPTION, "打开题库，完成今天的每日一练");
            event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
            // CalendarContract requires DURATION rather than DTEND on a repeating event. PT10M
            // means ten minutes.
            event.put(CalendarContract.Events.DURATION, "PT10M");
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return;
            }

            ContentValues reminder = new ContentValues();
            // The new event's id is the last path segment of the returned URI; for example,
            // ".../events/57" gives 57. A non-numeric segment throws NumberFormatException, which
            // is an IllegalArgumentException and so is caught below.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            // Zero minutes makes the alert fire at the event's start, 20:00.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        } catch (SecurityException | IllegalArgumentException e) {
            // no calendar access or no calendar provider
        }
    }
}
