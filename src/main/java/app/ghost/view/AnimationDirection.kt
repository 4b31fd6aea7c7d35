/*
 * Two animation directions, IN and OUT, declared in that order.
 */
package app.ghost.view

enum class AnimationDirection {
    IN, OUT
}
