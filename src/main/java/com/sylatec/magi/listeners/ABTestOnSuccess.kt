/*
 * Assigns this install's A/B test variants once the server config has arrived. invoke draws a
 * fresh random boolean for each flag and passes that drawer to assignABTestFlags, which writes
 * thirteen AppPreferences flags in a fixed order. ABTestOnFailure uses the same writer with a
 * constant false, so either outcome sets every flag.
 */
package com.sylatec.magi.listeners

import app.prefs.AppPreferences
import app.prefs.clickProductPurchase
import app.prefs.continueButtonShake
import app.prefs.continueShakeNewStyle
import app.prefs.isSubscriptionWithMonthInterface
import app.prefs.newPreview
import app.prefs.removeAd
import app.prefs.showAdBackHome
import app.prefs.showAdReward
import app.prefs.showBrazilInterface
import app.prefs.showHomeRewarded
import app.prefs.showNewYearlyPriceForMonthInterface
import app.prefs.showStartFreeTrial
import app.prefs.showSubReward
import java.util.Random

// The config arrived: each A/B flag gets a random variant for this install
object ABTestOnSuccess : () -> Unit {
    override fun invoke() {
        val random = Random()
        assignABTestFlags { random.nextBoolean() }
    }
}

/**
 * variant is called once per flag, so a random source gives each flag its own value. A flag added
 * here is set on both the success and the failure path.
 */
internal fun assignABTestFlags(variant: () -> Boolean) {
    AppPreferences.showAdBackHome = variant()
    AppPreferences.removeAd = variant()
    AppPreferences.showAdReward = variant()
    AppPreferences.showSubReward = variant()
    AppPreferences.newPreview = variant()
    AppPreferences.showHomeRewarded = variant()
    AppPreferences.isSubscriptionWithMonthInterface = variant()
    AppPreferences.continueShakeNewStyle = variant()
    AppPreferences.continueButtonShake = variant()
    AppPreferences.clickProductPurchase = variant()
    AppPreferences.showStartFreeTrial = variant()
    AppPreferences.showNewYearlyPriceForMonthInterface = variant()
    AppPreferences.showBrazilInterface = variant()
}
