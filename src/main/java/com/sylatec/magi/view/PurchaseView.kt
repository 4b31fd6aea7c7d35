/*
 * Shows one purchase option as a card that switches between a selected and an unselected look.
 * Callers set title and subTitle, then call setChecked. setChecked copies those texts into the
 * inflated child views and toggles which of them are visible. When the view's tag is the Int 0 or
 * 2, it also picks the text of the tag badge. Every child lookup goes through findCachedView,
 * which keeps found views in viewCache so repeated setChecked calls don't search the view tree
 * again.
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

class PurchaseView @JvmOverloads constructor(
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
     * Created lazily on the first lookup and keyed by view id.
     */
    var viewCache: HashMap<Int, View?>? = null

    init {
        // Inflating with this as the root makes the layout's views children of this card, so
        // findViewById in findCachedView can reach them.
        View.inflate(context, R.layout.view_purchase_item, this)
        title = ""
        subTitle = ""
    }

    // Looks a child view up by id once and keeps it for later calls
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null reads the same as a missing key, so an id that findViewById can't find is
        // searched again on every call.
        var view: View? = viewCache!!.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            viewCache!!.put(viewId, view)
        }
        return view
    }

    /**
     * Texts are copied in on each call, so a change to title or subTitle shows only after the next
     * setChecked.
     */
    fun setChecked(isChecked: Boolean) {
        if (isChecked) {
            (findCachedView(ResourceIds.iv_check) as ImageView).setImageResource(R.drawable.ic_purchase_selected)

            (findCachedView(ResourceIds.tv_selected_center_title) as TextView).setVisibility(View.INVISIBLE)
            (findCachedView(ResourceIds.tv_selected_title) as TextView).setVisibility(View.VISIBLE)
            (findCachedView(ResourceIds.tv_selected_sub_title) as TextView).setVisibility(View.VISIBLE)

            // An exception from either text update is discarded and the badge and visibility steps
            // below still run.
            try {
                (findCachedView(ResourceIds.tv_selected_title) as TextView).setText(title)
                (findCachedView(ResourceIds.tv_selected_sub_title) as TextView).setText(subTitle)
            } catch (e: Exception) {
            }

            // getTag returns an Object, so these branches match only a boxed Int 0 or 2. With any
            // other tag the badge keeps whatever text and visibility the previous call left it,
            // for example still hidden after an unchecked call.
            when (getTag()) {
                0 -> {
                    (findCachedView(ResourceIds.iv_tag) as TextView).setText(
                        getContext().getString(
                            R.string.purchase_tag_hot
                        )
                    )
                    (findCachedView(ResourceIds.iv_tag) as TextView).setVisibility(View.VISIBLE)
                }
                2 -> {
                    (findCachedView(ResourceIds.iv_tag) as TextView).setText(
                        getContext().getString(
                            R.string.purchase_tag_best_value
                        )
                    )
                    (findCachedView(ResourceIds.iv_tag) as TextView).setVisibility(View.VISIBLE)
                }

            }


            (findCachedView(ResourceIds.tv_unselected_title) as TextView).setVisibility(View.INVISIBLE)
            (findCachedView(ResourceIds.cv_background) as CardView).setVisibility(View.VISIBLE)
        } else {
            (findCachedView(ResourceIds.iv_check) as ImageView).setImageResource(R.drawable.ic_purchase_unselected)
            (findCachedView(ResourceIds.cv_background) as CardView).setVisibility(View.INVISIBLE)
            (findCachedView(ResourceIds.iv_tag) as TextView).setVisibility(View.INVISIBLE)
            (findCachedView(ResourceIds.tv_unselected_title) as TextView).setVisibility(View.VISIBLE)

            (findCachedView(ResourceIds.tv_selected_center_title) as TextView).setVisibility(View.INVISIBLE)
            (findCachedView(ResourceIds.tv_selected_title) as TextView).setVisibility(View.INVISIBLE)
            (findCachedView(ResourceIds.tv_selected_sub_title) as TextView).setVisibility(View.INVISIBLE)

            try {
                (findCachedView(ResourceIds.tv_unselected_title) as TextView).setText(title)
            } catch (e: Exception) {
                // A failed title update in the unchecked branch is logged to Crashlytics instead
                // of being thrown.
                Crashlytics.log(e.getLocalizedMessage())
            }
        }
    }
}
