/*
 * Runs the launch screen. On a system that VersionChecker reports as too old, it only posts a
 * toast and sets no layout or navigation. Otherwise it inflates one of three splash layouts and
 * then checks whether the privacy terms were accepted. If they were not, a dialog that can't be
 * dismissed blocks until the user accepts, which saves the choice, starts analytics and schedules
 * navigation, or declines, which ends the process. Once the terms are accepted, scheduleStart
 * opens the main route after a short delay.
 */
package com.obvavex.base.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.analytics.AnalyticsManager
import com.obvavex.base.R
import com.obvavex.base.app.AppContext
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.library.ContextHolder
import com.obvavex.base.model.AppRouter
import com.obvavex.base.model.AppSettings
import com.obvavex.base.util.CommUtil
import com.obvavex.base.util.VersionChecker
import databinding.ActivitySplashBinding
import databinding.ActivitySplashDuanJuBinding
import databinding.ActivitySplashJuXiaoBinding
import dialog.BaseDialog
import navigation.Navigator

class SplashActivity : BaseActivity() {
    /**
     * Each launch assigns at most one of these three bindings, so reading an unassigned one throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bindingJuXiao: ActivitySplashJuXiaoBinding
    private lateinit var binding: ActivitySplashBinding
    private lateinit var bindingDuanJu: ActivitySplashDuanJuBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (VersionChecker.isVersionTooLow()) {
            // Posted 300 ms later inside try/catch so a toast failure is swallowed; this branch
            // never navigates onward.
            CommUtil.postDelayed(300) {
                try {
                    Toast.makeText(
                        this,
                        "抱歉，您的系统版本过低，无法正常使用容量短剧",
                        Toast.LENGTH_LONG
                    ).show()
                } catch (ignore: Exception) {
                }
            }
        } else {
            // Comparing the running package name to a fixed id selects the layout branded for that
            // build.
            val isJuliang = ContextHolder.context.packageName == "com.juliang.video"
            if (isJuliang) {
                bindingJuXiao =
                    ActivitySplashJuXiaoBinding.inflate(layoutInflater)
                setContentView(bindingJuXiao.root)
            } else {
                val apiUrl = "https://media.example/"
                val isDuanJu = apiUrl.contains("media")
                if (isDuanJu) {
                    bindingDuanJu =
                        ActivitySplashDuanJuBinding.inflate(layoutInflater)
                    setContentView(bindingDuanJu.root)
                } else {
                    binding = ActivitySplashBinding.inflate(layoutInflater)
                    setContentView(binding.root)
                }
            }
            setPageTitle("闪屏页面")
            // Analytics starts only after acceptance, inside the accept handler, or on launches
            // where the terms were accepted earlier.
            if (!AppSettings.isPrivacyAccepted()) {
                object : BaseDialog(this) {
                    override fun layoutId(): Int {
                        return R.layout.home_dialog_privacy
                    }

                    override fun initView(view: View) {
                        view.findViewById<View>(R.id.dialogEnsure).setOnClickListener {
                            dismiss()
                            // Saving acceptance first means the next launch skips the dialog even
                            // if navigation does not complete.
                            AppSettings.setPrivacyAccepted(true)
                            AnalyticsManager.initAnalytics(AppContext.context)
                            scheduleStart()
                        }

                        view.findViewById<View>(R.id.dialogCancel).setOnClickListener {
                            dismiss()
                            // Declining ends the whole process rather than just this activity.
                            System.exit(0)
                        }
                        view.findViewById<View>(R.id.tvProtocol).setOnClickListener {
                            Navigator.openProtocol(this@SplashActivity)
                        }
                        view.findViewById<View>(R.id.tvPrivacy).setOnClickListener {
                            Navigator.openPrivacy(this@SplashActivity)
                        }
                    }

                    /**
                     * Together with the next override, this makes the two buttons the only way to
                     * close the dialog.
                     */
                    override fun isCancelable(): Boolean {
                        return false
                    }

                    override fun isCanceledOnTouchOutside(): Boolean {
                        return false
                    }
                }.show()
            } else {
                scheduleStart()
            }
        }
    }

    private fun scheduleStart() {
        // Waits 500 ms before opening the main route, for both the direct path and the accept
        // path.
        CommUtil.postDelayed(500) {
            Navigator.open(
                this@SplashActivity,
                AppRouter.mainRoute()
            )
        }
    }
}
