/*
 * Holds one study plan for CalendarHelper, which reads title, body, isRepeat() and getStartTime()
 * to build the calendar event.
 */
package com.jaltetro.nativeapp.feature.study

import java.util.Calendar

data class StudyPlanVo(
    val title: String,
    val subtitle: String,
    val body: String,
    val dateString: String,
    val repeats: Boolean) {

    fun isRepeat():Boolean{
        return repeats
    }

    // dateString 格式为 时:分:秒，格式不符时默认 19:30:00
    fun getStartTime():Long{
        // Keeps today's date, with milliseconds taken from now, and replaces only hour, minute and
        // second: "08:05:00" becomes today at 08:05:00. A wrong piece count falls back to
        // 19:30:00, but three non-numeric pieces make toInt throw NumberFormatException.
        val timeArr = dateString.split(":")
        var hour: Int = 19
        var minute: Int = 30
        var second: Int = 0
        if(timeArr.size == 3){
            hour = timeArr[0].toInt()
            minute = timeArr[1].toInt()
            second = timeArr[2].toInt()
        }
        val mCal = Calendar.getInstance()
        mCal.set(Calendar.HOUR_OF_DAY, hour)
        mCal.set(Calendar.MINUTE, minute)
        mCal.set(Calendar.SECOND, second)
        return mCal.timeInMillis
    }
}
