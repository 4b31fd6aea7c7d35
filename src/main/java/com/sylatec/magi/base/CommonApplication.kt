package com.sylatec.magi.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import app.prefs.AnalyticsTracker
import com.blankj.utilcode.util.Utils
import com.crashlytics.android.answers.Answers
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The application: the one app-wide context ([instance]) and the analytics sinks.
 */
class CommonApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        FirebaseApp.initializeApp(this)
        AnalyticsTracker.firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        AnalyticsTracker.answers = Answers.getInstance()
        // The app id comes from the manifest (com.facebook.sdk.ApplicationId).
        FacebookSdk.sdkInitialize(this)
        AnalyticsTracker.facebookLogger = AppEventsLogger.newLogger(this)
    }

    /**
     * Device tier from the per-app memory class: 2 = high-end (256 MB or more), 1 = middle
     * (128 MB or more), 0 = low-end. Heavy extras such as the blurred backdrop need 2.
     */
    fun getCacheLevel(): Int {
        val memoryClass = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).memoryClass
        return when {
            memoryClass >= 256 -> 2
            memoryClass >= 128 -> 1
            else -> 0
        }
    }

    companion object {
        @JvmStatic
        lateinit var instance: CommonApplication
            private set
    }
}
