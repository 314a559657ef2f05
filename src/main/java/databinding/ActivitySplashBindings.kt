/*
 * Three binding classes, each inflating one splash layout with no parent and exposing its root
 * view. The private constructors make inflate the only way to build them.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import com.obvavex.base.R

// View bindings of the three splash layouts, written by hand as the generator would make them

class ActivitySplashBinding private constructor(val root: View) {
    companion object {
        /**
         * With a null parent, the root's own layout_ attributes are not applied.
         */
        fun inflate(inflater: LayoutInflater) = ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null))
    }
}

class ActivitySplashDuanJuBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivitySplashDuanJuBinding(inflater.inflate(R.layout.activity_splash_duan_ju, null))
    }
}

class ActivitySplashJuXiaoBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivitySplashJuXiaoBinding(inflater.inflate(R.layout.activity_splash_ju_xiao, null))
    }
}
