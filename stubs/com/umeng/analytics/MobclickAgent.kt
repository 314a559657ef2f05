// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common), not served here:
// it keeps the page collection mode that it is given.
package com.umeng.analytics

object MobclickAgent {

    /**
     * Umeng's enum also has AUTO and MANUAL; this stub has only LEGACY_MANUAL.
     */
    enum class PageMode { LEGACY_MANUAL }

    var pageMode: PageMode? = null
        private set

    fun setPageCollectionMode(mode: PageMode) {
        pageMode = mode
    }
}
