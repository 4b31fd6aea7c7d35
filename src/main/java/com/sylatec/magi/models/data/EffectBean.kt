/*
 * Holds a downloaded effect's local files, texts and timings. It is Serializable, so it can be put
 * into an Intent or Bundle extra.
 */
package com.sylatec.magi.models.data

import java.io.Serializable

/**
 * A downloaded effect, ready to record: the *Url fields are local file paths.
 */
data class EffectBean(
    val effectName: String,
    val sizeType: Int,
    val guideUrl: String,
    val sourceUrl: String,
    val sourceStep2Url: String?,
    val guideKeyFrameUrl: String?,
    val guideStep2KeyFrameUrl: String?,
    val sourceDuration: Long,
    val sourceStep2Duration: Long?,
    val needCombine: Int,
    val useOldFilter: Boolean,
    val lyrics: String?,
    val lyricsStep2: String?,
    val tipsText: String?,
    val tipsTextStep2: String?,
    val tipsAppearTime: Float,
    val tipsAppearTimeStep2: Float?
) : Serializable {
    /**
     * The step-two values are null for effects recorded in one step. These getters return 0
     * instead, so callers need no null checks.
     */
    fun getNonNullSourceStep2Duration(): Long = sourceStep2Duration ?: 0L

    fun getNonNullTipsAppearTimeStep2(): Float = tipsAppearTimeStep2 ?: 0f
}
