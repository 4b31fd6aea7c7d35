/*
 * An Int write callback with the (Any, Int, Int) shape that ignores both the old and new values.
 */
package app.prefs

internal object NoOpIntWriter : (Any, Int, Int) -> Unit {
    override fun invoke(thisRef: Any, oldValue: Int, newValue: Int) {

    }
}
