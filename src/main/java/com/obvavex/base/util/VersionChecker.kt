/*
 * Compares Build.VERSION.SDK_INT, read at each call, with Lollipop's level.
 */
package com.obvavex.base.util

import android.os.Build

object VersionChecker {

    /* Android 5.0 以下不支持页面转场动画 */
    fun isVersionTooLow(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
}
