// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common), not served here:
// it keeps the key and channel that it is given and whether pre-init and init ran.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {

    var appKey: String? = null
    var channel: String? = null
    var preInitialized = false
    var initialized = false

    fun preInit(context: Context, appKey: String, channel: String) {
        this.appKey = appKey
        this.channel = channel
        preInitialized = true
    }

    /**
     * Ignores deviceType and pushSecret and starts nothing, unlike Umeng's init.
     */
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String?) {
        this.appKey = appKey
        this.channel = channel
        initialized = true
    }

    /* nothing is logged here */
    fun setLogEnabled(enabled: Boolean) {
    }
}
