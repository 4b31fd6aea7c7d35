package app.prefs

/*
 * Every stored preference of the app, as properties of AppPreferences (Java: PreferencesKt.isVip(AppPreferences.INSTANCE)
 * and so on). The key of each is its property name.
 */

// Purchases and rating
var AppPreferences.isVip: Boolean by ObservableBooleanPreference("isVip", false)
var AppPreferences.isRated: Boolean by ObservableBooleanPreference("isRated", false)
var AppPreferences.highPurchaseIntentUser: Boolean by ObservableBooleanPreference("highPurchaseIntentUser", false)

// Ads: intervals in seconds between two ads, and the time the last one was shown
var AppPreferences.min_ad_interval: Int by WritableIntPreference("min_ad_interval", 15)
// Past this many seconds an ad may show whatever the minimum; nothing sets it, so it stays above any minimum.
val AppPreferences.max_ad_interval: Int by IntPreference("max_ad_interval", 3600, NoOpIntReader)
var AppPreferences.lastShowAdTime: Long by WritableLongPreference("lastShowAdTime", 0L)

// Recording
var AppPreferences.timerCountDown: Int by WritableIntPreference("timerCountDown", 6)
var AppPreferences.cameraIsFacingFront: Boolean by ObservableBooleanPreference("cameraIsFacingFront", true)

// Guides and first runs
var AppPreferences.showMainGuide: Boolean by ObservableBooleanPreference("showMainGuide", false)
var AppPreferences.alreadyEnterMainActivity: Boolean by ObservableBooleanPreference("alreadyEnterMainActivity", false)
var AppPreferences.firstLoadDataTime: Long by WritableLongPreference("firstLoadDataTime", 0L)

// A/B test flags (set once per install by ABTestOnSuccess / ABTestOnFailure)
var AppPreferences.showAdBackHome: Boolean by ObservableBooleanPreference("showAdBackHome", false)
var AppPreferences.removeAd: Boolean by ObservableBooleanPreference("removeAd", false)
// Locked effects may be previewed and unlocked by a rewarded ad
var AppPreferences.showAdReward: Boolean by ObservableBooleanPreference("showAdReward", false)
var AppPreferences.showSubReward: Boolean by ObservableBooleanPreference("showSubReward", false)
var AppPreferences.newPreview: Boolean by ObservableBooleanPreference("newPreview", false)
var AppPreferences.showHomeRewarded: Boolean by ObservableBooleanPreference("showHomeRewarded", false)
var AppPreferences.isSubscriptionWithMonthInterface: Boolean by ObservableBooleanPreference("isSubscriptionWithMonthInterface", false)
var AppPreferences.continueShakeNewStyle: Boolean by ObservableBooleanPreference("continueShakeNewStyle", false)
var AppPreferences.continueButtonShake: Boolean by ObservableBooleanPreference("continueButtonShake", false)
var AppPreferences.clickProductPurchase: Boolean by ObservableBooleanPreference("clickProductPurchase", false)
var AppPreferences.showStartFreeTrial: Boolean by ObservableBooleanPreference("showStartFreeTrial", false)
var AppPreferences.showNewYearlyPriceForMonthInterface: Boolean by ObservableBooleanPreference("showNewYearlyPriceForMonthInterface", false)
var AppPreferences.showBrazilInterface: Boolean by ObservableBooleanPreference("showBrazilInterface", false)

// Day windows used by AppPreferences.checkNewDay / checkNewDayForDiscount / isWithinDay
var AppPreferences.isNewDayTimeStamp: Long by WritableLongPreference("isNewDayTimeStamp", 0L)
var AppPreferences.isNewDayTimeStampForDiscount: Long by WritableLongPreference("isNewDayTimeStampForDiscount", 0L)
var AppPreferences.sameDayTimeStamp: Long by WritableLongPreference("sameDayTimeStamp", 0L)
var AppPreferences.sameDayShowRewardedCardCount: Int by WritableIntPreference("sameDayShowRewardedCardCount", 0)
