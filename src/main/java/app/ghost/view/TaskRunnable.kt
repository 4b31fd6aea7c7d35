package app.ghost.view

/**
 * Adapts a no-argument function to Runnable, calling it on each run.
 */
class TaskRunnable(val task: () -> Unit) : Runnable {
    override fun run() {
        task()
    }
}
