/*
 * Builds the home screen from the cached config: four fixed banner pages, a ViewPager with one
 * ScreenFragment per category name, and buttons for the album and the invite panel. An effect
 * chosen from the daily-free banner, from the reward offer in onNewIntent or through the guide
 * opens MainActivity with the whole item list and the effect's name. showGuide takes a card view
 * and lays the highlight and guide overlays over it.
 */
package com.sylatec.magi.ui

import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import ads.mediation.AdsManager
import app.config.AppConfigLoader
import app.core.main.guide.GuideView
import app.ghost.view.BannerData
import app.ghost.view.BannerType
import app.ghost.view.HighlightView
import app.ghost.view.ScreenFragment
import app.ui.dialog.BaseActivity
import com.sylatec.magi.R
import com.sylatec.magi.models.data.EffectInfo
import com.sylatec.magi.models.data.RootEffectBean
import com.sylatec.magi.view.BannerView

/**
 * Home: the banner carousel, one page of effects per category, the invite panel and, until the
 * effect browser was entered once, the guide to the first effect.
 */
class HomeActivity : BaseActivity() {

    override fun layout(): View = LayoutInflater.from(this).inflate(R.layout.activity_home, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdsManager.load(this)
        val bannerView = findViewById<BannerView>(R.id.bannerView)
        // The banner may report no effect; a null effect is ignored.
        bannerView.dailyFreeOnClickListener = { effect -> effect?.let { showEffect(it) } }
        bannerView.setBannerPages(arrayListOf(BannerData(BannerType.ACCESS_ALL_FEATURE), BannerData(BannerType.EXCLUSIVE),
                BannerData(BannerType.INSTAGRAM), BannerData(BannerType.DAILYFREE)))

        // With no cached config there are no pages. The adapter keeps this list, so the pages stay
        // fixed for the activity's life.
        val categories = AppConfigLoader.getCachedConfig()?.videoEffect_config?.getCategories() ?: ArrayList()
        findViewById<ViewPager>(R.id.home_pager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = categories.size
            // The page position is the category index that EffectInfo.category refers to.
            override fun getItem(position: Int): Fragment = ScreenFragment.newInstance(position)
            override fun getPageTitle(position: Int): CharSequence = categories[position]
        }
        findViewById<View>(R.id.navigation_album).setOnClickListener { AlbumActivity.start(this) }
        findViewById<View>(R.id.invite_button).setOnClickListener {
            findViewById<View>(R.id.csv_invite_view).visibility = View.VISIBLE
        }
    }

    /**
     * Back from a share: offers a locked effect for a rewarded ad, as MainActivity does.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The reward ad is asked to load first, but the offer appears only if an ad is ready at
        // this moment and a daily-free effect exists; otherwise nothing is shown.
        if (intent?.getBooleanExtra("showAdFreeDialog", false) == true) {
            val effect = RootEffectBean.getDailyFreeEffect()
            AdsManager.prepareRewardAd()
            if (AdsManager.isRewardAdReady(AdsManager.typeReward) && effect != null) {
                showPreviewAction(effect, "toPreview", { showEffect(effect) }, {})
            }
        }
    }

    /**
     * Dims the screen around card and points at it; tapping the card closes the guide and opens
     * the card's effect.
     */
    fun showGuide(card: View) {
        val highlight = findViewById<HighlightView>(R.id.highlight_view)
        val guide = findViewById<GuideView>(R.id.guide_view)
        val cardAt = IntArray(2).also { card.getLocationInWindow(it) }
        val overlayAt = IntArray(2).also { highlight.getLocationInWindow(it) }
        // The card's offset from the overlay, because the two views can sit at different window
        // positions. For example, a card at (40, 300) in the window and an overlay at (0, 80) give
        // a rect from (40, 220) to (40 + width, 220 + height).
        val left = (cardAt[0] - overlayAt[0]).toFloat()
        val top = (cardAt[1] - overlayAt[1]).toFloat()
        val rect = RectF(left, top, left + card.width, top + card.height)
        highlight.cropRecordButton = rect
        guide.target = rect
        highlight.visibility = View.VISIBLE
        guide.visibility = View.VISIBLE
        // The tap hides both overlays first, then forwards the click, so the card's own listener
        // opens the effect.
        highlight.clickHighlight = {
            highlight.visibility = View.GONE
            guide.visibility = View.GONE
            card.performClick()
        }
    }

    private fun showEffect(effect: EffectInfo) {
        // The full item list goes along with the name; it is an empty list when no config is
        // cached.
        MainActivity.launch(this, effect.effectName, AppConfigLoader.getCachedConfig()?.videoEffect_config?.items ?: ArrayList())
    }
}
