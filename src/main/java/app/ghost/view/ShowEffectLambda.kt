package app.ghost.view

import app.config.AppConfigLoader
import com.sylatec.magi.models.data.EffectInfo
import com.sylatec.magi.ui.MainActivity

/**
 * Opens MainActivity for the owner's current effect once the gift unlocked it: no guide, and
 * marked as a gift unlock.
 */
class ShowEffectLambda(private val owner: ScreenFragment) : () -> Unit {
    override fun invoke() {
        val context = owner.requireContext()
        // No selected effect gives an empty name rather than a null.
        val name = owner.effect?.effectName ?: ""
        val config = AppConfigLoader.getCachedConfig()
        // Without a cached config, an empty list is passed rather than a null.
        val list = config?.videoEffect_config?.items ?: ArrayList<EffectInfo>()
        MainActivity.launch(context, name, list, needShowGuide = false, isFromGiftUnlock = true)
    }
}
