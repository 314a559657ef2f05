/*
 * Checks image URLs and appends a quality parameter; for example, build("a.png?x=1", 90) gives
 * "a.png?x=1&quality=90".
 */
package com.obvavex.base.util

object ImageUrlBuilder {

    fun isValid(value: String?): Boolean = !value.isNullOrBlank()

    /* 向图片服务器请求指定质量的图片 */
    fun build(url: String, quality: Int): String =
        url + (if (url.contains('?')) "&" else "?") + "quality=" + quality
}
