package com.belritra.datacapture.id.data

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The date contained within the document.
 *
 * Some documents like driver's licenses and identity cards may have partially redacted dates for
 * privacy reasons, therefore the [day], [month] and [year] values might be null.
 *
 * The [getLocalDate] and [getUtcDate] functions help creating a date that has all the fields set, in case
 * some of them are null.
 *
 * @param year a four digit year.
 *
 * @param month an integer representing a month of a year, between <code>1</code>
 * (January) and <code>12</code> (December).
 *
 * @param day an integer representing a day of the month, between <code>1</code> and <code>31</code>.
 **/
class DateResult(val day: Int?, val month: Int?, val year: Int) {

    /**
     * Builds midnight in the given zone. A missing day falls back to 1 and a missing month to
     * January, so DateResult(null, null, 1990) becomes 1 January 1990 00:00.
     */
    private fun convertToDate(timeZone: TimeZone): Date {
        val calendar = Calendar.getInstance(timeZone)

        // getInstance starts at the current time, so these fields are cleared to land exactly on
        // midnight.
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.HOUR_OF_DAY, 0)

        calendar.set(Calendar.DAY_OF_MONTH, day ?: 1)
        // Calendar months are zero-based, so month 12 is set as 11.
        calendar.set(Calendar.MONTH, month?.minus(1) ?: 0)
        calendar.set(Calendar.YEAR, year)

        return calendar.time
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DateResult

        if (day != other.day) return false
        if (month != other.month) return false
        if (year != other.year) return false

        return true
    }

    /**
     * A null day or month hashes as 0. For example, (1, 2, 2000) gives (1*31+2)*31+2000 = 3023.
     */
    override fun hashCode(): Int {
        var result = day ?: 0
        result = result * 31 + (month ?: 0)
        result = result * 31 + year
        return result
    }

    /**
     * Returns a java.util.date with day/month/year information, assuming a midnight hour and
     * local time.
     */
    fun getLocalDate(): Date {
        return convertToDate(TimeZone.getDefault())
    }

    /**
     * Returns a java.util.date with day/month/year information, assuming a midnight hour and GMT
     * time.
     */
    fun getUtcDate(): Date {
        // toDate returns this same UTC-based date.
        return convertToDate(TimeZone.getTimeZone("UTC"))
    }

    /**
     * Returns a java.util.date with day/month/year information, assuming a midnight hour and GMT
     * time.
     */
    fun toDate() = getUtcDate()

}
