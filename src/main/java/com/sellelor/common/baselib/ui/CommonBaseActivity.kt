/*
 * Base activity that styles the status and navigation bars through ImmersionBar right after the
 * superclass onCreate. It also hides the soft keyboard when a touch begins outside the focused
 * input, and wraps loading dialogs and toasts. Subclasses change this behaviour by overriding the
 * three open flags, which are read during onCreate and on every touch event.
 */
package com.sellelor.common.baselib.ui

import android.os.Bundle
import android.view.MotionEvent
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.common.baselib.R
import com.sellelor.common.baselib.util.ToastUtil
import com.sellelor.common.baselib.util.ViewUtil
import com.gyf.immersionbar.ImmersionBar

abstract class CommonBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar()
    }

    private fun initImmersionBar() {
        if (!enableImmersionBar()) {
            return
        }
        // The navigation bar is white with dark icons in every case; only the status bar depends
        // on enableBlueStatusBar.
        val immersionBar = ImmersionBar.with(this)
            .navigationBarColor(R.color.bl_white)
            .navigationBarDarkIcon(true)
        if (enableBlueStatusBar()) {
            immersionBar.statusBarDarkFont(false)
                .statusBarColor(R.color.bl_soft_blue_two)
        } else {
            immersionBar.statusBarDarkFont(true)
        }
        // Nothing is applied until init is called, so the builder calls above only configure it.
        immersionBar.init()
    }

    /**
     * 是否开启沉浸式
     */
    open fun enableImmersionBar(): Boolean = true

    /**
     * CommonBaseActivity是否开启天蓝色状态栏+白色图标+天蓝色底（默认黑色图标）
     */
    open fun enableBlueStatusBar(): Boolean = false

    /**
     * 是否自动隐藏键盘
     */
    open fun canAutoHideKeyboard() : Boolean = true
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, and the event still reaches super below, so hiding the
        // keyboard never swallows the touch.
        if (canAutoHideKeyboard() && ev.action == MotionEvent.ACTION_DOWN){
            if (ViewUtil.isShouldHideInput(currentFocus, ev)) {
                ViewUtil.hideSoftInput(this@CommonBaseActivity)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Uses the activity's own fragment manager, unlike the fragment base class, which uses its
     * child manager.
     */
    fun showLoading(cancelable: Boolean = true) {
        DialogHelper.showLoading(supportFragmentManager, cancelable)
    }

    fun hideLoading() {
        DialogHelper.hideLoading(supportFragmentManager)
    }

    fun toast(text: String, showLong: Boolean = true) {
        ToastUtil.show(this, text, showLong)
    }

    fun toast(@StringRes resId: Int, showLong: Boolean = true) {
        ToastUtil.show(this, resId, showLong)
    }
}
