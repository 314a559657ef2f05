/*
 * Opens routes as ACTION_VIEW intents on a parsed URI. The protocol and privacy pages are the
 * server base URL plus a path.
 */
package navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.obvavex.base.model.AppRouter

/**
 * 页面跳转，路由是一个 URI
 */
object Navigator {

    fun open(context: Context, route: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(route)))
    }

    /* 用户协议 */
    fun openProtocol(context: Context) = open(context, AppRouter.API_URL + "agreement")

    /* 隐私政策 */
    fun openPrivacy(context: Context) = open(context, AppRouter.API_URL + "privacy")
}
