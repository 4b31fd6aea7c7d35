/*
 * Shows a looping image carousel with one indicator dot per entry. setBannerPages builds the dots
 * and a BannerPagerAdapter whose pages depend on each entry's BannerType. With more than two
 * entries, the adapter reports Integer.MAX_VALUE pages and starts near the middle, so swiping
 * seems endless either way; every pager position is reduced modulo the entry count. A
 * DelayedTaskQueue runs task every delayTime to advance the pager, and touches pause and resume
 * it. A BannerScroller, set through reflection, gives every page animation the length scrollTime,
 * while onPageSelected keeps currentItem and the selected dot in step.
 */
package com.sylatec.magi.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Scroller
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ghost.view.BannerData
import app.ghost.view.BannerType
import app.prefs.DelayedTaskQueue
import com.sylatec.magi.R
import com.sylatec.magi.models.data.EffectInfo
import com.sylatec.magi.models.data.RootEffectBean
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide

class BannerView : RelativeLayout, ViewPager.OnPageChangeListener {

    /**
     * Raw pager position, which can be far above the entry count (3000 after setBannerPages with
     * three entries); position gives the index into mBannerData.
     */
    var currentItem: Int = 0
    /**
     * Example: 3 pages and position 3001 gives 1. With no pages it gives 0.
     */
    private fun toRealPosition(position: Int): Int {
        return if (pagesCount == 0) 0 else position % pagesCount
    }
    val position: Int get() = toRealPosition(currentItem)

    /**
     * Receives positions already reduced by toRealPosition, never raw pager positions.
     */
    var onPageChangeListener: ViewPager.OnPageChangeListener? = null
    var onBannerClickListener: OnClickListener? = null
    /**
     * Called with dailyFreeEffect when the daily-free page is tapped; the value may be null.
     */
    var dailyFreeOnClickListener: ((EffectInfo?) -> Unit)? = null
    var isAutoPlay = true
    var indicatorImages: ArrayList<ImageView> = ArrayList()
    var mBannerData: MutableList<BannerData> = ArrayList()
    /**
     * All autoplay scheduling goes through this queue, so clearing its delegate's callbacks
     * removes every pending advance.
     */
    private val handler = DelayedTaskQueue()
    /**
     * Milliseconds between automatic advances; scrollTime is the length of each page animation,
     * also in milliseconds.
     */
    var delayTime: Long = 2800
    var scrollTime: Int = 1200
    var indicatorWidth: Int = LayoutParams.WRAP_CONTENT
    var indicatorHeight: Int = LayoutParams.WRAP_CONTENT
    var indicatorMarginBottom: Int = 5
    var indicatorMarginInternal: Int = 5
    var indicatorSelectedResId: Int = R.drawable.ic_indicator_selected
    var indicatorUnselectedResId: Int = R.drawable.ic_indicator_unselected
    val viewPager = WrapContentHeightViewPager(context)
    val indicator = LinearLayout(context)
    private lateinit var scroller: BannerScroller
    /**
     * Zero until setBannerPages supplies data.
     */
    val pagesCount: Int get() = mBannerData.size
    // Picked once per view, so recreated pages keep showing the same effect.
    val dailyFreeEffect: EffectInfo? by lazy { RootEffectBean.getDailyFreeEffect() }


    constructor(context: Context) : this(context, null) {
    }
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : super(context, attrs, defStyleAttr) {

        // Must run before the indicator params and scroller below, since they read
        // indicatorMarginBottom and scrollTime.
        handleTypedArray(context, attrs)

        // Keeps three pages on each side attached, so nearby pages are not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3)
        // The indicator's ALIGN_BOTTOM rule refers to the pager through this id.
        viewPager.id = VIEW_PAGER_ID
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        indicator.orientation = LinearLayout.HORIZONTAL
        // 指示器視圖位置屬性
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.bottomMargin = indicatorMarginBottom
        // Together with bottomMargin, this places the dots over the lower edge of the images.
        layoutParams.addRule(ALIGN_BOTTOM, VIEW_PAGER_ID)
        layoutParams.addRule(CENTER_HORIZONTAL)
        // 添加指示器
        addView(indicator, layoutParams)
        // 監聽viewPager滑動狀態
        viewPager.addOnPageChangeListener(this)

        // The field is looked up on the superclass because viewPager's own class is
        // WrapContentHeightViewPager, while ViewPager declares mScroller. If the lookup or
        // assignment fails, the stack trace is printed and the pager keeps its own scroller.
        try {
            val mField = viewPager.javaClass.superclass?.getDeclaredField("mScroller")
            mField?.setAccessible(true)
            scroller = BannerScroller(context)
            scroller.duration = scrollTime
            mField?.set(viewPager, scroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clearing first means repeated calls leave a single pending task instead of several loops
     * advancing at once.
     */
    fun startPlay() {
        handler.delegate.removeCallbacksAndMessages(null)
        handler.postDelayed(
            this::task,
            delayTime
        )
    }

    fun stopPlay() {
        handler.delegate.removeCallbacksAndMessages(null)
    }

    private fun handleTypedArray(context: Context, attrs: AttributeSet?) {
        // Without attributes, every field keeps its property default, which matches the
        // typed-array defaults below.
        if (attrs == null) {
            return
        }
        // The typed array is recycled once every value has been read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BannerView)
        isAutoPlay = ta.getBoolean(R.styleable.BannerView_banner_auto_play, true)
        delayTime = ta.getInt(R.styleable.BannerView_banner_delay_time, 2800).toLong()
        scrollTime = ta.getInt(R.styleable.BannerView_banner_scroll_time, 1200)
        indicatorWidth = ta.getDimensionPixelSize(R.styleable.BannerView_banner_indicator_width, LayoutParams.WRAP_CONTENT)
        indicatorHeight = ta.getDimensionPixelSize(R.styleable.BannerView_banner_indicator_height, LayoutParams.WRAP_CONTENT)
        indicatorMarginBottom = ta.getDimensionPixelSize(R.styleable.BannerView_banner_indicator_margin_bottom, 5)
        indicatorMarginInternal = ta.getDimensionPixelSize(R.styleable.BannerView_banner_indicator_margin_internal, 5)
        indicatorSelectedResId = ta.getResourceId(R.styleable.BannerView_banner_indicator_selected, R.drawable.ic_indicator_selected)
        indicatorUnselectedResId = ta.getResourceId(R.styleable.BannerView_banner_indicator_unselected, R.drawable.ic_indicator_unselected)
        ta.recycle()
    }

    /**
     * While autoplay is on, a press stops advancing, and a release or cancel restarts the full
     * delay. The event is still passed on, so swipes and clicks keep working.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isAutoPlay) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> stopPlay()
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_UP -> startPlay()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onPageScrollStateChanged(state: Int) {
        onPageChangeListener?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        onPageChangeListener?.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels)
    }

    /**
     * Worked example with three entries: a move from 3000 to 3001 unselects dot 0 and selects dot
     * 1. indicatorImages needs at least pagesCount dots.
     */
    override fun onPageSelected(position: Int) {
        val oldPosition: Int = toRealPosition(currentItem)
        currentItem = position

        val newPosition: Int = toRealPosition(position)

        // 設置外部監聽器回調
        onPageChangeListener?.onPageSelected(toRealPosition(position))

        indicatorImages[oldPosition].setImageResource(indicatorUnselectedResId)
        indicatorImages[newPosition].setImageResource(indicatorSelectedResId)
    }



    /**
     * The data is cleared and the old adapter notified before anything else, so it never indexes a
     * list that is being replaced. When bannerData is null, the loop still makes one dot while
     * mBannerData becomes empty. Dot 0 starts selected.
     */
    fun setBannerPages(bannerData: ArrayList<BannerData>?) {
        mBannerData.clear()
        indicatorImages.clear()
        indicator.removeAllViews()
        stopPlay()
        viewPager.adapter?.notifyDataSetChanged()
        for (i in 0 until (bannerData?.size ?: 1)) {
            val isSelected = (i == 0)
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val params = LinearLayout.LayoutParams(indicatorWidth, indicatorHeight)
            if (isSelected) {
                imageView.setImageResource(indicatorSelectedResId)
            } else {
                imageView.setImageResource(indicatorUnselectedResId)
            }
            params.leftMargin = indicatorMarginInternal
            params.rightMargin = indicatorMarginInternal
            indicatorImages.add(imageView)
            indicator.addView(imageView, params)
        }

        // Copies the list, so later changes to the caller's list do not reach the pages.
        mBannerData = bannerData?.toMutableList() ?: ArrayList()
        viewPager.adapter = BannerPagerAdapter()
        // A new adapter puts the pager back on page 0.
        currentItem = 0

        // Starting at size*1000 (3000 for three entries) maps to entry 0 through toRealPosition
        // and leaves room to swipe backwards. With two or fewer entries the pager does not loop.
        if (mBannerData.size > 2) {
            currentItem = mBannerData.size * 1000
            viewPager.setCurrentItem(currentItem, false)
        }

        viewPager.adapter?.notifyDataSetChanged()
        if (isAutoPlay) {
            startPlay()
        }
    }

    inner class BannerPagerAdapter : PagerAdapter() {
        /**
         * Two or fewer entries give a plain pager; more give a virtually endless one that relies
         * on toRealPosition.
         */
        override fun getCount(): Int {
            if (this@BannerView.mBannerData.size <= 2) {
                return this@BannerView.mBannerData.size
            }
            return Integer.MAX_VALUE
        }

        /**
         * instantiateItem returns the page view itself as the key, so identity comparison is
         * enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * The first three types differ only in image and in the index passed to
         * BannerItemClickListener. For DAILYFREE, sizeType 0 selects the portrait layout; any
         * other value, including a null effect, selects the landscape one. Glide loads the preview
         * image into free_effect_image when the layout has it.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val actPos = toRealPosition(position)
            val type = this@BannerView.mBannerData[actPos].type
            var targetView: View? = null
            when (type) {
                BannerType.ACCESS_ALL_FEATURE -> {
                    targetView = ImageView(this@BannerView.context)
                    targetView.setImageResource(R.drawable.ic_access_all_features)
                    targetView.setOnClickListener(BannerItemClickListener(0, targetView))
                    targetView.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                BannerType.EXCLUSIVE -> {
                    targetView = ImageView(this@BannerView.context)
                    targetView.setImageResource(R.drawable.ic_exclusive_effects)
                    targetView.setOnClickListener(BannerItemClickListener(1, targetView))
                    targetView.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                BannerType.INSTAGRAM -> {
                    targetView = ImageView(this@BannerView.context)
                    targetView.setImageResource(R.drawable.ic_get_video_on_ins)
                    targetView.setOnClickListener(BannerItemClickListener(2, targetView))
                    targetView.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                BannerType.DAILYFREE -> {
                    targetView = if (dailyFreeEffect?.sizeType == 0) {
                        LayoutInflater.from(this@BannerView.context)
                            .inflate(R.layout.item_daily_free_portrait, null)
                    } else {
                        LayoutInflater.from(this@BannerView.context)
                            .inflate(R.layout.item_daily_free_landscape, null)
                    }

                    val freeEffectIv = targetView?.findViewById<ImageView>(R.id.free_effect_image)
                    if (freeEffectIv != null) {
                        Glide.with(this@BannerView.context)
                            .load(dailyFreeEffect?.remotePreviewUrl)
                            .into(freeEffectIv)
                    }
                    targetView?.setOnClickListener {
                        dailyFreeOnClickListener?.invoke(dailyFreeEffect)
                    }
                }
            }

            // Layout params exist only after addView. Each page is given a fixed height of 190dp,
            // which WrapContentHeightViewPager then measures exactly.
            if (targetView != null) {
                container.addView(targetView)
                val param = targetView.getLayoutParams()
                param.height = SizeUtils.dp2px(190F)
                targetView.setLayoutParams(param)
            }
            targetView?.requestLayout()
            return targetView!!
        }

        /**
         * Pages are not reused; instantiateItem builds a fresh view each time.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * Measures attached pages at their set height (unbounded when they have none) and makes the
     * pager exactly as tall as the tallest one. With no children the height is 0.
     */
    class WrapContentHeightViewPager @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : ViewPager(context, attrs) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var measureSpec: Int = heightMeasureSpec
            var maxHeight = 0
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                val h = view.layoutParams?.height ?: 0
                // Pages with a positive height get exactly that height; any others report their
                // natural height.
                view.measure(widthMeasureSpec, if (h > 0) View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY) else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                val height = view.measuredHeight
                if (height > maxHeight) {
                    maxHeight = height
                }
            }
            measureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, measureSpec)
        }
    }


    class BannerScroller @JvmOverloads constructor(context: Context, interpolator: Interpolator? = null) :
            Scroller(context, interpolator) {
        @JvmField
        var duration: Int = 1200

        /**
         * Both overloads use the same duration, so page settles after a drag and setCurrentItem
         * calls animate for the same length.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, this.duration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, duration)
        }
    }

    /**
     * With more than two pages, it advances one page and reschedules itself. With two, it toggles
     * and reschedules too. With fewer, it does nothing.
     */
    fun task() {
        // Three entries: currentItem 3000 moves to 3001. currentItem itself is updated later in
        // onPageSelected, not here.
        if (pagesCount > 2 && isAutoPlay) {
            // 設置當前item
            viewPager.setCurrentItem(currentItem + 1, true)
            // 發送延遲消息, 實現輪播功能
            handler.postDelayed(this::task, delayTime)
        } else if (pagesCount == 2 && isAutoPlay) {
            // 設置當前item
            viewPager.setCurrentItem((currentItem + 1) % 2, true)
            // With two entries the adapter count is 2, so (currentItem + 1) % 2 alternates between
            // pages 0 and 1.
            handler.postDelayed(this::task, delayTime)
        }
    }

    companion object {
        /**
         * Hashing a fixed string gives one constant id, shared by every BannerView, for the pager
         * and the indicator's layout rule.
         */
        val VIEW_PAGER_ID = "viewPager".hashCode()
    }

}
