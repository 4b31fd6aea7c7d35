/*
 * String delegate that saves a changed value with apply and then passes the old and new values to
 * the write callback.
 */
package app.prefs

import kotlin.reflect.KProperty

class WritableStringPreference(
    key: String,
    defaultValue: String? = null,
    onReadValue: (Any, String) -> Unit = NoOpStringReader,
    private val onWriteValue: (Any, String, String) -> Unit = NoOpStringWriter
) : StringPreference(key, defaultValue, onReadValue) {

    operator fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: String) {
        val currentValue = readValue(thisRef, property, true)
        // Equal value: nothing is written and neither callback runs.
        if (currentValue == value) {
            return
        }
        (thisRef as AppPreferences).editor.putString(key, value)
        AppPreferences.editor.apply()
        onWriteValue(thisRef, currentValue, value)
    }
}
