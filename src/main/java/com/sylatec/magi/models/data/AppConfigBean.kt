package com.sylatec.magi.models.data

/**
 * The app config served by the config server's "conf" endpoint (and bundled as assets/config.json).
 */
class AppConfigBean(
    var videoEffect_config: RootEffectBean? = null,
    var video_ad_config: VideoAdConfig? = null,
    var iap_config: IapConfig? = null,
    var ui_params_config: UiParamsConfig? = null
)

/**
 * Ad placements: the rewarded ones and the interstitial ones, in the order they are tried.
 */
class VideoAdConfig(
    var appLovinMediaRewardedVideoPlacementId: List<VideoPlacementId> = emptyList(),
    var appLovinMediaVideoPlacementIds: List<VideoPlacementId> = emptyList()
)

/**
 * The products on sale; prices are filled in from the store at start (SkuBean.updateSkuBean).
 */
class IapConfig(
    var publicKey: String? = null,
    var fourthItem: SkuBean? = null,
    var newSecondItem: SkuBean? = null,
    var newFirstItemForNew: SkuBean? = null,
    var monthItem: SkuBean? = null,
    var discountItem: SkuBean? = null,
    var newInterfaceYearlyItem: SkuBean? = null,
    var newForeverSku: SkuBean? = null,
    var weeklyItem: SkuBean? = null,
    var yearlyItem: SkuBean? = null
)

/**
 * Screen parameters: ad percentages (0..100), ad spacing in the effect list, the minimum seconds
 * between ads; the porSpa* values replace the plain ones for Portuguese and Spanish.
 */
class UiParamsConfig(
    var backHomeShowIntPercent: Int? = null,
    var backGuidePreviewShowIntPercent: Int? = null,
    var mainAdInterval: Int? = null,
    var downSourceShowIntPercent: Int? = null,
    var saveVideoShowIntPercent: Int? = null,
    var minAdInterval: Int? = null,
    var porSpaminAdInterval: Int? = null,
    var porSpadownSourceShowIntPercent: Int? = null,
    var porSpasaveVideoShowIntPercent: Int? = null
)
