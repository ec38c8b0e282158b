// Stands for Alerter (com.tapadoo.android:alerter), a banner library that is not served. Shows the
// banner as a TextView over the activity's content for three seconds.
package com.tapadoo.alerter

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class Alerter private constructor(private val activity: Activity) {
    private val banner = TextView(activity).apply {
        setTextColor(Color.WHITE)
        setPadding(48, 48, 48, 48)
        compoundDrawablePadding = 32
    }

    fun setTitle(@StringRes id: Int) = apply { banner.setText(id) }
    fun setIcon(@DrawableRes id: Int) = apply { banner.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0) }
    fun setBackgroundResource(@DrawableRes id: Int) = apply { banner.setBackgroundResource(id) }

    /**
     * Here show() returns nothing and does not animate, while the library's show() slides the
     * banner in and returns its Alert view.
     */
    fun show() {
        activity.findViewById<ViewGroup>(android.R.id.content)
            ?.addView(banner, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        banner.postDelayed({ (banner.parent as? ViewGroup)?.removeView(banner) }, 3000)
    }

    companion object {
        fun create(activity: Activity) = Alerter(activity)
    }
}
