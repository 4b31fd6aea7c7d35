package app.ghost.view

/**
 * The timer picker's listener: maps a countdown tick to the number shown.
 */
interface CountDownListener {
    @Throws(Exception::class)
    fun toCountdownValue(countdownValue: Long): Int
}
