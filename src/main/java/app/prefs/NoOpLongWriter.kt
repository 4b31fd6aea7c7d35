/*
 * Default Long write callback taking old and new values; it does nothing.
 */
package app.prefs

object NoOpLongWriter : (Any, Long, Long) -> Unit {
    override fun invoke(thisRef: Any, oldValue: Long, newValue: Long) {
    }
}
