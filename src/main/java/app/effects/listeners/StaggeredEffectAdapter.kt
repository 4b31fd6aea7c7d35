/*
 * Builds a staggered grid of effect cards followed by one full-width footer card that opens an
 * email chooser for feedback. The adapter reports one extra position after the effects.
 * getItemViewType marks that last position as type 1, and onCreateViewHolder and onBindViewHolder
 * route it to MoreEffectViewHolder, while every other position gets an effect ViewHolder. Effect
 * cards read the adapter's shared fields at bind time: categoryPosition for the new badge and the
 * click callback, isUnlockPredicate for the lock, and the companion heights for the image. Cards
 * that are already bound keep what they showed until they are bound again.
 */
package app.effects.listeners

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ids.ResourceIds
import app.prefs.AppPreferences
import app.prefs.showHomeRewarded
import ads.mediation.AdsManager
import com.sylatec.magi.R
import com.sylatec.magi.base.CommonApplication
import com.sylatec.magi.models.data.EffectInfo
import com.bumptech.glide.Glide

class StaggeredEffectAdapter(
    var effectInfoList: ArrayList<EffectInfo>?
) : RecyclerView.Adapter<StaggeredEffectAdapter.BaseViewHolder>() {

    /**
     * Receives the tapped effect and categoryPosition, not the adapter position.
     */
    var itemOnClickListener: ((EffectInfo, Int) -> Unit)? = null
    /**
     * When this is null, every priced effect counts as locked, because the missing result falls
     * back to false.
     */
    var isUnlockPredicate: ((EffectInfo) -> Boolean)? = null
    var categoryPosition = 0

    override fun getItemCount(): Int {
        // The footer is added only when there is at least one effect, so a null or empty list
        // gives 0 items and no footer. Three effects give 4 items: positions 0 to 2 are cards and
        // position 3 is the footer.
        return if ((effectInfoList?.size ?: 0) > 0) {
            (effectInfoList?.size ?: 0) + 1
        } else {
            0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 is the footer in the last slot and type 0 is every effect card;
        // onCreateViewHolder switches on these same values.
        return if (position == itemCount - 1) 1 else 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Positions before the last one index the list directly, so list position and adapter
        // position always match.
        if (position < (itemCount - 1)) {
            effectInfoList?.get(position)?.let { holder.bind(it, position) }
        } else {
            holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_effect_card, parent, false)
            )

            else -> {
                val rootView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_want_more_effect, parent, false)

                // Inflating with the parent gives the view layout params, so the footer keeps its
                // XML width and height. It is then rewrapped in staggered params whose full span
                // stretches it across all columns.
                val params = rootView.layoutParams
                val minWidth = params.width
                val minHeight = params.height

                val staggerdParam =
                    StaggeredGridLayoutManager.LayoutParams(minWidth, minHeight).apply {
                        isFullSpan = true
                    }

                rootView.layoutParams = staggerdParam
                MoreEffectViewHolder(rootView)
            }
        }
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bind(info: EffectInfo, position: Int)
        abstract fun bind()
    }

    inner class ViewHolder(v: View) : BaseViewHolder(v) {
        override fun bind(info: EffectInfo, position: Int) {
            itemView.findViewById<ImageView>(ResourceIds.effect_image).let {
                val layoutParams: ViewGroup.LayoutParams = it.layoutParams
                // sizeType 0 picks the tall height and any other value picks the short one, which
                // produces the staggered look.
                if (info.sizeType == 0) {
                    layoutParams.height = tallImageHeight
                    itemView.findViewById<ImageView>(ResourceIds.effect_image).layoutParams =
                        layoutParams
                } else {
                    layoutParams.height = shortImageHeight
                    itemView.findViewById<ImageView>(ResourceIds.effect_image).layoutParams =
                        layoutParams
                }
            }

            Glide.with(CommonApplication.instance)
                .load(info.remotePreviewUrl)
                .placeholder(R.mipmap.ic_placeholder)
                .into(itemView.findViewById(ResourceIds.effect_image))

            // The listener is reset on every bind so a recycled card never fires for the effect it
            // showed before.
            itemView.setOnClickListener {
                itemOnClickListener?.invoke(info, categoryPosition)
            }


            // Only the first category marks its first ten items as new
            if (categoryPosition == 0) {
                // Both visibility branches are set because the holder is recycled and would
                // otherwise keep the badge from an earlier position.
                if (position < 10) {
                    itemView.findViewById<ImageView>(ResourceIds.is_new_image).visibility =
                        View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(ResourceIds.is_new_image).visibility =
                        View.INVISIBLE
                }
            } else {
                itemView.findViewById<ImageView>(ResourceIds.is_new_image).visibility =
                    View.INVISIBLE
            }


            when {
                // Free effects (price exactly 0) and effects the predicate unlocks fall to the
                // else branch, which hides both icons.
                info.price != 0F && !(isUnlockPredicate?.invoke(info) ?: false) -> {
                    itemView.findViewById<ImageView>(ResourceIds.lock_image).visibility =
                        View.VISIBLE
                    // If a rewarded ad is ready and the preference is on, the ad icon replaces the
                    // lock, which is hidden after being made visible above. Otherwise the lock
                    // stays visible with its no-ad image.
                    if (AdsManager.isLoaded(AdsManager.getTypeReward()) && AppPreferences.showHomeRewarded) {
                        itemView.findViewById<ImageView>(ResourceIds.lock_image)
                            .setImageResource(R.drawable.ic_lock_small)
                        itemView.findViewById<ImageView>(ResourceIds.lock_image).visibility =
                            View.INVISIBLE
                        itemView.findViewById<ImageView>(ResourceIds.iv_ad_image).visibility =
                            View.VISIBLE

                    } else {
                        itemView.findViewById<ImageView>(ResourceIds.iv_ad_image).visibility =
                            View.INVISIBLE
                        itemView.findViewById<ImageView>(ResourceIds.lock_image)
                            .setImageResource(R.drawable.ic_lock_small_with_no_ad)

                    }
                }

                else -> {
                    itemView.findViewById<ImageView>(ResourceIds.lock_image).visibility =
                        View.INVISIBLE
                    itemView.findViewById<ImageView>(ResourceIds.iv_ad_image).visibility =
                        View.INVISIBLE
                }
            }
        }

        override fun bind() {
            // do nothing
        }
    }

    inner class MoreEffectViewHolder(v: View) : BaseViewHolder(v) {


        override fun bind(info: EffectInfo, position: Int) {
            // do nothing
        }

        override fun bind() {
            // The click builds a SENDTO intent with a fixed subject and an empty body and shows it
            // through a chooser. If the context is not an Activity, the cast yields null and
            // nothing starts.
            itemView.setOnClickListener {
                val context = itemView.context
                val activity = (context as? Activity)
                val uriText =
                    "mailto:feedback@mail.example"

                val uri = Uri.parse(uriText)

                val sendIntent = Intent(Intent.ACTION_SENDTO, uri)
                sendIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Feedback from Magi+ Android"
                )
                sendIntent.putExtra(Intent.EXTRA_TEXT, "")

                activity?.startActivity(
                    Intent.createChooser(
                        sendIntent,
                        "Select an app for sending Email"
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Converts 294 and 126 dp to pixels once, on first use of the companion. At density 2.0
         * they become 588 and 252, and toInt drops any fraction.
         */
        val tallImageHeight = (294 * (CommonApplication.instance.resources.getDisplayMetrics().density)).toInt()
        val shortImageHeight = (126 * (CommonApplication.instance.resources.getDisplayMetrics().density)).toInt()
    }

}
