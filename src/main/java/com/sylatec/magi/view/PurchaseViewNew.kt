/*
 * Draws one purchase option card whose look depends on whether it is chosen and on two switches
 * passed to setChecked. setChecked first copies title and subTitle into the selected and
 * unselected text views. isNewStyle then chooses between a recoloured layout and the plain one.
 * selectedShowSubtitle decides whether the title and subtitle pair or the single unselected title
 * is shown. The view's tag, compared with the Int values 0 and 2, chooses the badge text. Child
 * views are fetched through findCachedView, which stores them in viewCache after the first search.
 */
package com.sylatec.magi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ResourceIds
import com.sylatec.magi.R
import com.sylatec.magi.models.data.SkuBean
import com.crashlytics.android.Crashlytics
import java.util.HashMap

class PurchaseViewNew @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * Held for callers; nothing in this class reads it.
     */
    var skuBean: SkuBean? = null
    var title: String
    var subTitle: String

    /**
     * Created on the first findCachedView call; maps view ids to the children found for them.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        // Inflating with this as the root lets findViewById in findCachedView reach the layout's
        // children.
        View.inflate(context, R.layout.view_purchase_item_new, this)
        title = ""
        subTitle = ""
    }

    /**
     * With the defaults, setChecked(true) takes the plain-style path. Colours, text size and alpha
     * set in the new-style branch are never reset by the plain branch. A view once shown in new
     * style keeps them if later called with isNewStyle false.
     */
    fun setChecked(isChecked: Boolean, isNewStyle: Boolean = false, selectedShowSubtitle: Boolean = false) {
        // Texts are written before any branch, so every combination shows the current strings. An
        // exception here is discarded, and the visibility steps below still run.
        try {
            (findCachedView(ResourceIds.tv_selected_title) as TextView).setText(title)
            (findCachedView(ResourceIds.tv_selected_sub_title) as TextView).setText(subTitle)
            (findCachedView(ResourceIds.tv_unselected_title) as TextView).setText(title)
        } catch (e: Exception) {
        }

        // The first three colours are reapplied on every new-style call, which undoes the grey set
        // by the unchecked subtitle branch of an earlier call.
        if (isNewStyle) {
            (findCachedView(ResourceIds.tv_unselected_title) as TextView).setTextColor(context.resources.getColor(R.color.color_unselected_title))
            (findCachedView(ResourceIds.tv_selected_title) as TextView).setTextColor(context.resources.getColor(R.color.color_selected_title))
            (findCachedView(ResourceIds.tv_selected_sub_title) as TextView).apply {
                // Inside apply, a plain context would resolve to the TextView's, so the label
                // names the card's context.
                setTextColor(this@PurchaseViewNew.context.resources.getColor(R.color.color_text_white))
                // Assigning textSize calls setTextSize(float), so 14 is read in scaled pixels.
                textSize = 14f
                alpha = 1f
            }
            if (isChecked) {
                // Without the subtitle, one text view serves both states: tv_unselected_title
                // stays visible but takes the selected colour while the selected pair is hidden.
                if (selectedShowSubtitle) {
                    (findCachedView(ResourceIds.iv_check) as ImageView).setImageResource(R.drawable.ic_purchase_selected_new)
                    (findCachedView(ResourceIds.tv_selected_center_title) as TextView).setVisibility(View.INVISIBLE)
                    (findCachedView(ResourceIds.tv_selected_title) as TextView).setVisibility(View.VISIBLE)
                    (findCachedView(ResourceIds.tv_selected_sub_title) as TextView).setVisibility(View.VISIBLE)
                    (findCachedView(ResourceIds.tv_unselected_title) as TextView).setVisibility(View.INVISIBLE)
                    (findCachedView(ResourceIds.cv_background) as CardView).setVisibility(View.VISIBLE)
                } else {
                    (findCachedView(ResourceIds.tv_unselected_title) as TextView).setTextColor(context.resources.getColor(R.color.color_selected_title))
                    (findCachedView(ResourceIds.iv_check) as ImageView).setImageResource(R.drawable.ic_purchase_selected_new)
                    (findCachedView(ResourceIds.cv_background) as CardView).setVisibility(View.VISIBLE)
                    (findCachedView(ResourceIds.iv_tag) as TextView).setVisibility(View.VISIBLE)
                    (findCachedView(ResourceIds.tv_unselected_title) as TextView).setVisibility(View.VISIBLE)
                    (findCachedView(ResourceIds.tv_selected_center_title) as TextView).setVisibility(View.INVISIBLE)
                    (findCachedView(ResourceIds.tv_selected_title) as TextView).setVisibility(View.INVISIBLE)
                    (findCachedView(ResourceIds.tv_selected_sub_title) as TextView).setVisibility(View.INVISIBLE)
                    // Sets the same title as the opening block, but a failure here is logged to
                    // Crashlytics.
                    try {
                        (findCachedView(ResourceIds.tv_unselected_title) as TextView).setText(title)
                    } catch (e: Exception) {
                        Crashlytics.log(e.getLocalizedMessage())
                    }
                }
                // New style badges only tag 0, always with the most-popular text. Any other tag
                // hides the badge, which overrides the VISIBLE set just above in the no-subtitle
                // case. For example, tag 2 checked without subtitle ends with no badge.
                if (getTag() == 0) {
                    (findCachedView(ResourceIds.iv_tag) as TextView).setText(getContext().getString(R.string.purchase_tag_most_popular))
                    (findCachedView(ResourceIds.iv_tag) as TextView).setVisibility(View.VISIBLE)
                } else {
                    (findCachedView(ResourceIds.iv_tag) as TextView).setVisibility(View.INVISIBLE)
                }
            } else {
                // Unchecked with the subtitle option keeps the center title, title and subtitle
                // visible and greys the last two. The next new-style call restores their colours.
                if (selectedShowSubtitle) {
                    (findCachedView(ResourceIds.tv_selected_title) as TextView).setTextColor(
                        context.resources.getColor(R.color.color_unselected_title)
                    )
                    (findCachedView(ResourceIds.tv_selected_sub_title) as TextView).setTextColor(
                        context.resources.getColor(R.color.color_unselected_title)
                    )
                    (findCachedView(ResourceIds.iv_check) as ImageView).setImageResource(R.drawable.ic_purchase_unselected_new)
                    (findCachedView(ResourceIds.cv_background) as CardView).setVisibility(View.INVISIBLE)
                    (findCachedView(ResourceIds.iv_tag) as TextView).setVisibility(View.INVISIBLE)
                    (findCachedView(ResourceIds.tv_unselected_title) as TextView).setVisibility(View.INVISIBLE)

                    (findCachedView(ResourceIds.tv_selected_center_title) as TextView).setVisibility(View.VISIBLE)
                    (findCachedView(ResourceIds.tv_selected_title) as TextView).setVisibility(View.VISIBLE)
                    (findCachedView(ResourceIds.tv_selected_sub_title) as TextView).setVisibility(View.VISIBLE)

                    // Writes a title into a view this branch has just hidden; a failure is only
                    // logged.
                    try {
                        (findCachedView(ResourceIds.tv_unselected_title) as TextView).setText(title)
                    } catch (e: Exception) {
                        Crashlytics.log(e.getLocalizedMessage())
                    }
                } else {
                    (findCachedView(ResourceIds.iv_check) as ImageView).setImageResource(R.drawable.ic_purchase_unselected_new)
                    (findCachedView(ResourceIds.cv_background) as CardView).setVisibility(View.INVISIBLE)
                    (findCachedView(ResourceIds.iv_tag) as TextView).setVisibility(View.INVISIBLE)
                    (findCachedView(ResourceIds.tv_unselected_title) as TextView).setVisibility(View.VISIBLE)

                    (findCachedView(ResourceIds.tv_selected_center_title) as TextView).setVisibility(View.INVISIBLE)
                    (findCachedView(ResourceIds.tv_selected_title) as TextView).setVisibility(View.INVISIBLE)
                    (findCachedView(ResourceIds.tv_selected_sub_title) as TextView).setVisibility(View.INVISIBLE)
                }
            }
        } else {
            // Plain style ignores selectedShowSubtitle and leaves colours and sizes as they are;
            // only icons and visibilities change.
            if (isChecked) {
                (findCachedView(ResourceIds.iv_check) as ImageView).setImageResource(R.drawable.ic_purchase_selected_new)
                (findCachedView(ResourceIds.tv_selected_center_title) as TextView).setVisibility(View.INVISIBLE)
                (findCachedView(ResourceIds.tv_selected_title) as TextView).setVisibility(View.VISIBLE)
                (findCachedView(ResourceIds.tv_selected_sub_title) as TextView).setVisibility(View.VISIBLE)
                // Tag 0 shows the most-popular text and tag 2 the new best-value text. Any other
                // value, or a tag that isn't an Int, hides the badge, so tag 1 gives no badge.
                when (getTag()) {
                    0 -> {
                        (findCachedView(ResourceIds.iv_tag) as TextView).setText(getContext().getString(R.string.purchase_tag_most_popular))
                        (findCachedView(ResourceIds.iv_tag) as TextView).setVisibility(View.VISIBLE)
                    }
                    2 -> {
                        (findCachedView(ResourceIds.iv_tag) as TextView).setText(
                            getContext().getString(
                                R.string.purchase_tag_best_value_new
                            )
                        )
                        (findCachedView(ResourceIds.iv_tag) as TextView).setVisibility(View.VISIBLE)
                    }
                    else -> {
                        (findCachedView(ResourceIds.iv_tag) as TextView).setVisibility(View.INVISIBLE)
                    }
                }
                (findCachedView(ResourceIds.tv_unselected_title) as TextView).setVisibility(View.INVISIBLE)
                (findCachedView(ResourceIds.cv_background) as CardView).setVisibility(View.VISIBLE)
            } else {
                (findCachedView(ResourceIds.iv_check) as ImageView).setImageResource(R.drawable.ic_purchase_unselected_new)
                (findCachedView(ResourceIds.cv_background) as CardView).setVisibility(View.INVISIBLE)
                (findCachedView(ResourceIds.iv_tag) as TextView).setVisibility(View.INVISIBLE)
                (findCachedView(ResourceIds.tv_unselected_title) as TextView).setVisibility(View.VISIBLE)

                (findCachedView(ResourceIds.tv_selected_center_title) as TextView).setVisibility(View.INVISIBLE)
                (findCachedView(ResourceIds.tv_selected_title) as TextView).setVisibility(View.INVISIBLE)
                (findCachedView(ResourceIds.tv_selected_sub_title) as TextView).setVisibility(View.INVISIBLE)
            }
        }
    }

    // Looks a child view up by id once and keeps it for later calls
    fun findCachedView(viewId: Int): View? {
        // Built lazily, so a view that is never set checked allocates no map.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(viewId)
        // A null result from findViewById is stored too. It reads back as missing, so an absent id
        // is searched again on every call.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!!.put(viewId, view)
        }
        return view
    }
}
