/*
 * A Boolean write callback that does nothing; it is ObservableBooleanPreference's default
 * onWriteValue.
 */
package app.prefs

internal object NoOpBooleanWriter : (
        Any, Boolean, Boolean) -> Unit {
    override fun invoke(thisRef: Any, oldValue: Boolean, newValue: Boolean) {

    }
}
