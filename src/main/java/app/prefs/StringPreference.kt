/*
 * Read-only delegate that returns the String stored under a fixed key, reporting non-silent reads
 * to a callback.
 */
package app.prefs

import kotlin.reflect.KProperty

open class StringPreference(
    val key: String,
    val defaultValue: String?,
    val onReadValue: (Any, String) -> Unit
) {
    operator fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): String = readValue(thisRef, property, false)

    fun readValue(thisRef: PreferenceHolder, property: KProperty<*>, silent: Boolean): String {
        // A null default is read as an empty string; unlike the Long delegate, read errors are not
        // caught and reach the caller.
        val value = (thisRef as AppPreferences).preferences.getString(key, defaultValue.orEmpty())!!
        if (!silent) {
            onReadValue(thisRef, value)
        }
        return value
    }
}
