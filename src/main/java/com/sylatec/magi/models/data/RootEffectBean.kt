/*
 * Holds effect configuration (category keys, effect list, invite threshold) and keeps the names of
 * unlocked effects in private shared preferences. Category labels are resolved from string
 * resources by position. The companion object picks a random paid, still-locked effect from the
 * cached config, and unlockEffect adds a name to the stored set.
 */
package com.sylatec.magi.models.data

import android.content.Context
import app.config.AppConfigLoader
import com.sylatec.magi.base.CommonApplication

data class RootEffectBean(
    var categories: Array<String> = arrayOf(),
    var items: ArrayList<EffectInfo> = arrayListOf(),
    var inviteUserCountToRewarded: Int = 5
) {

    // Looks up the localized "categories_<index>" string for every category; missing ones become ""
    fun getCategories(): ArrayList<String> {
        val list = ArrayList<String>()
        val context = CommonApplication.instance
        for (index in 0 until categories.size) {
            val categoryResId = context.resources.getIdentifier(
                "categories_$index",
                "string",
                context.packageName
            )
            if (categoryResId == 0) {
                list.add("")
            } else {
                list.add(context.getString(categoryResId))
            }
        }
        return list
    }

    companion object {
        private var unlockKey = "unlock"
        private val unlockSp by lazy {
            CommonApplication.instance.getSharedPreferences(unlockKey, Context.MODE_PRIVATE)
        }

        fun getDailyFreeEffect(): EffectInfo? {
            try {
                // Free effects (price 0) and unlocked ones are dropped; random() throws on an
                // empty list, which the catch turns into null.
                return AppConfigLoader.getCachedConfig()?.videoEffect_config?.items?.filter {
                    it.price != 0f && !unlockEffects.contains(it.effectName)
                }?.random()
            } catch (ex: Exception) {
            }
            return null
        }

        val unlockEffects: Set<String> get() = unlockSp.getStringSet(unlockKey, mutableSetOf())!!

        fun unlockEffect(effectName: String?): Boolean {
            effectName?.let {
                // Copied because the set returned by SharedPreferences must not be modified in
                // place.
                val sets = HashSet<String>(
                    unlockEffects
                )
                sets.add(it)
                // commit() writes synchronously and returns whether it succeeded; a null name
                // returns false.
                return unlockSp.edit().putStringSet(unlockKey, sets).commit()
            }
            return false
        }
    }
}
