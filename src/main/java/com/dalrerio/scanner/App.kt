/*
 * Stores itself in the companion's context and component fields when created, so code with no
 * Context of its own can reach one. It also gives UiEventLogger a FirebaseAnalytics instance. Both
 * lateinit fields throw if they are read before onCreate has run. floatingWindow reads context
 * only on first use, so it also needs onCreate to have run.
 */
package com.dalrerio.scanner

import android.app.Application
import android.content.Context
import android.widget.ImageView
import app.floatwindow.FloatingWindow
import app.glide.events.AnalyticsTracker
import app.image.tools.UiEventLogger
import app.scanner.PermissionResultHandler
import com.dalrerio.scanner.activities.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.smart.ocr.text.scanner.R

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

        /**
         * The bubble over other apps (built on first use); a tap on it opens the main screen.
         */
        val floatingWindow: FloatingWindow by lazy {
            // Built once, by the first caller; later reads share the same window.
            val builder = FloatingWindow.Builder()
            builder.context = context
            builder.view = ImageView(context).apply { setImageResource(R.mipmap.ic_launcher) }
            builder.serviceClass = MainActivity::class.java
            builder.callback = PermissionResultHandler()
            builder.showPermissionTips = true
            builder.hideOnDismiss = true
            FloatingWindow(builder, null)
        }
    }
}
