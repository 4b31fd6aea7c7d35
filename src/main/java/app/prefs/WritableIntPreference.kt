/*
 * Int delegate that skips writing an unchanged value and otherwise stores it and passes the old
 * and new values to a callback.
 */
package app.prefs

import kotlin.reflect.KProperty

class WritableIntPreference(
    key: String,
    defaultValue: Int? = null,
    onReadValue: (Any, Int) -> Unit = NoOpIntReader,
    private val onWriteValue: (Any, Int, Int) -> Unit = NoOpIntWriter
) : IntPreference(key, defaultValue, onReadValue) {
    operator fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: Int) {
        val currentValue = readValue(thisRef, property, true)
        if (currentValue == value) {
            return
        }
        (thisRef as AppPreferences).editor.putInt(key, value)
        // commit writes synchronously, whereas the Long and String delegates use apply.
        AppPreferences.editor.commit()
        onWriteValue(thisRef, currentValue, value)
    }
}
