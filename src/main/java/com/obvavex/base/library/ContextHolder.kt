/*
 * Global context holder, filled by AppContext at start. dp() multiplies by the screen density.
 */
package com.obvavex.base.library

import android.content.Context

object ContextHolder {

    lateinit var context: Context

    fun context(): Context = context

    /* dp 转为像素 */
    fun dp(value: Float): Float = value * context.resources.displayMetrics.density
}
