/*
 * Builds the invite panel from view_invite, writes the reward threshold into its counter, and
 * gives each of the six buttons an InviteClickListener holding a distinct index from 0 to 5 and
 * this view. handleClick and dismiss are the two actions the view offers itself.
 */
package com.sylatec.magi.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import app.config.AppConfigLoader
import com.sylatec.magi.R
import unnamed.InviteClickListener

/**
 * Invite-friends panel: the app link in tv_one_link and the ways to share it. It must sit in an
 * Activity, since the shares are started for a result.
 */
class InviteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_invite, this, true)
        // Without a cached config or its effect section, the threshold falls back to 5, which
        // invite_count formats into the counter text.
        val count = AppConfigLoader.getCachedConfig()?.videoEffect_config?.inviteUserCountToRewarded ?: 5
        findViewById<TextView>(R.id.tv_count_invite_friends).text = context.getString(R.string.invite_count, count)
        findViewById<View>(R.id.btn_copyLink).setOnClickListener(InviteClickListener(0, this))
        findViewById<View>(R.id.iv_close).setOnClickListener(InviteClickListener(1, this))
        findViewById<View>(R.id.btn_facebook).setOnClickListener(InviteClickListener(2, this))
        findViewById<View>(R.id.btn_whats_app).setOnClickListener(InviteClickListener(3, this))
        findViewById<View>(R.id.btn_email).setOnClickListener(InviteClickListener(4, this))
        findViewById<View>(R.id.btn_more).setOnClickListener(InviteClickListener(5, this))
    }

    /**
     * Copies the link to the clipboard.
     */
    fun handleClick() {
        // The text is read at click time, so the copy holds whatever tv_one_link shows then; the
        // clip is labelled "link".
        val link = findViewById<TextView>(R.id.tv_one_link).text
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("link", link))
        Toast.makeText(context, R.string.invite_link_copied, Toast.LENGTH_SHORT).show()
    }

    /**
     * GONE rather than INVISIBLE, so the closed panel also stops taking space in its parent's
     * layout.
     */
    fun dismiss() {
        visibility = View.GONE
    }
}
