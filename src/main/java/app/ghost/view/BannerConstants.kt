package app.ghost.view

/**
 * Declares an empty class with no members, fields or state.
 */
class BannerConstants
