/*
 * A property delegate that reads a Boolean from the AppPreferences store under a fixed key, falls
 * back to defaultValue or false, and then passes the value to onReadValue; subclasses call
 * readValue with skipCallback to read without firing the hook.
 */
package app.prefs

import kotlin.reflect.KProperty

open class BooleanPreference(val key: String,
                             val defaultValue: Boolean?,
                             val onReadValue: (thisRef: Any, newValue: Boolean) -> Unit) {
    operator fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): Boolean {
        return readValue(thisRef, property, false)
    }

    fun readValue(thisRef: PreferenceHolder, property: KProperty<*>, skipCallback: Boolean): Boolean {
        val prefKey = key
        var value = defaultValue ?: false
        // A holder that is not AppPreferences throws here, outside the try; a null store or a
        // failed read inside the try only yields the default.
        val appPreferences = thisRef as AppPreferences
        try {
            value = appPreferences.preferences!!.getBoolean(prefKey, value)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        if (skipCallback) return value
        onReadValue(thisRef, value)

        return value
    }
}
