/*
 * Default Long read callback for preference delegates; it does nothing.
 */
package app.prefs

object NoOpLongReader : (Any, Long) -> Unit {
    override fun invoke(thisRef: Any, value: Long) {
    }
}
