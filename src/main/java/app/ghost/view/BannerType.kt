package app.ghost.view

/**
 * Four banner kinds; declaration order fixes each value's ordinal.
 */
enum class BannerType {
    EXCLUSIVE, INSTAGRAM, DAILYFREE, ACCESS_ALL_FEATURE
}
