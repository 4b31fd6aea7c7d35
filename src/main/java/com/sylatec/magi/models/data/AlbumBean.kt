package com.sylatec.magi.models.data

/**
 * A saved video of the album: its path, its length in ms and its width / height ratio.
 */
data class AlbumBean(
    val videoUrl: String = "",
    val duration: Long = 0L,
    val videoRatio: Float = 0f
)
