/*
 * A property delegate that reads an Int from the AppPreferences store by key and defaults to
 * defaultValue or 0. A null store or read error is caught and gives that default, and skipCallback
 * suppresses onReadValue.
 */
package app.prefs

import kotlin.reflect.KProperty

open class IntPreference(val key: String,
                    val defaultValue: Int?,
                    val onReadValue: (thisRef: Any, newValue: Int) -> Unit) {
    operator fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): Int {
        return readValue(thisRef, property, false)
    }

    fun readValue(thisRef: PreferenceHolder, property: KProperty<*>, skipCallback: Boolean): Int {
        val prefKey = key
        var value = defaultValue ?: 0
        val appPreferences = thisRef as AppPreferences
        try {
            value = appPreferences.preferences!!.getInt(prefKey, value)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        if (skipCallback) return value
        onReadValue(thisRef, value)

        return value
    }
}
