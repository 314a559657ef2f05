/*
 * Keeps page-tracking state and sets up Umeng analytics and Bugly crash reporting. preInitSdk runs
 * first: it sets the WebView data suffix, starts SdkManager and pre-initializes Umeng, then calls
 * initAnalytics only if privacy terms were accepted. getChannel resolves the channel once and
 * reuses it for both services. currentPage and pageActive are shared by onPageStart, trackPage and
 * onResume.
 */
package app.analytics

import sdk.AppKeyConfig
import sdk.SdkManager

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebView

import com.obvavex.base.app.AppContext
import com.obvavex.base.library.ContextHolder
import com.obvavex.base.model.AppRouter
import com.obvavex.base.model.AppSettings
import com.obvavex.base.model.UserSession
import com.obvavex.base.util.ImageUrlBuilder
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.util.Locale

/**
 * 统计
 */
object AnalyticsManager {

    /* 最后一次画面的名字 */
    private var currentPage: String = ""

    /* 页面活动状态 */
    private var pageActive = false

    /**
     * A blank value means the channel is unresolved, so getChannel looks it up again.
     */
    private var channel = ""

    /*
    * 设为 WebView 数据隔离。
    * 要注意该API 仅在Android P及以上受支持。
    * */
    private fun setWebViewProcessSuffix() {
        // setDataDirectorySuffix exists only from API 28, and giving each process its own suffix
        // keeps the WebView data directories of separate processes apart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(Application.getProcessName())
        }
    }

    /**
     *  重置页面状态
     */
    private fun resetPageState(context: Context) {
        // Clearing the flag makes the next trackPage call record its page, even if the name is
        // unchanged.
        if (pageActive && currentPage.isNotBlank()) {
            pageActive = false
        }
    }

    /**
     *  检查登录 token
     */
    fun checkToken() {

        UserSession.refresh()

        //如果 token 无效，则清空
        if (ImageUrlBuilder.isValid(UserSession.getToken()).not()) {
            UserSession.setToken(null)
        }
    }

    /**
     * 获取渠道
     */
    fun getChannel(): String {
        // The lookup order is memory, then AppSettings, then the manifest's UMENG_CHANNEL
        // meta-data, then the literal fallback.
        if (channel.isBlank()) {
            channel = AppSettings.readChannel()
            if (channel.isBlank()) {
                val context = AppContext.getContext()
                val info = context.packageManager?.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                channel = info?.metaData?.getString("UMENG_CHANNEL") ?: "offical"
            }
            // The result is saved only when nothing is stored yet, so an existing saved channel is
            // never overwritten.
            if (AppSettings.readChannel().isBlank()) {
                AppSettings.saveChannel(channel)
            }
        }
        return channel
    }

    /**
     * 初始化分析器
     */
    fun initAnalytics(context: Context) {

        //友盟
        UMConfigure.init(
            context,
            "YOUR_UMENG_APP_KEY",
            getChannel(),
            1,
            null
        )

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL)
        UMConfigure.setLogEnabled(!AppRouter.isDebug())

        //Bugly
        val strategy = CrashReport.UserStrategy(context)
        strategy.appChannel = getChannel()
        strategy.appVersion = "1.1.0"
        strategy.deviceID = AppSettings.getDeviceId()
        strategy.deviceModel = Build.BRAND.lowercase(Locale.getDefault())

        /* 初始化异常捕获、runtime处理 */
        CrashReport.initCrashReport(
            context,
            "YOUR_BUGLY_APP_ID",
            !AppRouter.isDebug(),
            strategy
        )
        // 设置 Bugly 日志缓存大小
        BuglyLog.setCache(30 * 1024)

        //打开了App几次
        val number = AppSettings.getInt("DataCollection_appOpenTimes") + 1
        AppSettings.putInt("DataCollection_appOpenTimes", number)
        CrashReport.putUserData(ContextHolder.context(), "今天冷启动次数", number.toString())
    }

    /**
     * 当 resume
     */
    fun onResume(context: Context) {
        resetPageState(context)
    }

    /**
     * 当页面开始
     */
    fun onPageStart(context: Context, pageName: String) {
        currentPage = pageName
        // Clearing pageActive first stops trackPage from skipping this page when its name equals
        // the previous one.
        pageActive = false
        trackPage(context, pageName)
    }

    /**
     * 预初始化 SDK
     */
    fun preInitSdk() {

        setWebViewProcessSuffix()

        // 初始化 SDK
        SdkManager.init(AppKeyConfig("YOUR_SDK_KEY"))

        //友盟预初始化
        UMConfigure.preInit(AppContext.getContext(), "YOUR_UMENG_APP_KEY", getChannel())

        //如果已经同意了这些内容，则初始化分析器
        if (AppSettings.isPrivacyAccepted()) {
            // Without consent, full analytics setup is skipped here and must be triggered later.
            initAnalytics(AppContext.getContext())
        }
    }

    /**
     * 汇报错误
     */
    fun reportError(type: String, message: String) {
        // The report is wrapped as one Throwable, so reportError("net", "timeout") posts "net:
        // timeout".
        CrashReport.postCatchedException(Throwable("$type: $message"))
    }

    /**
     * 上报异常
     */
    fun reportThrowable(t: Throwable) {
        t.printStackTrace()
        CrashReport.postCatchedException(t)
    }


    /**
     * 跟踪页面
     */
    fun trackPage(context: Context, name: String) {
        //页面处于活动状态时
        if (pageActive) {
            // A repeat call for the page that is already active is ignored.
            if (name == currentPage) {
                return
            }
            resetPageState(context)
        }
        // A blank name leaves pageActive false and currentPage unchanged.
        if (name.isNotBlank()) {
            pageActive = true
            currentPage = name
        }
    }
}
