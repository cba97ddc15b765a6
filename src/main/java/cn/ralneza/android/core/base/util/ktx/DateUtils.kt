/*
 * Computes age from a birthday string such as "2020-05-01" by subtracting its fields from today's
 * date, borrowing days from the previous month and months from the year as in written subtraction.
 * One method returns text in years and months, and the other returns total months. Both report
 * anything under a month as one month. Parts that are not integers throw NumberFormatException,
 * and any parts after the third are ignored.
 */
package cn.ralneza.android.core.base.util.ktx

import java.util.Calendar
import java.util.GregorianCalendar

object DateUtils {
    //根据生日计算年龄
    fun covertBirthDayToAge(param: String?): String? {
        if (param == null) {
            return null
        }
        val array = param.split("-".toRegex()).toTypedArray()
        if (array.size < 3) {
            // Fewer than three parts gives an empty string, while null input gives null.
            return ""
        }
        val year = array[0].toInt()
        val month = array[1].toInt()
        val day = array[2].toInt()
        // The 1-based month from the string is converted to the 0-based calendar month, so both
        // sides are 0-based. Born "2023-03-10", today 20 April: monthMinus = 3 - 2 = 1.
        val calendar = GregorianCalendar(year, month - 1, day)
        val cal = Calendar.getInstance()
        var yearMinus = cal.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)
        var monthMinus = cal.get(Calendar.MONTH) - calendar.get(Calendar.MONTH)
        var dayMinus = cal.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH)
        //按照减法原理，先day相减，不够向month借；然后month相减，不够向year借；最后year相减。
        if (dayMinus < 0) {
            monthMinus--
            cal.add(Calendar.MONTH, -1) //得到上一个月，用来得到上个月的天数。
            // Borrows the length of the previous month. Born 2023-01-31, today 2023-03-05: days
            // 5-31=-26, months 2-0=2 becomes 1, and February 2023 has 28 days, so the result is 1
            // month 2 days.
            dayMinus += cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        }
        if (monthMinus < 0) {
            // Keeps months in 0..11; -12, reachable after a borrow, gives 0.
            monthMinus = (monthMinus + 12) % 12
            yearMinus--
        }
        val sb = StringBuffer()
        // Under a month, with a non-negative day difference, reports one month.
        if (yearMinus <= 0 && monthMinus <= 0 && dayMinus >= 0) {
            return sb.append("0岁1个月").toString()
        }
        // A birthday in a later year leaves a negative year count, which is skipped so that only
        // months are printed; zero years still prints "0岁".
        if (yearMinus >= 0) {
            sb.append(yearMinus.toString() + "岁")
        }
        sb.append(monthMinus.toString() + "个月")
        return sb.toString()
    }

    //根据生日计算月龄
    fun covertBirthDayToMonth(param: String?): Int {
        if (param == null) {
            // Null or malformed input defaults to one month.
            return 1
        }
        val array = param.split("-".toRegex()).toTypedArray()
        if (array.size < 3) {
            return 1
        }
        val year = array[0].toInt()
        val month = array[1].toInt()
        val day = array[2].toInt()
        val calendar = GregorianCalendar(year, month - 1, day)
        val cal = Calendar.getInstance()
        var yearMinus = cal.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)
        var monthMinus = cal.get(Calendar.MONTH) - calendar.get(Calendar.MONTH)
        var dayMinus = cal.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH)
        //按照减法原理，先day相减，不够向month借；然后month相减，不够向year借；最后year相减。
        if (dayMinus < 0) {
            monthMinus--
            cal.add(Calendar.MONTH, -1) //得到上一个月，用来得到上个月的天数。
            dayMinus += cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        }
        if (monthMinus < 0) {
            monthMinus = (monthMinus + 12) % 12
            yearMinus--
        }
        if (yearMinus <= 0 && monthMinus <= 0 && dayMinus >= 0) {
            return 1
        }
        // Negative years from a future birthday are clamped so only the months count.
        if (yearMinus < 0) {
            yearMinus = 0
        }
        // For example, 2 years 3 months gives 27.
        return monthMinus + yearMinus * 12
    }
}
