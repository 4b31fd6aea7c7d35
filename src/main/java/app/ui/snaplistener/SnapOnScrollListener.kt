/*
 * Watches a RecyclerView paired with a SnapHelper. When the snapped item changes, it updates the
 * host activity's player, title, favorite box, lock icon and bottom UI for that item. Behavior
 * decides whether the check runs on every scroll or only when scrolling goes idle. Starting a drag
 * disables recording, pauses the player and hides the player views, and lastState keeps that drag
 * so the next check can re-enable recording and may queue playback. The data source is cast to
 * MainDataSource, whose activity holds all the state touched here.
 */
package app.ui.snaplistener

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.ids.ResourceIds
import app.prefs.AppPreferences
import app.prefs.showAdReward
import app.ui.MainDataSource
import app.ui.PlayVideoRunnable
import app.effects.listeners.ItemData
import app.effects.listeners.ItemType
import com.sylatec.magi.base.CommonApplication
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerView
import jp.wasabeef.glide.transformations.BlurTransformation
import util.recycler.getSnapPosition

/**
 * RecyclerView滚动事件
 */
class SnapOnScrollListener(
    private val snapHelper: SnapHelper,
    private var dataSource: EffectDataSource? = null,
    private var behavior: Behavior = Behavior.NOTIFY_ON_SCROLL_STATE_IDLE
) : RecyclerView.OnScrollListener() {
    /**
     * Last snapped adapter position. It starts at NO_POSITION, so the first real position found
     * counts as a change.
     */
    private var snapPosition = RecyclerView.NO_POSITION
    /**
     * maybeNotifySnapPositionChange reads this to tell whether a drag came before the current
     * check.
     */
    private var lastState = RecyclerView.SCROLL_STATE_IDLE

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // In this mode the check runs on every scroll callback. The snapPosition comparison below
        // skips the item updates until the snapped item really changes.
        if (behavior == Behavior.NOTIFY_ON_SCROLL) {
            maybeNotifySnapPositionChange(recyclerView)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior ==
            Behavior.NOTIFY_ON_SCROLL_STATE_IDLE &&
            newState == RecyclerView.SCROLL_STATE_IDLE
        ) {
            maybeNotifySnapPositionChange(recyclerView)
            // This is reset only after the check above, so that check still sees DRAGGING from the
            // drag that led here and re-enables recording.
            lastState = newState
        }
        // A drag is handled in either behavior mode.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (dataSource != null) {
                (dataSource as MainDataSource).activity.apply {
                    // maybeNotifySnapPositionChange sets this back to true on the first check
                    // after the drag.
                    this.recordClickable = false
                    // Paused until the drag settles; couldPlayVideo keeps the READY listener
                    // from starting it again.
                    this.couldPlayVideo = false
                    player.playWhenReady = false
                    findViewById<PlayerView>(ResourceIds.effect_player_view)
                        .visibility = View.INVISIBLE
                    findViewById<CardView>(ResourceIds.player_card)
                        .visibility = View.INVISIBLE
                    findViewById<ProgressBar>(ResourceIds.player_progress)
                        .visibility = View.INVISIBLE
                }
            }
            lastState = newState
        }
    }

    private fun maybeNotifySnapPositionChange(recyclerView: RecyclerView) {
        val snapPosition = snapHelper.getSnapPosition(recyclerView)
        val snapPositionChanged = this.snapPosition != snapPosition
        if (snapPositionChanged) {
            if (dataSource != null) {
                (dataSource as MainDataSource).apply {
                    // Precondition: snapPosition must be a valid index into activity.dataSource,
                    // and the item must be an ItemData.
                    val imgItemData = activity.dataSource!![snapPosition] as ItemData
                    val displayScroll = imgItemData.effectInfo

                    // When effectInfo is null, the player, title and favorite box keep their old
                    // state. Only currentEffect, the lock icon and the bottom UI are updated
                    // below.
                    if (displayScroll != null) {
                        // The blurred background is loaded only when getCacheLevel() returns 2.
                        // The preview is downscaled to 180x320 before blurring.
                        if (CommonApplication.instance.getCacheLevel() == 2) {
                            Glide.with(CommonApplication.instance)
                                .load(displayScroll.remotePreviewUrl)
                                .override(180, 320)
                                .transform(BlurTransformation(25, 1))
                                .into(activity.findViewById<ImageView>(ResourceIds.background_image))
                        }
                        // stop(true) resets the player before prepareVideo loads the new effect,
                        // so the previous clip does not keep playing.
                        activity.player.stop(true)

                        activity.findViewById<TextView>(ResourceIds.effect_name_text)!!
                            .text = displayScroll.displayName
                        activity.findViewById<CheckBox>(ResourceIds.favorite_checkbox)!!
                            .isChecked = displayScroll.favorite

                        // When isWithinDay is true, the card's translationZ is set to 8888.
                        // Otherwise it takes the mask's translationZ, so the two share one
                        // elevation.
                        if (activity.model.isWithinDay(displayScroll)) {
                            activity.findViewById<CardView>(ResourceIds.player_card)
                                .translationZ = 8888f
                        } else {
                            activity.findViewById<CardView>(ResourceIds.player_card)
                                .translationZ = activity
                                .findViewById<View>(ResourceIds.mask)
                                .translationZ
                        }

                        activity.prepareVideo(displayScroll)
                    }

                    // This is set even to null, so the lock and bottom UI below use the newly
                    // snapped item.
                    activity.currentEffect = imgItemData.effectInfo

                    // The lock shows only if showAdReward is on, isWithinDay is false and the item
                    // is not an AD. For example, an AD item always hides it.
                    if (AppPreferences.showAdReward && !activity
                            .model.isWithinDay(activity.currentEffect) && imgItemData.itemType !== ItemType.AD
                    ) {
                        activity.findViewById<ImageView>(ResourceIds.iv_lock_with_no_mask).visibility =
                            View.VISIBLE
                    } else {
                        activity.findViewById<ImageView>(ResourceIds.iv_lock_with_no_mask).visibility =
                            View.INVISIBLE
                    }

                    // The second argument is true when the snapped item has no effect.
                    activity.refreshBottonUI(
                        activity.model.isWithinDay(activity.currentEffect),
                        activity.currentEffect == null
                    )

                    // Views persist across snaps, so non-AD items must show the title and favorite
                    // box again after an AD item has hidden them.
                    if (imgItemData.itemType === ItemType.AD) {
                        activity.findViewById<TextView>(ResourceIds.effect_name_text)!!
                            .visibility = View.GONE
                        activity.findViewById<CheckBox>(ResourceIds.favorite_checkbox)!!
                            .visibility = View.GONE
                    } else {
                        activity.findViewById<TextView>(ResourceIds.effect_name_text)!!
                            .visibility = View.VISIBLE
                        activity.findViewById<CheckBox>(ResourceIds.favorite_checkbox)!!
                            .visibility = View.VISIBLE
                    }
                }
            }
            this.snapPosition = snapPosition
        }

        // This runs on every check after a drag, even if the snapped item did not change. So
        // dragging back to the same item still re-enables recording.
        if (lastState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (dataSource != null) {
                (dataSource as MainDataSource).apply {
                    activity.recordClickable = true

                    // couldPlayVideo is false when a drag paused playback. Playback is queued only
                    // if isWithinDay holds or showAdReward is on, and the item has an effect.
                    if (!activity.couldPlayVideo) {
                        //不能播放时播放正常视频
                        if ((
                                activity.model.isWithinDay(
                                    (
                                        activity
                                            .dataSource!![snapPosition]
                                            as ItemData
                                        ).effectInfo
                                )
                                ) ||
                            AppPreferences.showAdReward
                        ) {
                            if ((
                                    activity.dataSource!![snapPosition]
                                        as ItemData
                                ).effectInfo == null
                            ) {
                            } else {
                                //开始播放该范例
                                activity.findViewById<PlayerView>(ResourceIds.effect_player_view)
                                    .postDelayed(PlayVideoRunnable(this, snapPosition), 200)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses which callback drives maybeNotifySnapPositionChange. The constructor's default is
     * NOTIFY_ON_SCROLL_STATE_IDLE.
     */
    enum class Behavior {
        NOTIFY_ON_SCROLL, // 手指滑动的时候得到当前显示范例的位置
        NOTIFY_ON_SCROLL_STATE_IDLE // 停止滚动后得到当前显示范例的位置
    }
}
