/*
 * Callbacks for a comment web view: a no-argument loaded signal and a content-changed report
 * carrying the WebView.
 */
package com.cydelix.comment.view

import android.webkit.WebView

interface  CommentJsBridge{
    fun loaded()

    //PDF更新，上报
    fun onWhiteBoardContentChanged(webView: WebView)
}
