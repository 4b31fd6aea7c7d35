package app.ghost.view

import android.content.Context
import android.util.AttributeSet
import com.sylatec.magi.R

/**
 * The ghost guide card of the recording screen (cstv_ghost).
 */
class GhostMediaGuideView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : GuideMediaView(context, attributeSet, defStyle) {

    // A getter: the base class reads it before this class's fields exist.
    override val layoutId: Int
        get() = R.layout.view_ghost_media_guide
}
