/*
 * Pairs a list row's ItemType with its effect, which is nullable.
 */
package app.effects.listeners

import com.sylatec.magi.models.data.EffectInfo

data class ItemData(var itemType: ItemType, var effectInfo: EffectInfo?)
