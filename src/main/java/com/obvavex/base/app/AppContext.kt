/*
 * Application subclass that, on start, stores its context in the companion and in ContextHolder
 * and then pre-initialises analytics. Both holders are filled before any later code reads them.
 */
package com.obvavex.base.app

import android.app.Application
import android.content.Context
import app.analytics.AnalyticsManager
import com.obvavex.base.library.ContextHolder

/* 应用入口，保存应用的 Context */
class AppContext : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        ContextHolder.context = applicationContext
        // 在任何 WebView 创建之前预初始化 SDK
        AnalyticsManager.preInitSdk()
    }

    companion object {
        /**
         * Renames the JVM getter so that it does not clash with getContext() below.
         */
        @get:JvmName("appContext")
        lateinit var context: Context
            private set

        fun getContext(): Context = context
    }
}
