/*
 * Does the same forwarding as EffectClickListener, but is built from only the holder and the
 * EffectInfo.
 */
package app.effects.listeners

import android.view.View
import com.sylatec.magi.models.data.EffectInfo

class EffectInvokeClickListener(
    val holder: EffectListAdapter.ViewHolder,
    val effectInfo: EffectInfo
) : View.OnClickListener {
    override fun onClick(it: View) {
        holder.adapter.onEffectClick?.invoke(effectInfo)
    }
}
