/*
 * Adds a setter to BooleanPreference. The setter reads the stored value without the read hook, and
 * only when the value changes does it write through setBoolean and call onWriteValue with the old
 * and new values.
 */
package app.prefs

import kotlin.reflect.KProperty

class ObservableBooleanPreference(
    key: String,
    defaultValue: Boolean? = null,
    onReadValue: (thisRef: Any, newValue: Boolean) -> Unit = NoOpBooleanReader,
    val onWriteValue: (thisRef: Any, oldValue: Boolean, newValue: Boolean) -> Unit = NoOpBooleanWriter
) : BooleanPreference(key, defaultValue, onReadValue) {

    operator fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: Boolean) {
        // An absent key reads as the default, so with a default of true, setting true writes
        // nothing and fires no callback.
        val oldValue = readValue(thisRef, property, true)

        if (oldValue == value) return

        val prefKey = key

        (thisRef as AppPreferences).setBoolean(prefKey, value)
        onWriteValue(thisRef, oldValue, value)
    }
}
