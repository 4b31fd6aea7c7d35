package app.config

/**
 * Receives a download's overall progress, from 0 to 1.
 */
class ProgressCallback(val onProgress: (Float) -> Unit)
