package com.sylatec.magi.models.data

/**
 * One ad placement of video_ad_config: its network/format (a VideoType value), its placement id
 * and its load time limit.
 */
class VideoPlacementId(
    var type: String = "",
    var pid: String = "",
    var limitTime: Int = 0
)
