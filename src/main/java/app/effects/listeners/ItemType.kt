/*
 * Distinguishes the two row kinds stored in ItemData.itemType.
 */
package app.effects.listeners

enum class ItemType {
    EFFECT,
    AD
}
