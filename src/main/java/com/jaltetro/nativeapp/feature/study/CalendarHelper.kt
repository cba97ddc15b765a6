/*
 * Keeps one study-plan reminder in the system calendar through the CalendarContract provider.
 * insertOrUpdateCalendarEvent is the entry point. checkCalendarAccount finds the app's local
 * calendar or creates it with insertCalendarAccount. queryCalendarEventByCalId then finds an
 * existing event in that calendar, and deleteCalendarEvent removes it. Last, insertCalendarEvent
 * adds the new event plus a 5-minute alert, and the event id is cached through CacheUtils. Failure
 * is reported as -1 throughout.
 */
package com.jaltetro.nativeapp.feature.study

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.provider.CalendarContract
import android.provider.CalendarContract.Reminders
import com.jaltetro.nativeapp.util.CacheUtils
import java.util.TimeZone
import timber.log.Timber

object CalendarHelper {

    /**
     * 日历帐户的帐户类型.
     */
    private const val CALENDARS_ACCOUNT_TYPE = "com.jaltetro.JoJoCalculate";
    /**
     * 日历显示名称.
     */
    private const val CALENDARS_DISPLAY_NAME = "叫叫口算";
    /**
     * 日历用户名
     */
    private const val CALENDARS_NAME = "JoJoCalculate";
    /**
     * 日历帐号.
     */
    private const val CALENDARS_ACCOUNT_NAME = "calendar@owner.example";

    /**
     * 日历事件
     */
    private val EVENT_PROJECTION = arrayOf(
        CalendarContract.Calendars._ID, // 0
        CalendarContract.Calendars.ACCOUNT_NAME,// 1
        CalendarContract.Calendars.ACCOUNT_TYPE // 2
    )

    /**
     * Inserts a calendar row as the sync adapter (CALLER_IS_SYNCADAPTER=true), which lets the app
     * write columns such as CALENDAR_ACCESS_LEVEL.
     */
    private fun insertCalendarAccount( context: Context):Long{
        val value = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, CALENDARS_NAME)
            put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_ROOT)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME)
            put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1)
            put(CalendarContract.Calendars.IS_PRIMARY, 1)
            put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
            // This later put overwrites the ACCOUNT_TYPE set above, so the stored row has
            // ACCOUNT_TYPE_LOCAL, the type that checkCalendarAccount searches for.
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        }

        var builder = CalendarContract.Calendars.CONTENT_URI.buildUpon()
        builder.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        builder.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
        builder.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
        val calendarUri = builder.build()
        val uri = context.contentResolver.insert(calendarUri, value)
        // The new row id is parsed from the returned URI; a null URI gives -1.
        return uri?.let { ContentUris.parseId(uri) }?:-1
    }

    /**
     * Inserts the event, then a reminder row linked by eventId; the reminder insert result is not
     * checked. Returns the event id, or -1 when the event insert yields no URI.
     */
    private fun insertCalendarEvent(context: Context, values: ContentValues):Long{
        val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
        return uri?.let{

            val eventId = ContentUris.parseId(uri)
            val reminders = ContentValues()
            // Alerts 5 minutes before DTSTART, e.g. 19:25 for a 19:30 plan.
            reminders.put(Reminders.MINUTES, 5)
            reminders.put(Reminders.EVENT_ID, eventId)
            reminders.put(Reminders.METHOD, Reminders.METHOD_ALERT)
            context.contentResolver.insert(Reminders.CONTENT_URI, reminders)

            eventId
        }?: -1
    }

    /**
     * Returns the _ID of the first calendar that matches this account name with the local type,
     * and creates the calendar when none matches. Any exception is logged and -1 is returned.
     */
    fun checkCalendarAccount(context: Context): Int {
        val selection = "((" + CalendarContract.Calendars.ACCOUNT_NAME + " = ?) AND (" +
                CalendarContract.Calendars.ACCOUNT_TYPE + " = ?))"
        val selectionArgs = arrayOf(CALENDARS_ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL)
        val cursor: Cursor? = context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, EVENT_PROJECTION,
                selection, selectionArgs, null)
        try {
            // A null cursor counts as 0 rows and leads to creating the calendar; count > 0 means
            // the cursor here is non-null.
            if ((cursor?.count?: 0) > 0) {
                cursor!!.moveToFirst()
                //获取日历的id
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID))
            } else {//no register create a new calendar
                // The Long id is narrowed to Int, and -1 from a failed insert stays -1.
                return insertCalendarAccount(context).toInt()
            }
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            // Runs after either return in the try block, so the cursor is closed on every path.
            cursor?.run {
                close()
            }
        }
        return -1
    }

    /**
     * Deletes by id-appended URI; rows is 0 when no such event exists. This method has no try
     * block, so provider exceptions reach the caller.
     */
    fun deleteCalendarEvent(context: Context, eventId:Long){
        val deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
        val rows: Int =context.contentResolver.delete(deleteUri, null, null)
        Timber.d("删除了第" + rows + "行数据")
    }

    /**
     * Delete-then-insert keeps one app event per calendar, but only the first event found is
     * deleted. The sequence stops silently when no calendar id can be obtained.
     */
    fun insertOrUpdateCalendarEvent(context: Context, studyPlan: StudyPlanVo){
        val calId = checkCalendarAccount(context)
        if (calId < 0) {
            //todo 日历创建失败
            return
        }
        val originEventId = queryCalendarEventByCalId(context, calId)
        if(originEventId >=0){
            deleteCalendarEvent(context, originEventId)
        }

        // DTSTART and DTEND share the same instant, so the event has zero length.
        val startTime = studyPlan.getStartTime()
        val eventValues = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calId)
            put(CalendarContract.Events.TITLE, studyPlan.title)
            put(CalendarContract.Events.DESCRIPTION, studyPlan.body)
            put(CalendarContract.Events.DTSTART, startTime)
            put(CalendarContract.Events.DTEND, startTime)
            // The provider requires EVENT_TIMEZONE on insert.
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            put(CalendarContract.Events.HAS_ALARM, 1)
            if(studyPlan.isRepeat()){
                // Repeats every Monday to Friday; without isRepeat() the event occurs once.
                put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;INTERVAL=1;WKST=SU;BYDAY=MO,TU,WE,TH,FR")
            }
        }
        val eventId = insertCalendarEvent(context, eventValues)
        // The id is cached even when it is -1.
        CacheUtils.cacheStudyPlanEventId(eventId)
    }

    /**
     * Queries every event with all columns and scans them in order, returning the _ID of the first
     * row whose CALENDAR_ID equals calId. For example, rows (cal 3, id 10) and (cal 7, id 42) give
     * 42 for calId 7. No match or an exception gives -1.
     */
    fun queryCalendarEventByCalId(context: Context, calId:Int):Long{
        //获取日历事件的表（CalendarProvider 的事件表 Events）的 uri
        val uri = CalendarContract.Events.CONTENT_URI
        //查询表，获取表里面的所有事件
        val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)

        try {
            while (cursor != null && cursor.moveToNext()) {

                val calendarId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.CALENDAR_ID))//账户id
                val eventId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID))//事件id
                val title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE))
                val desc = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION))

                val accountName =
                    cursor.getString(cursor.getColumnIndex(CalendarContract.Events.ACCOUNT_NAME))//账户名称
                val accountType =
                    cursor.getString(cursor.getColumnIndex(CalendarContract.Events.ACCOUNT_TYPE))//账户类型
                Timber.d("accountName:$accountName" +
                        "  accountType:$accountType" +
                        "  calId:$calendarId" +
                        "  title:" + title +
                        "  desc:" + desc)
                if(calendarId == calId){
                    return eventId
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            // Also runs after the early return inside the loop.
            cursor?.close()
        }
        return -1
    }
}
