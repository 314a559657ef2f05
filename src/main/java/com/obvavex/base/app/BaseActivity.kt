/*
 * Base activity that reports page starts and resumes to AnalyticsManager under a page title. It
 * also sizes a view to the status bar and hands out a Glide manager only while the activity is
 * alive.
 */
package com.obvavex.base.app

import android.app.Activity
import android.view.View
import app.analytics.AnalyticsManager
import com.bumptech.glide.Glide

open class BaseActivity : Activity() {

    /* 页面名称，用于统计 */
    private var pageTitle = ""

    fun setPageTitle(name: String) {
        pageTitle = name
        AnalyticsManager.onPageStart(this, name)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.onResume(this)
        // Until setPageTitle is called, the page is tracked with the empty title.
        AnalyticsManager.trackPage(this, pageTitle)
    }

    /* view 的高度设为状态栏的高度 */
    fun setStatusView(view: View) {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        view.layoutParams.height = resources.getDimensionPixelSize(id)
        view.requestLayout()
    }

    /* 页面结束或销毁后为 null */
    fun requestManager() = if (isFinishing || isDestroyed) null else Glide.with(this)
}
