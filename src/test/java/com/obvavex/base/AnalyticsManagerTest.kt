/*
 * Robolectric tests for AnalyticsManager. restart() simulates a new process, and the tests check
 * pre-init versus full init depending on consent, the order in which the channel is resolved, and
 * the clearing of blank tokens.
 */
package com.obvavex.base

import app.analytics.AnalyticsManager
import com.obvavex.base.model.AppSettings
import com.obvavex.base.model.UserSession
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.SdkManager

@RunWith(RobolectricTestRunner::class)
class AnalyticsManagerTest {

    private val app = RuntimeEnvironment.getApplication()

    /* the channel stays in memory for the life of the process */
    private fun forgetChannel() = AnalyticsManager::class.java.getDeclaredField("channel")
        .apply { isAccessible = true }.set(AnalyticsManager, "")

    /* starts the app again, as Android does in a new process */
    private fun restart() {
        // Only initialized is reset, so preInitialized stays true after the first restart.
        UMConfigure.initialized = false
        forgetChannel()
        app.onCreate()
    }

    @Test
    fun startPreInitsThenInitsAfterConsent() {
        restart()
        // Before consent, the app only pre-inits: the SDK config is set, the channel is default,
        // full init has not run and no app open is counted.
        assertEquals("YOUR_SDK_KEY", SdkManager.config!!.key)
        assertTrue(UMConfigure.preInitialized)
        assertEquals("default", UMConfigure.channel)
        assertFalse(UMConfigure.initialized)
        assertEquals(0, AppSettings.getInt("DataCollection_appOpenTimes"))

        AppSettings.setPrivacyAccepted(true)
        restart()
        // After consent, a restart fully inits and passes channel, version and the stored device
        // id to CrashReport. The cold-start count reads 1, then 2 on the next restart.
        assertTrue(UMConfigure.initialized)
        assertEquals("default", CrashReport.getAppChannel())
        assertEquals("1.1.0", CrashReport.getAppVer())
        assertEquals(AppSettings.getDeviceId(), CrashReport.getDeviceID(app))
        assertEquals("1", CrashReport.getUserData(app, "今天冷启动次数"))
        restart()
        assertEquals("2", CrashReport.getUserData(app, "今天冷启动次数"))
    }

    @Test
    fun channelIsStoredElseManifestElseOffical() {
        fun resolve(stored: String): String {
            AppSettings.saveChannel(stored)
            forgetChannel()
            return AnalyticsManager.getChannel()
        }
        // A stored channel wins. An empty one falls back to the manifest metadata (default) and is
        // saved. With no metadata it becomes offical, which is also saved.
        assertEquals("store", resolve("store"))
        assertEquals("default", resolve(""))
        assertEquals("default", AppSettings.readChannel())
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = null
        assertEquals("offical", resolve(""))
        assertEquals("offical", AppSettings.readChannel())
    }

    @Test
    fun checkTokenClearsBlankToken() {
        // A blank token is cleared to null, while a real one survives.
        UserSession.setToken(" ")
        AnalyticsManager.checkToken()
        assertNull(UserSession.getToken())
        UserSession.setToken("token")
        AnalyticsManager.checkToken()
        assertEquals("token", UserSession.getToken())
    }
}
