/*
 * A Boolean read callback that ignores every value; it is ObservableBooleanPreference's default
 * onReadValue.
 */
package app.prefs

object NoOpBooleanReader : (
        Any, Boolean) -> Unit {
    override fun invoke(thisRef: Any, value: Boolean) {

    }
}
