// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), not served under this name:
// an ImageView whose attacher reports a single fling, detected by Android's GestureDetector.
package com.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView

/**
 * Unlike the library's PhotoView, which zooms on pinch and double tap, this stub cannot zoom.
 */
class PhotoView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    val attacher = Attacher()

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean =
            e1 != null && attacher.onFling?.invoke(e1, e2, velocityX, velocityY) == true
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // a consumed fling is no tap
        if (detector.onTouchEvent(event)) event.action = MotionEvent.ACTION_CANCEL
        return super.onTouchEvent(event)
    }

    class Attacher {
        internal var onFling: ((MotionEvent, MotionEvent, Float, Float) -> Boolean)? = null

        fun setOnSingleFlingListener(listener: (MotionEvent, MotionEvent, Float, Float) -> Boolean) {
            onFling = listener
        }
    }
}
