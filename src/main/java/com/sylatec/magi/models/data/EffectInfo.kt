package com.sylatec.magi.models.data

import android.content.Context
import com.sylatec.magi.base.CommonApplication
import java.io.Serializable

/**
 * One effect of the config's videoEffect_config.items (remote files; sizeType 1 = landscape,
 * price 0 = free, needCombine 1 = recorded in two steps, category = index of its home page in
 * videoEffect_config.categories).
 */
class EffectInfo(
    var effectName: String = "",
    var displayName: String? = null,
    var remoteGuideUrl: String = "",
    var remotePreviewUrl: String? = null,
    var remoteSourceUrl: String? = null,
    var remoteSourceStep2Url: String? = null,
    var remoteGuideKeyFrameUrl: String? = null,
    var remoteGuideStep2KeyFrameUrl: String? = null,
    var sourceDuration: Long = 0L,
    var sourceStep2Duration: Long? = null,
    var needCombine: Int = 0,
    var useOldFilter: Boolean = false,
    var lyrics: String? = null,
    var lyricsStep2: String? = null,
    var tipsText: String? = null,
    var tipsTextStep2: String? = null,
    var tipsAppearTime: Float = 0f,
    var tipsAppearTimeStep2: Float? = null,
    var sizeType: Int = 0,
    var price: Float = 0f,
    var priceId: String? = null,
    var favorite: Boolean = false,
    var needStick: Boolean? = null,
    var timestamp: Long? = null,
    var category: Int = 0
) : Serializable {

    /**
     * Prepares a freshly loaded item for display: restores the saved favourite, and replaces each
     * text that names a string resource (displayName, tipsText, tipsTextStep2) by that resource in
     * the current locale.
     */
    fun translate() {
        val context = CommonApplication.instance
        favorite = favorites().contains(effectName)
        displayName = localized(context, displayName)
        tipsText = localized(context, tipsText)
        tipsTextStep2 = localized(context, tipsTextStep2)
    }

    /**
     * Persists the favourite flag.
     */
    fun save() {
        val names = HashSet(favorites())
        if (favorite) names.add(effectName) else names.remove(effectName)
        favoriteStore().edit().putStringSet(FAVORITE_KEY, names).apply()
    }

    private fun localized(context: Context, text: String?): String? {
        if (text.isNullOrEmpty()) return text
        val id = context.resources.getIdentifier(text, "string", context.packageName)
        return if (id == 0) text else context.getString(id)
    }

    companion object {
        private const val FAVORITE_KEY = "favorite"

        private fun favoriteStore() =
            CommonApplication.instance.getSharedPreferences(FAVORITE_KEY, Context.MODE_PRIVATE)

        private fun favorites(): Set<String> = favoriteStore().getStringSet(FAVORITE_KEY, emptySet())!!
    }
}
