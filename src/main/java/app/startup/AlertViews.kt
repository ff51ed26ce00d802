/*
 * Builds a light-grey text banner and lays it over the activity's window. The TextView sits in a
 * full-screen FrameLayout that is added straight to the decor view, so it covers the current
 * content without touching the activity's own layout. The returned wrapper is the view a caller
 * removes to dismiss the banner.
 */
package app.startup

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils

/**
 * 添加一个弹出警告
 */
fun Activity.addAlert(
    alertText: String,
): View {
    val rootView = window.decorView as FrameLayout
    val alertParent = FrameLayout(this)
    val alertView = TextView(this)
    val alertLp = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )
    val parentLp = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    )
    alertLp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    val basePadding = SizeUtils.dp2px(16f)
    // The top margin is twice the 16dp base padding, so the banner starts 32dp down while each
    // side keeps 16dp.
    alertLp.topMargin = 2 * basePadding
    alertLp.marginStart = basePadding
    alertLp.marginEnd = basePadding
    alertView.setPadding(basePadding, basePadding, basePadding, basePadding)
    alertView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    alertView.text = alertText
    alertView.setBackgroundColor(Color.LTGRAY)
    alertView.setTextColor(Color.BLACK)
    alertParent.addView(alertView, alertLp)
    rootView.addView(alertParent, parentLp)
    alertView.visibility = View.VISIBLE
    return alertParent
}
