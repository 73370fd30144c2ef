/*
 * Converts a NativeDate to a DateResult, treating a zero day or month as unknown and passing the
 * year through unchanged.
 */
package com.belritra.datacapture.id.internal.module

import com.belritra.datacapture.core.internal.module.common.date.NativeDate
import com.belritra.datacapture.id.data.DateResult

internal fun NativeDate.toDateResult(): DateResult {
    // For example, day 0, month 5 and year 1990 give DateResult(day = null, month = 5, year =
    // 1990).
    val day = day().let { if (it == 0) null else it }
    val month = month().let { if (it == 0) null else it }
    return DateResult(day = day, month = month, year = year())
}
