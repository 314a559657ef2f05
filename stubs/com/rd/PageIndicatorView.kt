// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), not served under this name:
// one dot a page of the pager, the selected one marked, following page changes.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class PageIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var count = 0
    private var selection = 0
    private val radius = 4 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setViewPager(pager: ViewPager) {
        count = pager.adapter?.count ?: 0
        selection = pager.currentItem
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selection = position
                invalidate()
            }
        })
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension((radius * 4 * count).toInt(), (radius * 2).toInt())

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until count) {
            // The colors are fixed here and change without animation, while the library's view
            // takes them from attributes and animates the selection.
            paint.color = if (i == selection) Color.WHITE else Color.GRAY
            canvas.drawCircle(radius * (4 * i + 2), radius, radius, paint)
        }
    }
}
