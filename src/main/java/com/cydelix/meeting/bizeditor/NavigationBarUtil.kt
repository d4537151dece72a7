/*
 * Window helpers that toggle focusability, hide or restore system bars, and switch orientation.
 * They use the legacy systemUiVisibility flags below Android 11 and insets controllers from
 * Android 11 on. hideNavigationBar(window) also installs a listener that reapplies the flags
 * whenever the system clears fullscreen. enableFullScreen and resetSystemUI form a pair: the first
 * forces landscape with hidden bars, and the second clears the flags and releases the orientation.
 * Activity.hideNavigationBar only logs and then delegates to Window.hideNavigationBar.
 */
package com.cydelix.meeting.bizeditor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity

import com.sellelor.common.utils.LogUtil

object NavigationBarUtil {

    fun clearFocusNotAle(window: Window) {
        //清除window不获取焦点的flag
        LogUtil.d("NavigationBar", "clearFocusNotAle")
        // Lets the window take input focus again, undoing focusNotAle.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    fun focusNotAle(window: Window) {
        LogUtil.d("NavigationBar", "focusNotAle")
        // Passing the same value as both flag and mask sets only this bit and leaves the other
        // window flags alone.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
    }

    fun hideNavigationBar(window: Window) {
        LogUtil.d("NavigationBar", "NavigationBarUtil::hideNavigationBar" )
        // The layout flags lay content out as if the bars were already hidden, so the content does
        // not shift when they appear or disappear.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN)

        val decorView = window.decorView
        // 全屏标志被清除后重新隐藏系统栏
        decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_FULLSCREEN)
            }
        }
    }

    fun fullScreenCall(window: Window) {
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Plain assignment clears every other flag, including the layout and fullscreen flags set
        // by hideNavigationBar, so the status bar stays visible.
        decorView.systemUiVisibility = option
    }

    fun enableFullScreen(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Forces landscape; resetSystemUI sets it back to unspecified.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11及以上
            activity.window.insetsController?.hide(WindowInsets.Type.navigationBars())
        } else { // Android 11以下
            activity.window.decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
    }

    fun resetSystemUI(activity: Activity) {
        val decorView = activity.window.decorView
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every legacy flag; only Android 11 and above
        // also shows the bars through the controller.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11及以上
            activity.window.insetsController?.show(WindowInsets.Type.navigationBars())
        }
    }

    fun FragmentActivity.hideNavigationBars() {
        // The controller is obtained from the content view, and the safe calls make this do
        // nothing when none is returned.
        val controller = ViewCompat.getWindowInsetsController(findViewById(android.R.id.content))
        controller?.hide(WindowInsetsCompat.Type.navigationBars())
        // A swipe shows the bars briefly, and then they hide again by themselves.
        controller?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * 全面屏手势隐藏导航条模式&菜单键模式切换后的导航条隐藏
     * 所有机型都需调用
     */
    @SuppressLint("ObsoleteSdkInt")
    fun Window.hideNavigationBar(rootView: View = decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LogUtil.d("NavigationBar", "hideNavigationBar::R")
            val windowInsetsController = WindowInsetsControllerCompat(this, rootView)
            windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else { //手机上手势导航的时候，隐藏了底部导航按钮，但再次点击屏幕，底部还是会出来，这个FLAG能解决再次进入时不出现
            LogUtil.d("NavigationBar", "hideNavigationBar::${Build.VERSION.SDK_INT}")
            // Plain assignment replaces all earlier flags on the decor view.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        // Both colors are set to transparent on every API path.
        navigationBarColor = Color.TRANSPARENT
        navigationBarDividerColor = Color.TRANSPARENT
    }


    @SuppressLint("ObsoleteSdkInt")
    fun Activity.hideNavigationBar(pos: Int, rootView: View = window.decorView) {
        // pos is only logged; it does not affect the result.
        LogUtil.d("NavigationBar", "hideNavigationBar::pos==${pos}")
        window.hideNavigationBar(rootView)
    }
}
