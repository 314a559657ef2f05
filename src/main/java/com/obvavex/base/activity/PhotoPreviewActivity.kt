/*
 * Shows a swipeable, zoomable full-screen gallery of the image URLs passed in the intent, opening
 * on the page given by "index". When a page is first created, only the starting page gets a
 * shared-element transition name and loads its image. Every other page loads in onPageSelected the
 * first time it is shown, and a boolean view tag under R.id.photoView marks pages that are already
 * loaded. The transition name moves to whichever page is selected, so finishAfterTransition
 * animates back from the image on screen. A tap, the back key or a fast vertical fling closes the
 * screen, and a long press saves the image.
 */
package com.obvavex.base.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chrisbanes.photoview.PhotoView
import com.rd.PageIndicatorView
import com.obvavex.base.R
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.library.ContextHolder
import com.obvavex.base.util.CommUtil
import com.obvavex.base.util.ImageUrlBuilder
import com.obvavex.base.view.LoadingView
import com.obvavex.base.view.pager.FixedViewPager
import kotlin.math.abs

class PhotoPreviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_photo)

        setStatusView(findViewById(R.id.vEmpty))
        setPageTitle("动态图片预览页")
        val index = intent.getIntExtra("index", 0)
        val images = intent.getStringArrayExtra("urls")
        val ratios = intent.getDoubleArrayExtra("ratios")

        // Returns before building the pager, which leaves an empty screen, because images[index]
        // below would throw for an index past the end.
        if (images == null || images.isEmpty() || index >= images.size)
            return

        val viewPager = findViewById<FixedViewPager>(R.id.viewPager)
        viewPager.adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, item: Any): Boolean {
                return view === item
            }

            override fun getCount(): Int {
                return images.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Pages are tagged with their Int position so a view still in the container is
                // reused, and so onPageSelected can find a page with findViewWithTag.
                var holder = container.findViewWithTag<ViewGroup>(position)
                if (holder == null) {
                    holder = layoutInflater.inflate(R.layout.view_photo_preview, null) as ViewGroup
                    holder.tag = position
                    container.addView(holder)

                    // Only the starting page gets a transition name here, which makes setupPage
                    // load its image at once; other pages only get listeners.
                    val isCurrent = index == position
                    val transitionName = if (isCurrent) images[index] + "_" + index else null
                    // A missing or shorter ratios array falls back to 0.0 for that page.
                    val ratio = if (ratios != null && ratios.size > position) ratios[position] else 0.0

                    setupPage(holder, images[position], ratio, transitionName)
                    if (isCurrent)
                        // Marks the starting page as loaded so selecting it later does not load it
                        // a second time.
                        holder.setTag(R.id.photoView, true)
                }
                return holder
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                if (item is View)
                    container.removeView(item)
            }

        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                val holder = viewPager.findViewWithTag<ViewGroup>(position) ?: return
                // Clears the name on every other attached page so only the selected image carries
                // a transition name.
                for (i in images.indices) {
                    val otherHolder = viewPager.findViewWithTag<ViewGroup>(i)
                    if (i != position && otherHolder != null) {
                        otherHolder.getChildAt(0).transitionName = null
                    }
                }

                holder.getChildAt(0).transitionName = images[position] + "_" + position
                // The tag is null on pages that were never selected, so the first selection loads
                // the image and sets the flag.
                if (holder.getTag(R.id.photoView) != true) {
                    holder.setTag(R.id.photoView, true)
                    val ratio = if (ratios != null && ratios.size > position) ratios[position] else 0.0
                    bindPhoto(holder, images[position], ratio)
                }
            }

        })

        // With more than 10 images the indicator is hidden and the default offscreen limit stays.
        // With 10 or fewer, every page stays attached, so its tags and loaded image survive
        // paging.
        if (images.size > 10) {
            findViewById<PageIndicatorView>(R.id.indicatorView).visibility = View.GONE
        } else {
            findViewById<PageIndicatorView>(R.id.indicatorView).setViewPager(viewPager)
            viewPager.offscreenPageLimit = images.size
        }

        // Set last, after the adapter and listener exist, so the pager opens on the image that was
        // passed in.
        viewPager.currentItem = index
    }

    private fun setupPage(holder: ViewGroup,
                          imageUrl: String,
                          ratio: Double,
                          transitionName: String?) {
        val ivImage = holder.getChildAt(0)
        ivImage.setOnClickListener { onBackPressed() }
        ivImage.setOnLongClickListener {
            CommUtil.saveImage(this@PhotoPreviewActivity, imageUrl)
            true
        }
        // A null or empty name means this is not the starting page, so its image is left for
        // onPageSelected to load.
        if (transitionName.isNullOrEmpty()) {
            return
        }

        ivImage.transitionName = transitionName
        bindPhoto(holder, imageUrl, ratio)
    }

    /**
     * Tap and fling also end here, so each way out plays the shared-element return when one was
     * set.
     */
    override fun onBackPressed() {
        finishAfterTransition()
    }

    private fun bindPhoto(holder: ViewGroup, imageUrl: String, ratio: Double) {
        val photoView = holder.getChildAt(0) as PhotoView
        val ivLoading = holder.getChildAt(1) as LoadingView
        val url = ImageUrlBuilder.build(imageUrl, quality = 90)

        requestManager()
            ?.load(url)
            ?.placeholder(R.color.black)
            ?.listener(PhotoLoadTarget(ivLoading))
            ?.into(photoView)

        // a mostly vertical, fast fling closes the preview
        photoView.attacher.setOnSingleFlingListener { e1, e2, velocityX, velocityY ->
            val min = ContextHolder.dp(10f)
            // For example, with min equal to 10dp, a fling 20dp sideways and 100dp down with
            // enough vertical speed closes the screen. The same fling 40dp sideways fails the
            // first test and does not close it.
            val swipeDismiss = abs(e2.x - e1.x) < min * 3 && abs(e2.y - e1.y) > min * 8 && abs(
                velocityY
            ) > min * 15
            if (swipeDismiss) {
                onBackPressed()
            }
            // Returns true to consume the fling only when it closed the screen; otherwise it is
            // left unconsumed.
            swipeDismiss
        }
    }
}
