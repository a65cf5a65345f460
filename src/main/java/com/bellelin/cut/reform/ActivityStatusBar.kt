/*
 * Draws behind a transparent system status bar and fills the gap with an ordinary View of
 * status-bar height, so the app chooses the color or tint. The public extensions first make the
 * window transparent and lay the content out under the bar. They then reuse or create a filler
 * view, found by a string tag or a resource id, so repeated calls do not stack views. Drawer
 * screens instead color a view the caller supplies and turn off fitsSystemWindows. The image-view
 * variant adds a black translucent filler and can push one view down by the bar height, marking it
 * so the shift happens once.
 */
package com.bellelin.cut.reform

import android.annotation.TargetApi
import android.app.Activity
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout

import com.bellelin.cut.R

fun Activity.setStatusBarLightMode(isLightMode: Boolean) {
    window.setStatusBarLightMode(isLightMode)
}

/**
 * Only the light-status-bar bit is set or cleared, and every other visibility flag is kept, so the
 * icon color changes without undoing a fullscreen layout.
 */
fun Window.setStatusBarLightMode(isLightMode: Boolean) {
    val visibility = decorView.systemUiVisibility
    decorView.systemUiVisibility =
        if (isLightMode) visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
}

fun Activity.isStatusBarLightMode() =
    window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0

/**
 * Reads the platform's own "status_bar_height" dimen in pixels; if that name does not resolve,
 * getIdentifier gives 0 and the pixel lookup throws Resources.NotFoundException.
 */
fun getStatusBarHeight(): Int {
    val res = Resources.getSystem()
    val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
    return res.getDimensionPixelSize(resourceId)
}

/**
 * The window is made transparent and laid out under the bar before the filler is added, so the
 * filler sits behind the bar rather than below it. The filler is returned so callers can adjust it
 * further.
 */
fun Activity.setStatusBarColor(@ColorInt color: Int, isDecor: Boolean = false): View {
    transparentStatusBar(this)
    return applyStatusBarColor(this, color, isDecor)
}

private fun applyStatusBarColor(
    activity: Activity,
    @ColorInt color: Int,
    isDecor: Boolean
): View {
    // With isDecor the filler goes into the decor view and spans the whole window; otherwise it
    // goes inside android.R.id.content next to the layout.
    val parent: ViewGroup = if (isDecor) {
        activity.window.decorView as ViewGroup
    } else {
        activity.findViewById(android.R.id.content)
    }
    // Looking the filler up by tag means a second call recolors and reshows the existing view,
    // including one hidden by hideStatusBarView, instead of adding another.
    var statusBarView = parent.findViewWithTag<View>(TAG_STATUS_BAR)
    if (statusBarView != null) {
        if (statusBarView.visibility == View.GONE) {
            statusBarView.visibility = View.VISIBLE
        }
        statusBarView.setBackgroundColor(color)
    } else {
        statusBarView = createStatusBarView(activity, color)
        parent.addView(statusBarView)
    }
    return statusBarView
}

private fun createStatusBarView(activity: Activity, @ColorInt color: Int): View {
    val statusBarView = View(activity)
    val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight())
    statusBarView.layoutParams = params
    statusBarView.setBackgroundColor(color)
    statusBarView.tag = TAG_STATUS_BAR
    return statusBarView
}

/**
 * Removes a filler found by FAKE_STATUS_BAR_VIEW_ID from the decor and zeroes all padding on the
 * content view's first child; nothing happens when no such filler exists.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
private fun clearPreviousSetting(activity: Activity) {
    val decorView = activity.window.decorView as ViewGroup
    val fakeStatusBarView = decorView.findViewById<View>(FAKE_STATUS_BAR_VIEW_ID)
    if (fakeStatusBarView != null) {
        decorView.removeView(fakeStatusBarView)
        val rootView =
            (activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        rootView.setPadding(0, 0, 0, 0)
    }
}

/**
 * fakeStatusBar must resolve to an AppCompatActivity through its context, or the whole call does
 * nothing.
 */
fun Activity.setStatusBarColor4Drawer(
    drawer: DrawerLayout,
    fakeStatusBar: View,
    @ColorInt color: Int,
    isTop: Boolean = false
) {
    val activityFromView = getActivityByView(fakeStatusBar)
    if (activityFromView != null) {
        transparentStatusBar(activityFromView)
        // With fitsSystemWindows off on the drawer and each direct child, none of them pads for
        // the bar, so content starts at the top edge under the colored views.
        drawer.fitsSystemWindows = false
        setStatusBarColor(fakeStatusBar, color)
        val count = drawer.childCount
        var i = 0
        while (i < count) {
            drawer.getChildAt(i).fitsSystemWindows = false
            i++
        }
        // isTop hides the tagged filler so only fakeStatusBar shows; otherwise a tagged filler of
        // the same color is also placed in the content view.
        if (isTop) {
            hideStatusBarView(activityFromView)
        } else {
            activityFromView.setStatusBarColor(color)
        }
    }
}

private fun hideStatusBarView(activity: Activity) {
    val decorView = activity.window.decorView as ViewGroup
    // findViewWithTag searches the whole decor tree, so it finds a filler in either parent; with
    // none it returns quietly.
    val statusBarView = decorView.findViewWithTag<View>(TAG_STATUS_BAR) ?: return
    statusBarView.visibility = View.GONE
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an AppCompatActivity; a
 * context that is not a wrapper ends the loop, and the function logs and returns null.
 */
private fun getActivityByView(view: View): AppCompatActivity? {
    var viewContext = view.context
    while (viewContext is ContextWrapper) {
        if (viewContext is AppCompatActivity) {
            return viewContext
        }
        viewContext = viewContext.baseContext
    }
    Log.e("ActivityStatusBar:", "这个context不属于当前activity啊.")
    return null
}

/**
 * Only sizes and colors the given view and adds nothing to the hierarchy; the view is left
 * untouched if no AppCompatActivity is found from its context.
 */
fun Activity.setStatusBarColor(fakeStatusBar: View, @ColorInt color: Int) {
    if (getActivityByView(fakeStatusBar) == null) {
        return
    }
    transparentStatusBar(this)

    fakeStatusBar.visibility = View.VISIBLE

    val layoutParams = fakeStatusBar.layoutParams
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    layoutParams.height = getStatusBarHeight()
    fakeStatusBar.setBackgroundColor(color)
}

private fun transparentStatusBar(activity: Activity) {
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    var systemUiVisibility = activity.window.decorView.systemUiVisibility

    // Only the light status bar flag is carried over
    systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    // LAYOUT_FULLSCREEN lets content extend under the bar; together with the mask above, earlier
    // flags such as LAYOUT_STABLE are dropped while the light-icon choice stays.
    systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    activity.window.decorView.systemUiVisibility = systemUiVisibility
    activity.window.statusBarColor = Color.TRANSPARENT

}

/**
 * Passed as the alpha to Color.argb on a 0–255 scale, so 112 gives black at about 44% opacity.
 */
private const val DEFAULT_STATUS_BAR_ALPHA = 112
private const val FAKE_STATUS_BAR_VIEW_ID = R.id.fake_status_bar_view
private const val FAKE_TRANSLUCENT_VIEW_ID = R.id.fake_translucent_view
/**
 * Key of the marker tag recording that a view has already been shifted down.
 */
private const val TAG_KEY_HAVE_SET_OFFSET = -123
private const val TAG_STATUS_BAR = "TAG_STATUS_BAR"

private fun setTranslucentForImageView(
    activity: Activity,
    statusBarAlpha: Int,
    needOffsetView: View?
) {
    setTransparentForWindow(activity)
    addTranslucentView(activity, statusBarAlpha)
    if (needOffsetView != null) {
        // The marker stops a repeated call from adding the bar height again; without it, each call
        // would push the view down by one more bar height.
        val haveSetOffset = needOffsetView.getTag(TAG_KEY_HAVE_SET_OFFSET)
        if (haveSetOffset != null && haveSetOffset as Boolean) {
            return
        }
        val layoutParams = needOffsetView.layoutParams as ViewGroup.MarginLayoutParams
        // Needs MarginLayoutParams, and the cast throws for other types. Example: a 16 px top
        // margin with a 63 px bar becomes 79 px.
        layoutParams.setMargins(
            layoutParams.leftMargin,
            layoutParams.topMargin + getStatusBarHeight(),
            layoutParams.rightMargin,
            layoutParams.bottomMargin
        )
        needOffsetView.setTag(TAG_KEY_HAVE_SET_OFFSET, true)
    }
}

private fun setTransparentForWindow(activity: Activity) {
    activity.window.statusBarColor = Color.TRANSPARENT
    // Unlike transparentStatusBar, this replaces all visibility flags, so any light-status-bar
    // setting is cleared.
    activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
}

private fun addTranslucentView(activity: Activity, statusBarAlpha: Int) {
    val contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
    // The filler is found by id, so repeated calls only change the alpha of one view.
    val fakeTranslucentView = contentView.findViewById<View>(FAKE_TRANSLUCENT_VIEW_ID)
    if (fakeTranslucentView != null) {
        if (fakeTranslucentView.visibility == View.GONE) {
            fakeTranslucentView.visibility = View.VISIBLE
        }
        fakeTranslucentView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0))
    } else {
        contentView.addView(createTranslucentStatusBarView(activity, statusBarAlpha))
    }
}

private fun createTranslucentStatusBarView(activity: Activity, alpha: Int): View {
    val statusBarView = View(activity)
    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight())
    statusBarView.layoutParams = params
    statusBarView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
    statusBarView.id = FAKE_TRANSLUCENT_VIEW_ID
    return statusBarView
}

/**
 * Delegates using DEFAULT_STATUS_BAR_ALPHA.
 */
fun Activity.setTranslucentForImageViewInFragment(needOffsetView: View?) {
    setTranslucentForImageViewInFragment(DEFAULT_STATUS_BAR_ALPHA, needOffsetView)
}

fun Activity.setTranslucentForImageViewInFragment(statusBarAlpha: Int, needOffsetView: View?) {
    setTranslucentForImageView(this, statusBarAlpha, needOffsetView)
}
