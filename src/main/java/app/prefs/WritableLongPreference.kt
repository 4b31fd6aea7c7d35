/*
 * Long delegate that persists a changed value through the shared editor and then reports the old
 * and new values to the write callback.
 */
package app.prefs

import kotlin.reflect.KProperty

class WritableLongPreference(
    key: String,
    defaultValue: Long? = null,
    onReadValue: (Any, Long) -> Unit = NoOpLongReader,
    private val onWriteValue: (Any, Long, Long) -> Unit = NoOpLongWriter
) : LongPreference(key, defaultValue, onReadValue) {
    operator fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: Long) {
        // Silent read, so setting a value does not fire the read callback.
        val currentValue = readValue(thisRef, property, true)
        if (currentValue == value) {
            return
        }
        (thisRef as AppPreferences).editor.putLong(key, value)
        AppPreferences.editor.apply()
        onWriteValue(thisRef, currentValue, value)
    }
}
