package app.prefs

object DefaultIntReadCallback : (Any, Int) -> Unit {
    /**
     * No-op read callback, so the default needs no callback.
     */
    override fun invoke(thisRef: Any, value: Int) {

    }
}
