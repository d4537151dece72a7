package cn.norvavio.yun.meetingsdk.ui.dialog

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/** What the privilege-upgrade page may ask of the screen that shows it. */
interface WebViewPrivilegeInterface {
    fun navigateTo(url: String?)
    fun onBackPressed(isFinish: Boolean)
    fun updateAccountInfo()
}

/**
 * The page's "wps" object. The page calls it on the web view's JS thread; each call is passed on
 * to the screen on the main thread.
 */
open class WPSInterfaceImpl(private val target: WebViewPrivilegeInterface) {
    private val main = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun navigateTo(url: String?) {
        main.post { target.navigateTo(url) }
    }

    @JavascriptInterface
    fun onBackPressed(isFinish: Boolean) {
        main.post { target.onBackPressed(isFinish) }
    }

    @JavascriptInterface
    fun updateAccountInfo() {
        main.post { target.updateAccountInfo() }
    }
}

/** The page's "splash" object: the same calls under the name the page's frame uses. */
class SplashInterfaceImpl(target: WebViewPrivilegeInterface) : WPSInterfaceImpl(target)
