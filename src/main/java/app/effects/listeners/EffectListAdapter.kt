/*
 * Builds the effect cards and native-ad cards of the effect pager. The view type comes from
 * ItemType.ordinal, and only AD gets the ad layout. A bind routes ad items to bindNativeAd. Effect
 * items get a preview load, a lock mask driven by the activity-scoped EffectListViewModel, and
 * click listeners. Which set of listeners is used depends on the AppPreferences.newPreview switch.
 * Callbacks set by the caller receive taps, long taps and preview readiness.
 */
package app.effects.listeners

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.config.EffectListViewModel
import app.prefs.AppPreferences
import app.prefs.newPreview
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.sylatec.magi.R
import com.sylatec.magi.ads.NativeAdManager
import com.sylatec.magi.models.ViewModelFactory
import com.sylatec.magi.models.data.EffectInfo

/**
 * The effect browser's pager: effect cards (preview image; a locked one offers a rewarded-ad unlock
 * and VIP) and native-ad cards. Taps and long taps report the item and its index.
 */
class EffectListAdapter : RecyclerView.Adapter<EffectListAdapter.ViewHolder>() {

    var items: List<ItemData> = ArrayList()
        private set
    var onItemClick: ((ItemData, Int) -> Unit)? = null
    var onItemLongClick: ((ItemData, Int) -> Unit)? = null
    var onEffectClick: ((EffectInfo) -> Unit)? = null
    /** Called when a card's preview image is shown. */
    var onResourceReady: ((EffectInfo) -> Unit)? = null
    /** Called after an effect was unlocked by a rewarded ad. */
    var onUnlocked: (() -> Unit)? = null
    val handler = Handler(Looper.getMainLooper())

    fun setData(data: ArrayList<ItemData>) {
        // Copies the list, so later edits to the caller's list do not change the adapter until
        // setData is called again.
        items = ArrayList(data)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].itemType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = if (viewType == ItemType.AD.ordinal) R.layout.item_effect_ad else R.layout.item_effect_card
        return ViewHolder(this, LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        view.setOnLongClickListener {
            // The index is looked up at click time with indexOf, so it is the first equal item's
            // position in the current list.
            onItemLongClick?.invoke(item, items.indexOf(item))
            true
        }
        val info = item.effectInfo
        // An item without effectInfo is bound as an ad, whatever its type says.
        if (item.itemType == ItemType.AD || info == null) {
            bindNativeAd(view, position)
            view.setOnClickListener(AdapterPositionClickListener(holder, item))
            return
        }
        view.setOnClickListener(ItemIndexClickListener(view, info, holder, item))
        Glide.with(view.context).load(info.remotePreviewUrl)
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide handle the failure as usual.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    onResourceReady?.invoke(info)
                    // Returning false lets Glide still put the drawable into effect_image after
                    // the callback.
                    return false
                }
            })
            .into(view.findViewById<ImageView>(R.id.effect_image))

        // Scoped to the hosting activity, so every card shares one view model with the rest of
        // that screen. The context must be a FragmentActivity or the cast throws.
        val model = ViewModelProviders.of(view.context as FragmentActivity, ViewModelFactory).get(EffectListViewModel::class.java)
        val lockMask = view.findViewById<View>(R.id.lock_mask_constraint)
        // The mask is hidden exactly when isWithinDay allows the effect, so free, unlocked, bought
        // and VIP cases all show unmasked.
        lockMask.visibility = if (model.isWithinDay(info)) View.GONE else View.VISIBLE
        val unlockButton = view.findViewById<View>(R.id.unlock_button)
        val getButton = view.findViewById<View>(R.id.get_button)
        // The new preview style adds the rewarded-ad unlock.
        if (AppPreferences.newPreview) {
            lockMask.setOnClickListener(EffectInvokeClickListener(holder, info))
            unlockButton.visibility = View.VISIBLE
            unlockButton.setOnClickListener(UnlockButtonClickListener(view, holder, info))
            getButton.setOnClickListener(NewVipPreviewClickListener(view))
        } else {
            lockMask.setOnClickListener(EffectClickListener(view, info, holder, item))
            unlockButton.visibility = View.GONE
            getButton.setOnClickListener(VipPreviewClickListener(view, info, holder, item))
        }
    }

    /**
     * Shows one of the loaded native ads, the ad items taking them in turn.
     */
    private fun bindNativeAd(view: View, position: Int) {
        val ads = NativeAdManager.nativeAds()
        // With no ads loaded, the card is left unbound.
        if (ads.isEmpty()) return
        // The index is the count of AD items before this position, modulo the number of loaded
        // ads. With items [E, AD, E, AD, AD] and two ads, position 3 has one AD before it and gets
        // ads[1]. Position 4 has two before it and gets ads[0].
        val ad = ads[items.subList(0, position).count { it.itemType == ItemType.AD } % ads.size]
        val adView = view.findViewById<UnifiedNativeAdView>(R.id.native_ad_view)
        adView.headlineView = adView.findViewById<TextView>(R.id.headline).apply { text = ad.headline }
        adView.bodyView = adView.findViewById<TextView>(R.id.body).apply { text = ad.body }
        adView.callToActionView = adView.findViewById<TextView>(R.id.cta).apply { text = ad.callToAction }
        adView.iconView = adView.findViewById<ImageView>(R.id.icon).apply { setImageDrawable(ad.icon?.drawable) }
        adView.mediaView = adView.findViewById<MediaView>(R.id.media_view)
        adView.setNativeAd(ad)
    }

    /**
     * Holds the adapter so the listener classes built in onBindViewHolder can reach its callbacks
     * through the holder.
     */
    class ViewHolder(val adapter: EffectListAdapter, itemView: View) : RecyclerView.ViewHolder(itemView)
}
