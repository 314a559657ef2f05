/*
 * Glide request listener that hides a LoadingView once a drawable load ends, whether it succeeded
 * or failed. Both callbacks return false, so Glide still sets the result or the error on its
 * target.
 */
package com.obvavex.base.activity

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.obvavex.base.view.LoadingView

/**
 * 加载结束（成功或失败）时隐藏加载中，图片仍由 Glide 设置
 */
class PhotoLoadTarget(private val loadingView: LoadingView) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) =
        hideLoading()

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ) = hideLoading()

    /**
     * Both callbacks share this. GONE, unlike INVISIBLE, also frees the spinner's layout space.
     */
    private fun hideLoading(): Boolean {
        loadingView.visibility = View.GONE
        return false
    }
}
