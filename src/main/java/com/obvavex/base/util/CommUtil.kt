/*
 * postDelayed queues work on the main looper. saveImage downloads an image through Glide, copies
 * it on a worker thread into the public Pictures folder and toasts the result back on the main
 * thread.
 */
package com.obvavex.base.util

import android.app.Activity
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.bumptech.glide.Glide
import java.io.File
import kotlin.concurrent.thread

object CommUtil {

    private val handler = Handler(Looper.getMainLooper())

    /* 在主线程延迟执行 */
    fun postDelayed(delayMillis: Long, block: () -> Unit) {
        handler.postDelayed(block, delayMillis)
    }

    /* 下载图片并保存到相册目录 */
    fun saveImage(activity: Activity, url: String) {
        val context = activity.applicationContext
        val future = Glide.with(activity).asFile().load(url).submit()
        // future.get() blocks until the download ends, so it must not run on the main thread.
        thread {
            val saved = try {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                dir.mkdirs()
                future.get().copyTo(File(dir, "IMG_${System.currentTimeMillis()}.jpg"))
                true
            } catch (e: Exception) {
                false
            }
            // A delay of 0 hands the toast to the main thread, which has the Looper that Toast
            // needs.
            postDelayed(0) {
                Toast.makeText(context, if (saved) "图片已保存到相册" else "图片保存失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
