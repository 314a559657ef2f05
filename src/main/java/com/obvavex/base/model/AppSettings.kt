/*
 * Reads and writes settings in the private app_settings preferences file. Each call fetches the
 * preferences again through AppContext, so it works only after the application has started.
 */
package com.obvavex.base.model

import android.content.Context
import com.obvavex.base.app.AppContext
import java.util.UUID

/**
 * 应用设置，保存在 SharedPreferences
 */
object AppSettings {

    private val prefs get() = AppContext.context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    fun isPrivacyAccepted() = prefs.getBoolean("privacy_accepted", false)

    fun setPrivacyAccepted(accepted: Boolean) = prefs.edit().putBoolean("privacy_accepted", accepted).apply()

    /**
     * A missing channel reads as an empty string, never as null.
     */
    fun readChannel() = prefs.getString("channel", null) ?: ""

    fun saveChannel(channel: String) = prefs.edit().putString("channel", channel).apply()

    /* 首次生成后一直保留 */
    fun getDeviceId() = prefs.getString("device_id", null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }

    /**
     * Missing keys read as 0.
     */
    fun getInt(key: String) = prefs.getInt(key, 0)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
}
