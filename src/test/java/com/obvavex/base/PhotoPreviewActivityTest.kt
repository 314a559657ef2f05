/*
 * Robolectric tests of PhotoPreviewActivity against a local HTTP server. They cover loading the
 * selected page with a quality parameter, transition names following the current page, saving on
 * long press, the indicator limit, rejecting bad input, and closing on a tap or a vertical fling.
 */
package com.obvavex.base

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.obvavex.base.activity.PhotoPreviewActivity
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.Collections
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PhotoPreviewActivityTest {

    /**
     * The list is synchronized because the server records request paths on its own thread while
     * the test reads them.
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Port 0 lets the system pick a free port, which urls() reads back. Every path answers with
     * the same 8x8 PNG.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        createContext("/") {
            requests.add(it.requestURI.toString())
            it.sendResponseHeaders(200, png.size.toLong())
            it.responseBody.use { body -> body.write(png) }
        }
        start()
    }

    @After
    fun stop() {
        server.stop(0)
        // tearDown resets Glide's singleton, so the next test does not reuse its engine or cache.
        Glide.tearDown()
    }

    private fun urls(count: Int) = Array(count) { "http://127.0.0.1:${server.address.port}/$it.png" }

    private fun open(urls: Array<String>, index: Int): Activity = Robolectric.buildActivity(
        PhotoPreviewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity::class.java)
            .putExtra("urls", urls).putExtra("index", index).putExtra("ratios", doubleArrayOf(1.0))
    ).setup().get()

    private fun pager(activity: Activity) = activity.findViewById<ViewPager>(R.id.viewPager)

    private fun page(activity: Activity, position: Int) = pager(activity).findViewWithTag<ViewGroup>(position)

    /* Glide answers on the main looper from its own threads */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 250) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    /**
     * A page counts as loaded when its first child shows a bitmap and its second child is gone.
     */
    private fun loaded(page: ViewGroup) =
        (page.getChildAt(0) as ImageView).drawable is BitmapDrawable && page.getChildAt(1).visibility == View.GONE

    @Test
    fun opensIndexLoadsSelectedPageAndSavesOnLongPress() {
        val urls = urls(3)
        val activity = open(urls, 1)
        val first = page(activity, 1)
        idleUntil { loaded(first) }
        // The selected page requests its image with quality=90, and its image's transition name is
        // the url plus _position. The next page stays unloaded.
        assertTrue("/1.png?quality=90" in requests)
        assertEquals(urls[1] + "_1", first.getChildAt(0).transitionName)
        assertFalse(loaded(page(activity, 2)))

        pager(activity).currentItem = 2
        val second = page(activity, 2)
        idleUntil { loaded(second) }
        assertTrue("/2.png?quality=90" in requests)
        assertEquals(urls[2] + "_2", second.getChildAt(0).transitionName)
        // After the swipe, only the current page keeps a transition name.
        assertNull(first.getChildAt(0).transitionName)

        second.getChildAt(0).performLongClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast())
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // The long press saves exactly one non-empty file into Pictures and shows the success
        // toast.
        assertEquals(1, pictures.listFiles()!!.count { it.length() > 0 })
    }

    @Test
    fun indicatorHiddenAboveTenAndNothingWithoutImages() {
        // More than ten urls hide the indicator. No urls, or an index past the end, leave the
        // pager without an adapter.
        assertEquals(View.GONE, open(urls(11), 0).findViewById<View>(R.id.indicatorView).visibility)
        assertNull(pager(open(arrayOf(), 0)).adapter)
        assertNull(pager(open(urls(2), 2)).adapter)
    }

    @Test
    fun tapOrVerticalFlingCloses() {
        val tapped = open(urls(1), 0)
        page(tapped, 0).getChildAt(0).performClick()
        assertTrue(tapped.isFinishing)

        val flung = open(urls(1), 0)
        val start = SystemClock.uptimeMillis()
        // A down at y 100, a move to 400 and an up at 900 within 20 ms make a fast downward fling,
        // which must finish the activity.
        for ((time, action, y) in listOf(Triple(0, MotionEvent.ACTION_DOWN, 100f),
                Triple(10, MotionEvent.ACTION_MOVE, 400f), Triple(20, MotionEvent.ACTION_UP, 900f))) {
            page(flung, 0).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(start, start + time, action, 50f, y, 0))
        }
        assertTrue(flung.isFinishing)
    }
}
