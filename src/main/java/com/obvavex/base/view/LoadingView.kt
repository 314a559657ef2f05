package com.obvavex.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/* 加载中的转圈 */
class LoadingView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)
