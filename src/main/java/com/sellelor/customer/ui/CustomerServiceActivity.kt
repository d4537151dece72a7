/*
 * Shows the online customer-service chat in a ProgressWebView and lets the page's file inputs pick
 * a photo. A file request from the page reaches CustomWebChromeClient, which stores the page's
 * callback here and starts the view model's pick-photo intent. The picked Uri goes to the view
 * model to be turned into a file path, and the path comes back through urlToPathResult, where it
 * is handed to the stored callback. Only one page callback is held at a time, and it is cleared
 * once answered.
 */
package com.sellelor.customer.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.sellelor.customer.bean.CsParam
import com.sellelor.customer.vm.OnlineCsViewModel
import com.sellelor.customer.widget.CustomWebChromeClient
import com.sellelor.customer.widget.ProgressWebView
import java.io.File

/** The online customer-service page: the service's web chat, opened with the user's CsParam; the page may ask for a photo from the album. */
class CustomerServiceActivity : AppCompatActivity() {

    companion object {
        private const val REQUEST_PICK_PHOTO = 0x1101

        @JvmStatic
        fun openOnlineServiceUI(activity: Activity, param: CsParam) {
            activity.startActivity(Intent(activity, CustomerServiceActivity::class.java).putExtra("param", param))
        }
    }

    private lateinit var viewModel: OnlineCsViewModel
    private lateinit var webView: ProgressWebView
    /**
     * The page's pending file request, kept until the picker finishes or a newer request replaces
     * it.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[OnlineCsViewModel::class.java]
        webView = ProgressWebView(this)
        setContentView(webView)
        webView.webChromeClient = CustomWebChromeClient { callback ->
            fileCallback?.onReceiveValue(null)
            fileCallback = callback
            startActivityForResult(viewModel.getPickPhotoIntent(), REQUEST_PICK_PHOTO)
        }
        viewModel.urlToPathResult.observe(this) { path ->
            fileCallback?.onReceiveValue(if (path.isNullOrEmpty()) null else arrayOf(Uri.fromFile(File(path))))
            fileCallback = null
        }
        // The chrome client is set before loading, so file inputs on the first page already reach
        // the picker.
        webView.loadUrl(viewModel.getOnlineCsUrl(this, intent))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK_PHOTO) return
        if (resultCode == RESULT_OK && data?.data != null) {
            // The answer comes later through urlToPathResult, so fileCallback stays set until
            // then.
            viewModel.translateUriToPath(this, data.data)
        } else {
            // A cancelled pick, or one without a Uri, tells the page that nothing was chosen.
            fileCallback?.onReceiveValue(null)
            fileCallback = null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through the chat's web history before it closes the screen.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
