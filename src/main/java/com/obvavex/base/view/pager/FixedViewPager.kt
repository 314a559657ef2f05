/*
 * A plain ViewPager subclass that adds no behaviour of its own.
 */
package com.obvavex.base.view.pager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class FixedViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
