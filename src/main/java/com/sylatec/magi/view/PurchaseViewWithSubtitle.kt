/*
 * A selectable purchase option row with a title and a styled subtitle, inflated from its own
 * layout. Callers set title and subTitle, then call setChecked, which copies both into their text
 * views and applies the selected or unselected styling. Checking shows the background card, sets
 * the checked icon and whitens the title. Only the title colour changes with the state, while the
 * subtitle keeps its span styling.
 */
package com.sylatec.magi.view

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sylatec.magi.R
import com.sylatec.magi.models.data.SkuBean

class PurchaseViewWithSubtitle @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(
    context, attributeSet, defStyle
) {

    var skuBean: SkuBean? = null
    /**
     * Kept as Spanned so the span formatting survives when it is copied into the subtitle view.
     */
    var subTitle: Spanned? = null
    var title: String = ""


    init {
        inflate(context, R.layout.view_purchase_item_with_subtitle, this)

    }

    private var viewCache: HashMap<Int, View?>? = null
    private fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null from findViewById is stored too, and it is looked up again on the next call
        // because null counts as not cached.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    fun setChecked(isChecked: Boolean) {

        // A failure on the title or the subtitle is swallowed. A title failure also skips the
        // subtitle, and neither stops the state styling below.
        try {
            val tvTitle = findCachedView(R.id.tv_selected_title) as TextView
            tvTitle.text = title
            val tvSubTitle = findCachedView(R.id.tv_selected_sub_title) as TextView
            tvSubTitle.setText(subTitle, TextView.BufferType.SPANNABLE)
        } catch (e: Exception) {
        }

        if (isChecked) {
            val ivCheck = findCachedView(R.id.iv_check) as ImageView
            ivCheck.setImageResource(R.drawable.ic_checked_new)
            val cvBackground = findCachedView(R.id.cv_background) as CardView
            val tvTitle = findCachedView(R.id.tv_selected_title) as TextView
            cvBackground.visibility = View.VISIBLE
            tvTitle.setTextColor(context.resources.getColor(R.color.color_text_white))


        } else {
            val ivCheck = findCachedView(R.id.iv_check) as ImageView
            ivCheck.setImageResource(R.drawable.ic_unchecked_new)
            val cvBackground = findCachedView(R.id.cv_background) as CardView
            // INVISIBLE rather than GONE, so toggling never shifts the row's layout.
            cvBackground.visibility = View.INVISIBLE
            val tvTitle = findCachedView(R.id.tv_selected_title) as TextView
            tvTitle.setTextColor(
                context.resources.getColor(
                    R.color.color_unselected_title
                )
            )
        }
    }

}
