package app.ghost.view

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.config.AppConfigLoader
import app.config.EffectListViewModel
import app.config.StickyTimestampComparator
import app.effects.listeners.StaggeredEffectAdapter
import app.prefs.AppPreferences
import app.prefs.alreadyEnterMainActivity
import app.ui.dialog.BaseActivity
import app.ui.dialog.BaseFragment
import com.sylatec.magi.R
import com.sylatec.magi.models.ViewModelFactory
import com.sylatec.magi.models.data.EffectInfo
import com.sylatec.magi.models.data.RootEffectBean
import com.sylatec.magi.ui.HomeActivity
import com.sylatec.magi.ui.MainActivity
import com.sylatec.magi.view.GiftView

/**
 * One home page: the effects of one category in a two-column staggered grid, and the gift that
 * unlocks a locked effect by a rewarded ad. effect is the gift's effect, opened once unlocked.
 */
class ScreenFragment : BaseFragment() {
    var effect: EffectInfo? = null

    override fun getLayout(): Int = R.layout.fragment_screen

    override fun initViews() {
        val category = arguments?.getInt(CATEGORY) ?: 0
        // Newest first, sticky ones ahead, so the NEW badges of category 0 mark the latest effects.
        val effects = ArrayList(AppConfigLoader.getCachedConfig()?.videoEffect_config?.items
            ?.filter { it.category == category }?.sortedWith(StickyTimestampComparator) ?: listOf())
        val model = ViewModelProviders.of(requireActivity(), ViewModelFactory).get(EffectListViewModel::class.java)
        val adapter = StaggeredEffectAdapter(effects)
        adapter.categoryPosition = category
        adapter.isUnlockPredicate = { model.isWithinDay(it) }
        // The first visit to the effect browser shows its guide.
        adapter.itemOnClickListener = { info, _ ->
            MainActivity.launch(requireContext(), info.effectName, effects, needShowGuide = !AppPreferences.alreadyEnterMainActivity)
        }
        val recycler = rootView.findViewById<RecyclerView>(R.id.rv_effect)
        recycler.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recycler.adapter = adapter
        rootView.findViewById<GiftView>(R.id.gv_gift).setOnClickListener {
            effect = RootEffectBean.getDailyFreeEffect() ?: return@setOnClickListener
            (activity as BaseActivity).showPreviewAction(effect, "gift", ShowEffectLambda(this), {})
        }
        // Until the effect browser was entered once, the first page points at its first card.
        if (category == 0 && !AppPreferences.alreadyEnterMainActivity) {
            recycler.post { recycler.getChildAt(0)?.let { (activity as? HomeActivity)?.showGuide(it) } }
        }
    }

    companion object {
        private const val CATEGORY = "category"

        fun newInstance(category: Int) = ScreenFragment().apply {
            arguments = Bundle().apply { putInt(CATEGORY, category) }
        }
    }
}
