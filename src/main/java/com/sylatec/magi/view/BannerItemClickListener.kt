/*
 * Handles a tap on a banner image by picking one of three actions from index: opening the VIP
 * screen with the source "banner", or opening one of two fixed web links. For the links,
 * instagramIntent prefers the Instagram app when it is installed, enabled and able to handle them.
 * The image view supplies the Context for each start call.
 */
package com.sylatec.magi.view

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.sylatec.magi.base.CommonApplication
import com.sylatec.magi.ui.GetVipActivity

/**
 * index must match the values assigned in BannerPagerAdapter.
 */
class BannerItemClickListener(
    private val index: Int,
    private val target: ImageView
) : View.OnClickListener {
    /**
     * Indices 0, 1 and 2 map to the three actions; any other index throws.
     */
    override fun onClick(view: View?) {
        when (index) {
            0 -> vipEntrance()
            1 -> exclusiveEffects()
            2 -> getVideoOnIns()
            else -> throw NullPointerException()
        }
    }

    private fun vipEntrance() {
        val context = target.context
        GetVipActivity.start(context, "banner")
    }

    private fun exclusiveEffects() {
        try {
            val context = target.context
            // Any exception from building or starting the intent is caught and ignored, so the tap
            // then has no effect.
            val pm: PackageManager =CommonApplication.instance.packageManager
            val intent: Intent = instagramIntent(pm,"https://www.instagram.com/p/ExamplePost/")
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
        }
    }

    private fun getVideoOnIns() {
        try {
            val context = target.context
            val pm: PackageManager = CommonApplication.instance.packageManager;
            val intent: Intent = instagramIntent(pm,"https://www.instagram.com/example_account/")
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
        }
    }


    /**
     * 构造一个instagram的跳转的intent
     */
    private fun instagramIntent( pm:PackageManager, url:String):Intent{
        // getApplicationInfo throws when the package is not installed, and the catch sends that
        // case to the fallback below.
        try {
            val instagramInfo= pm.getApplicationInfo("com.instagram.android", 0);
            if (instagramInfo!=null){
                if (instagramInfo.enabled){
                    val uri: Uri = Uri.parse(url);
                    val intent: Intent = Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.instagram.android");
                    if (intent.resolveActivity(pm)!=null){
                        return intent;
                    }

                }
            }
        } catch (e:Exception) {
        }
        // Reached when the app is missing, disabled or has no activity for the link; the intent
        // names no package, so the system picks a handler.
        return Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
