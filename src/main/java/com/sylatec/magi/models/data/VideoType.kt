package com.sylatec.magi.models.data

/**
 * The "type" values of video_ad_config placements: rewarded video per network, and interstitials.
 */
enum class VideoType(val value: String) {
    ADMOB("admob"),
    FACEBOOK("facebook"),
    MOPUB("mopub"),
    APPLOVIN("applovin"),
    FACEBOOK_INTERSTITIAL("facebook_interstitial"),
    MOPUB_INTERSTITIAL("mopub_interstitial"),
    ADMOB_INTERSTITIAL("admob_interstitial"),
    APPLOVIN_INTERSTITIAL("applovin_interstitial"),
    UNITY("unity"),
    VUNGLE("vungle")
}
