/*
 * Keeps the login token in memory and in the user_session preferences. refresh() must run to load
 * a saved token, because getToken() only returns the cached value.
 */
package com.obvavex.base.model

import android.content.Context
import com.obvavex.base.app.AppContext

/**
 * 登录 token，保存在 SharedPreferences
 */
object UserSession {

    private var token: String? = null

    private val prefs get() = AppContext.context.getSharedPreferences("user_session", Context.MODE_PRIVATE)

    fun refresh() {
        token = prefs.getString("token", null)
    }

    fun getToken() = token

    fun setToken(token: String?) {
        this.token = token
        prefs.edit().putString("token", token).apply()
    }
}
