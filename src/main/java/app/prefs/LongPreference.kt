/*
 * Read-only delegate that fetches a Long from AppPreferences under a fixed key and reports each
 * non-silent read to a callback.
 */
package app.prefs

import kotlin.reflect.KProperty

open class LongPreference(
    val key: String,
    val defaultValue: Long?,
    val onReadValue: (Any, Long) -> Unit
) {
    operator fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): Long {
        return readValue(thisRef, property, false)
    }

    fun readValue(thisRef: PreferenceHolder, property: KProperty<*>, silent: Boolean): Long {
        var value = defaultValue ?: 0L
        val holder = thisRef as AppPreferences
        // A failed read, such as a key stored under another type, keeps the default, where a null
        // default becomes 0.
        try {
            value = holder.preferences.getLong(key, value)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (!silent) {
            onReadValue(thisRef, value)
        }
        return value
    }
}
