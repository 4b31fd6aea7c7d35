package app.ghost.view

/**
 * Holds a banner type that can be reassigned after construction.
 */
data class BannerData(var type: BannerType)
