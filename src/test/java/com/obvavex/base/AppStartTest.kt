/*
 * Checks that the manifest makes AppContext the application and that both context holders point at
 * it. It also checks that the launcher intent opens SplashActivity, which survives setup without
 * finishing.
 */
package com.obvavex.base

import com.obvavex.base.activity.SplashActivity
import com.obvavex.base.app.AppContext
import com.obvavex.base.library.ContextHolder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun manifestStartsAppContextAndLauncherActivity() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is AppContext)
        assertSame(app, AppContext.getContext())
        assertSame(app, ContextHolder.context())

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        // setup() runs create, start and resume, so a finish in any of those steps would fail
        // this.
        assertFalse(Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get().isFinishing)
    }
}
