/*
 * An Int read callback with the (Any, Int) shape that ignores every value it gets.
 */
package app.prefs

object NoOpIntReader : (Any, Int) -> Unit {
    override fun invoke(thisRef: Any, value: Int) {

    }
}
