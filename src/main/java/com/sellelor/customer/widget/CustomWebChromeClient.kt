package com.sellelor.customer.widget

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The chrome client of the customer-service page: a file input of the page is handed to
 * onChooseFile, which answers through the callback once an image is picked (null when cancelled).
 */
open class CustomWebChromeClient(private val onChooseFile: (ValueCallback<Array<Uri>>) -> Unit) : WebChromeClient() {

    companion object {
        const val imageType = "image/*"
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams?): Boolean {
        onChooseFile(filePathCallback)
        return true
    }
}
