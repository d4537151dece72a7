/*
 * Activity and FragmentActivity extensions for toasts, status-bar styling and a blocking loading
 * popup. Toast and loading calls post their work with runOnUiThread, so they can be called from
 * any thread. showQsLoading and hideQsLoading must be given the same LoadingDialog instance, which
 * the caller keeps between the two calls.
 */
package com.sellelor.cast.ktx

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.sellelor.common.popup.GNetPopup
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.components.QsToast

fun Activity.showQsToast(msg: String) {
    runOnUiThread {
        QsToast.show(mContext.applicationContext, msg)
    }
}

fun Activity.immerseStatusBar() {
    window.apply {
        addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Fullscreen hides the status bar, and layout-stable keeps content insets steady while
        // bars show or hide.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}

val Activity.mContext: Context
    get() = this


fun Activity.lightStatusBar() {
    ImmersionBar.with(this)
        .transparentStatusBar()
        .statusBarDarkFont(true)
        .init()
}

fun FragmentActivity.showQsLoading(loadingDialog: LoadingDialog) {
    runOnUiThread {
        val dialog = GNetPopup.Builder(this)
        // Back and outside touches cannot close it, so only hideQsLoading does; status-bar space
        // is kept only in portrait.
        dialog.dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasStatusBar(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            .hasShadowBg(false)
            .asCustom(loadingDialog)
            .show()
    }

}

fun FragmentActivity.hideQsLoading(loadingDialog: LoadingDialog) {
    runOnUiThread {
        // Checking isShow makes a hide with no prior show do nothing.
        if (loadingDialog.isShow) {
            loadingDialog.dismiss()
        }
    }
}
