package app.otp.countdown.prefs.storage

import android.content.Context
import android.preference.PreferenceManager

/**
 * Keeps the OTP resend countdown across screens: the seconds left and when they were saved, in the
 * default preferences that the countdown screens read back.
 */
object CountdownStore {

    fun save(context: Context, countdown: Int, savedAt: Long) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putInt("countdown", countdown)
            .putLong("countdown_date", savedAt)
            .apply()
    }

    /** Drops a saved countdown that has already run out, so a new one starts from the full time. */
    fun restore(context: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val elapsed = (System.currentTimeMillis() - preferences.getLong("countdown_date", System.currentTimeMillis())) / 1000
        if (preferences.getInt("countdown", 0) - elapsed <= 0) {
            preferences.edit().remove("countdown").remove("countdown_date").apply()
        }
    }
}
