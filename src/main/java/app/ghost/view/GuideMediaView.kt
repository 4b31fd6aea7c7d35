/*
 * Shows a guide for a camera take as either a still image or a video, and animates the card
 * holding it between a thumbnail and the full result frame. init() inflates the layout a subclass
 * names, binds the scale button to zoomIn/zoomOut, and keeps a Surface wrapping the TextureView's
 * texture. Setting guideState drives playback: PLAYING rebuilds the MediaPlayer through
 * startPlayback, which attaches mySurface, starts and seeks once prepared, while IDLE zeroes
 * duration and resets the player. The bounds captured on the first zoom are reused by every later
 * zoom, so both directions move between the same two rectangles.
 */
package app.ghost.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import app.prefs.AnalyticsTracker
import com.sylatec.magi.R
import com.blankj.utilcode.util.SizeUtils
import com.crashlytics.android.Crashlytics

import java.io.File

/**
 * Subclasses supply layoutId, which must contain the five view ids looked up below.
 */
abstract class GuideMediaView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * Thumbnail bounds of the card in parent coordinates, captured on the first zoom if still
     * null. Its size is the divisor for the scale factors.
     */
    var startBoundsF: RectF? = null

    /**
     * Target bounds, taken from the result frame on the first zoom unless already set.
     */
    var finalBoundsF: RectF? = null

    /**
     * Cancelled at the start of each zoom so two animations never drive the same card properties.
     */
    private var currentAnimator: Animator? = null

    //full size vs thumb
    var zoomState = AnimationDirection.OUT

    abstract val layoutId: Int

    // The views of layoutId.
    private val ib_scale: ImageView get() = findViewById(R.id.ib_scale)
    /**
     * Each getter calls findViewById on every access; nothing is cached.
     */
    private val texture_view_ghost: TextureView get() = findViewById(R.id.texture_view_ghost)
    private val iv_ghost_guide: ImageView get() = findViewById(R.id.iv_ghost_guide)
    private val cv_wrap_ghost: CardView get() = findViewById(R.id.cv_wrap_ghost)
    private val arfl_result_size: View get() = findViewById(R.id.arfl_result_size)

    init {
        init()
    }

    fun init() {
        inflate(context, layoutId, this)
        // zoomState starts as OUT, so the first tap zooms in.
        ib_scale.setOnClickListener {
            when (zoomState) {
                AnimationDirection.IN -> {
                    zoomOut()
                    zoomState = AnimationDirection.OUT
                }
                AnimationDirection.OUT -> {
                    zoomIn()
                    zoomState = AnimationDirection.IN
                }
            }
        }

        // A non-opaque TextureView lets transparent parts of the video show what lies beneath.
        texture_view_ghost.isOpaque = false
        texture_view_ghost.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) { }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) { }

            // Returning true lets the TextureView release the SurfaceTexture itself; mySurface
            // keeps its wrapper until replaced or releasePlayer runs.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean = true

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                // The old wrapper is released before wrapping a new texture, so a recreated
                // texture does not leave the previous Surface open.
                mySurface?.release()
                mySurface = Surface(surface)
            }

        }

        // match the ghost card's width to the result frame's aspect ratio once it is laid out
        arfl_result_size.post(object : Runnable {
            override fun run() {
                if (arfl_result_size.height != 0) {
                    // Zero height leaves the width untouched and avoids dividing by zero. Example:
                    // card height 320 and frame 1080x1920 give width 320*1080/1920 = 180, with
                    // integer division truncating.
                    cv_wrap_ghost.layoutParams.width = cv_wrap_ghost.layoutParams.height * arfl_result_size.width / arfl_result_size.height
                    this@GuideMediaView.requestLayout()
                }
            }
        })
    }

    var guideState: GuideState = GuideState.IDLE
        set (value) {
            // The field is assigned before the side effects, and they run on every assignment, so
            // setting PLAYING twice restarts playback.
            field = value
            when (value) {
                GuideState.IDLE -> {
                    // reset() returns the player to its idle state, and the next startPlayback
                    // replaces it. The next take starts the guide from 0 unless told otherwise.
                    duration = 0
                    mediaPlayer.reset()
                    texture_view_ghost.visibility = View.INVISIBLE
                    iv_ghost_guide.visibility = View.VISIBLE
                    ib_scale.visibility = View.VISIBLE
                }
                GuideState.PLAYING -> {
                    // Playback starts from the stored duration before the video view replaces the
                    // still image.
                    startPlayback(duration)
                    texture_view_ghost.visibility = View.VISIBLE
                    iv_ghost_guide.visibility = View.INVISIBLE
                    ib_scale.visibility = View.INVISIBLE
                }
            }
        }

    var guideImagePath: String? = null
        set(value) {
            field = value
            // The image is reloaded from the file on each assignment.
            iv_ghost_guide.setImageURI(Uri.fromFile(File(value)))
        }

    /**
     * Parsed as a Uri for playback and used as a file path when logging a failure.
     */
    var guideVideoPath: String? = null

    /**
     * Each startPlayback replaces this instance, so a reference held elsewhere may point to a
     * released player.
     */
    var mediaPlayer: MediaPlayer = MediaPlayer()

    var mySurface: Surface? = null

    /**
     * Where the PLAYING guide starts, in ms: step 2 sets step 1's source duration so that the guide
     * continues where step 1 ended. Set after PLAYING, it moves the running guide there.
     */
    var duration: Int = 0
        set(value) {
            field = value
            // Until the prepared callback has started playback, a new value is only stored, and
            // onPrepared picks it up through maxOf.
            if (guideState == GuideState.PLAYING && mediaPlayer.isPlaying) {
                seekGuide(value)
            }
        }

    private fun seekGuide(position: Int) {
        // From API 26, SEEK_CLOSEST lands on the exact frame. Older seekTo may land on a nearby
        // sync frame.
        if (Build.VERSION.SDK_INT >= 26) {
            mediaPlayer.seekTo(position.toLong(), MediaPlayer.SEEK_CLOSEST)
        } else {
            mediaPlayer.seekTo(position)
        }
    }

    fun startPlayback(initialPosition: Int) {
        // Does nothing without a video path.
        if (guideVideoPath != null) {
            try {
                mediaPlayer.release()
                mediaPlayer = MediaPlayer()
                mediaPlayer.setDataSource(context, Uri.parse(guideVideoPath))
                mediaPlayer.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                    override fun onPrepared(p0: MediaPlayer?) {
                        mediaPlayer.setSurface(mySurface)
                        mediaPlayer.start()
                        // duration may have been set since startPlayback(initialPosition).
                        seekGuide(maxOf(initialPosition, duration))
                    }

                })
                // prepare() runs synchronously on the calling thread. If the texture has not yet
                // become available, mySurface is still null when onPrepared attaches it.
                mediaPlayer.prepare()
            } catch (e: Exception) {
                // Any failure is logged with whether the file exists, and the guide stays stopped.
                val exists = File(guideVideoPath).exists()
                AnalyticsTracker.logDataSourceFailed(exists, guideVideoPath!!)
                Crashlytics.log(e.localizedMessage)
            }
        }
    }

    /**
     * Scales the card up to the result frame. Example: thumb 270x480 and frame 1080x1920 give a
     * scale of 4 on both axes. If captured bounds have zero size, the 90x160 dp defaults are the
     * divisors instead.
     */
    fun zoomIn() {
        currentAnimator?.cancel()
        var thumbWidth = SizeUtils.dp2px(90f).toFloat()
        var thumbHeight = SizeUtils.dp2px(160f).toFloat()
        if (startBoundsF == null) {
            startBoundsF = RectF(Rect(cv_wrap_ghost.left, cv_wrap_ghost.top, cv_wrap_ghost.right, cv_wrap_ghost.bottom))
        }
        startBoundsF?.let {
            if (it.width() != 0f) {
                thumbWidth = it.width()
            }
            if (it.height() != 0f) {
                thumbHeight = it.height()
            }
        }
        if (finalBoundsF == null) {
            finalBoundsF = RectF(Rect(arfl_result_size.left, arfl_result_size.top, arfl_result_size.right, arfl_result_size.bottom))
        }

        // A top-left pivot makes the animated X/Y and the scale together match the target
        // rectangle's top-left corner and size.
        cv_wrap_ghost.pivotX = 0f
        cv_wrap_ghost.pivotY = 0f
        val startValues= AnimatorSet()
        startValues.play(ObjectAnimator.ofFloat(cv_wrap_ghost,View.X, startBoundsF?.left ?: 0f, finalBoundsF?.left ?: 0f))
            .with(ObjectAnimator.ofFloat(cv_wrap_ghost,View.Y, startBoundsF?.top ?: 0f, finalBoundsF?.top ?: 0f))
            .with(ObjectAnimator.ofFloat(cv_wrap_ghost,View.SCALE_X, 1f, finalBoundsF!!.width() / thumbWidth))
            .with(ObjectAnimator.ofFloat(cv_wrap_ghost,View.SCALE_Y, 1f, finalBoundsF!!.height() / thumbHeight))
            .with(ObjectAnimator.ofFloat(cv_wrap_ghost,View.ALPHA, 1f, .4f))
        startValues.start()
        // The corner radius changes at once and is not animated.
        cv_wrap_ghost.radius = 0f
        ib_scale.setImageResource(R.drawable.ic_zoom_out)
        currentAnimator = startValues
    }

    /**
     * Releases both the player and the surface wrapper; both fields keep their references.
     */
    fun releasePlayer() {
        mediaPlayer.release()
        mySurface?.release()
    }

    /**
     * Mirrors zoomIn with the values reversed, returning the card to the cached thumbnail bounds.
     */
    fun zoomOut() {
        currentAnimator?.cancel()
        var thumbWidth = SizeUtils.dp2px(90f).toFloat()
        var thumbHeight = SizeUtils.dp2px(160f).toFloat()
        if (startBoundsF == null) {
            startBoundsF = RectF(Rect(cv_wrap_ghost.left, cv_wrap_ghost.top, cv_wrap_ghost.right, cv_wrap_ghost.bottom))
        }
        startBoundsF?.let {
            if (it.width() != 0f) {
                thumbWidth = it.width()
            }
            if (it.height() != 0f) {
                thumbHeight = it.height()
            }
        }
        if (finalBoundsF == null) {
            finalBoundsF = RectF(Rect(arfl_result_size.left, arfl_result_size.top, arfl_result_size.right, arfl_result_size.bottom))
        }
        cv_wrap_ghost.pivotX = 0f
        cv_wrap_ghost.pivotY = 0f

        val startValues= AnimatorSet()
        startValues.play(ObjectAnimator.ofFloat(cv_wrap_ghost,View.X, finalBoundsF?.left ?: 0f, startBoundsF?.left ?: 0f))
            .with(ObjectAnimator.ofFloat(cv_wrap_ghost,View.Y, finalBoundsF?.top ?: 0f, startBoundsF?.top ?: 0f))
            .with(ObjectAnimator.ofFloat(cv_wrap_ghost,View.SCALE_X, finalBoundsF!!.width()/ thumbWidth, 1f))
            .with(ObjectAnimator.ofFloat(cv_wrap_ghost,View.SCALE_Y, finalBoundsF!!.height()/ thumbHeight, 1f))
            .with(ObjectAnimator.ofFloat(cv_wrap_ghost,View.ALPHA, .4f, 1f))
        startValues.start()
        // Restores the thumbnail's 6 dp rounded corners.
        cv_wrap_ghost.radius = SizeUtils.dp2px(6f).toFloat()
        ib_scale.setImageResource(R.drawable.ic_zoom_in)
        currentAnimator = startValues

    }

}
