/*
 * Default String read callback for preference delegates; it does nothing.
 */
package app.prefs

object NoOpStringReader : (Any, String) -> Unit {
    override fun invoke(thisRef: Any, value: String) {
    }
}
