package app.config

class ProgressLambda(val callback: ProgressCallback) : (Long, Long, Boolean) -> Unit {

    // Maps the step's progress onto the second half of the overall range
    override fun invoke(current: Long, target: Long, done: Boolean) {
        // E.g. 50 of 100 gives 0.75; done is ignored, and so is an unknown (-1) or empty length.
        if (target > 0) callback.onProgress.invoke(current.toFloat() / target / 2 + 0.5f)
    }
}
