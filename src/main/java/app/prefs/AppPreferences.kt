/*
 * Keeps one private SharedPreferences file and a single shared editor, which the writable
 * preference delegates also write through. The day checks measure a rolling 24 hours from a stored
 * timestamp, not calendar days.
 */
package app.prefs

import android.content.Context
import com.google.gson.Gson
import com.sylatec.magi.base.CommonApplication

object AppPreferences : PreferenceHolder {

    val preferences = CommonApplication.instance.getSharedPreferences("com.sylatec.magi.plus.sharePref", Context.MODE_PRIVATE)
    /**
     * Shared by all writes, so any apply or commit also flushes other puts still pending on it.
     */
    val editor = preferences.edit()
    fun setBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun checkNewDay(): Boolean {
        val t = System.currentTimeMillis()
        // 24 * 3600 * 1000 is 86,400,000 ms; a stamp of 0 with now at 86,400,000 returns true and
        // moves the stamp to now.
        if (t - isNewDayTimeStamp >= 24 * 3600 * 1000) {
            isNewDayTimeStamp = t
            return true
        }
        return false
    }

    fun checkNewDayForDiscount(): Boolean {
        val t = System.currentTimeMillis()
        if (t - isNewDayTimeStampForDiscount >= 24 * 3600 * 1000) {
            isNewDayTimeStampForDiscount = t
            return true
        }
        return false
    }

    fun isWithinDay(): Boolean {
        val t = System.currentTimeMillis()
        if (t - sameDayTimeStamp < 24 * 3600 * 1000) {//同一天
            return true
        } else {
            // Window expired: the counter is zeroed and a new window starts at now.
            sameDayShowRewardedCardCount = 0
            sameDayTimeStamp = t
        }
        return false
    }

    fun clear() {
        editor.clear()
        editor.apply()
    }

    val gson = Gson()

    fun updateTimestamp() {
        lastShowAdTime = System.currentTimeMillis()
    }
}
