package app.ghost.view

/**
 * Declares no members, so implementing it adds no callbacks.
 */
interface CountDownListener {
}
