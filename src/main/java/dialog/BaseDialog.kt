/*
 * Subclasses supply layoutId and initView and may override the two cancel flags, which default to
 * true. onCreate applies the flags before initView runs.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View

/**
 * 对话框基类：显示 layoutId() 的布局，并交给 initView 处理
 */
abstract class BaseDialog(activity: Activity) : Dialog(activity) {

    abstract fun layoutId(): Int

    abstract fun initView(view: View)

    open fun isCancelable(): Boolean = true

    open fun isCanceledOnTouchOutside(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(layoutId(), null)
        setContentView(view)
        // Because the flags are applied before initView, initView can still change them.
        setCancelable(isCancelable())
        setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        initView(view)
    }
}
