/*
 * Robolectric tests of SplashActivity. They cover the consent dialog on first start, the 500 ms
 * delay before the main route opens, the toast-only path on old Android, and the layout chosen by
 * package name.
 */
package com.obvavex.base

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.obvavex.base.activity.SplashActivity
import com.obvavex.base.library.ContextHolder
import com.obvavex.base.model.AppRouter
import com.obvavex.base.model.AppSettings
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Returns the data URI of the next started activity and consumes it, so each call sees a new
     * start.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity?.dataString

    /**
     * Advances the paused main looper's clock by ms and runs the tasks due by then.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun firstStartAsksConsentThenAgreeOpensMainRoute() {
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog()
        // Back does not dismiss the dialog, and touches outside it do not cancel it.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)

        dialog.findViewById<View>(R.id.tvProtocol).performClick()
        assertEquals(AppRouter.API_URL + "agreement", started(activity))
        dialog.findViewById<View>(R.id.tvPrivacy).performClick()
        assertEquals(AppRouter.API_URL + "privacy", started(activity))

        dialog.findViewById<View>(R.id.dialogEnsure).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(AppSettings.isPrivacyAccepted())
        // Agreeing closes the dialog, saves consent and counts one app open.
        assertEquals(1, AppSettings.getInt("DataCollection_appOpenTimes"))
        // The main route opens at exactly 500 ms: nothing has started at 499, and it appears one
        // ms later.
        idle(499)
        assertNull(started(activity))
        idle(1)
        assertEquals(AppRouter.mainRoute(), started(activity))
    }

    @Test
    fun savedConsentOpensMainRouteWithoutDialog() {
        AppSettings.setPrivacyAccepted(true)
        val activity = launch()
        // With saved consent no dialog appears, and the route still opens after 500 ms.
        assertNull(ShadowDialog.getLatestDialog())
        idle(500)
        assertEquals(AppRouter.mainRoute(), started(activity))
    }

    @Test
    fun tooLowVersionOnlyToasts() {
        // SDK_INT is 19 only during create and is then set back to 35, so later code sees a normal
        // level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 19)
        val activity = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        // On the old level no content view is set, and the toast appears 300 ms later.
        assertEquals(0, activity.findViewById<ViewGroup>(android.R.id.content).childCount)
        idle(299)
        assertNull(ShadowToast.getTextOfLatestToast())
        idle(1)
        assertEquals("抱歉，您的系统版本过低，无法正常使用容量短剧", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun packageNamePicksLayout() {
        val app = RuntimeEnvironment.getApplication()
        fun splashColor() = (launch().findViewById<ViewGroup>(android.R.id.content)
            .getChildAt(0).background as ColorDrawable).color
        assertEquals(app.getColor(R.color.splash_duan_ju), splashColor())
        // Swapping ContextHolder's context changes the package name the activity sees, which
        // switches it to the other splash layout and color.
        ContextHolder.context = object : ContextWrapper(app) {
            override fun getPackageName() = "com.juliang.video"
        }
        assertEquals(app.getColor(R.color.splash_ju_xiao), splashColor())
    }
}
