package com.dalrerio.scanner

import android.app.Application
import android.content.Context
import app.glide.events.AnalyticsTracker
import app.image.tools.UiEventLogger
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The application: keeps the application context for the code that has no other, and sets up the
 * analytics before the first screen logs.
 */
class App : Application() {
    val tracker = AnalyticsTracker()

    override fun onCreate() {
        super.onCreate()
        context = this
        component = this
        UiEventLogger.analytics = FirebaseAnalytics.getInstance(this)
    }

    companion object {
        lateinit var context: Context
        lateinit var component: App
    }
}
