/*
 * Builds routes from the server base URL and reports whether the app was built debuggable, using
 * AppContext's context.
 */
package com.obvavex.base.model

import android.content.pm.ApplicationInfo
import com.obvavex.base.app.AppContext

object AppRouter {

    /* 服务器地址 */
    const val API_URL = "https://media.example/"

    fun mainRoute(): String = API_URL + "main"

    fun isDebug(): Boolean =
        AppContext.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
