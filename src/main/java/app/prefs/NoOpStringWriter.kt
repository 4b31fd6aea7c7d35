/*
 * Default String write callback taking old and new values; it does nothing.
 */
package app.prefs

object NoOpStringWriter : (Any, String, String) -> Unit {
    override fun invoke(thisRef: Any, oldValue: String, newValue: String) {
    }
}
