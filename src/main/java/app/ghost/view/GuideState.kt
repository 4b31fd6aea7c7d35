package app.ghost.view

/**
 * Two guide states, IDLE then PLAYING, declared in that order.
 */
enum class GuideState {
    IDLE,
    PLAYING
}
