/*
 * Receives calls from the whiteboard page's JavaScript and forwards each one to a Callback.
 * postMessage parses a JSON envelope and dispatches on its type field, reading only the fields
 * each type needs. saveFile, copyToClipboard and aiProxy log and then pass their arguments through
 * unchanged.
 */
package cn.norvavio.yun.meetingsdk.ui.whiteboard

import android.webkit.JavascriptInterface

import cn.norvavio.yun.meetingbase.util.LogUtil

import org.json.JSONObject

/**
 * JavaScript interface for whiteboard communication.
 * Exposed to WebView via addJavascriptInterface() with name "WhiteboardBridge".
 *
 * JS→Java methods (JS caller calls these):
 *   - postMessage(json): General message channel (ready, export:done, exit, error, ai:request)
 *   - saveFile(base64Data, fileName, mimeType): Save file from whiteboard
 *   - copyToClipboard(data, mimeType): Copy image to Android clipboard
 *   - aiProxy(callbackId, apiPath, apiVersion, body): AI API proxy request
 *
 * Java→JS callbacks are done by evaluateJavascript() on the WebView directly.
 */
class WhiteboardBridge(private val callback: Callback) {

    companion object {
        const val TAG = "WhiteboardBridge"
        const val JS_INTERFACE_NAME = "WhiteboardBridge"
    }

    /**
     * Callback interface for events from JS.
     */
    interface Callback {
        fun onWhiteboardReady()
        fun onWhiteboardError(message: String)
        fun onWhiteboardExportDone(base64Png: String)
        fun onWhiteboardExit()
        fun onSaveFile(base64Data: String, fileName: String, mimeType: String)
        fun onCopyToClipboard(data: String, mimeType: String)
        fun onAiRequest(callbackId: String, apiPath: String, apiVersion: String, body: String)
        fun onBridgeAiRequest(requestId: String, prompt: String, systemPrompt: String)
    }

    /**
     * Malformed JSON is logged and swallowed, so a bad message from the page never throws back
     * into the WebView; a missing type reads as "" and falls to the else branch.
     */
    @JavascriptInterface
    fun postMessage(json: String) {
        LogUtil.d(TAG, "postMessage: $json")
        try {
            val jsonObj = JSONObject(json)
            when (jsonObj.optString("type")) {
                "ready" -> callback.onWhiteboardReady()
                "export:done" -> {
                    // A missing data field is passed on as an empty string rather than skipped.
                    val pngBase64 = jsonObj.optString("data", "")
                    callback.onWhiteboardExportDone(pngBase64)
                }
                "exit" -> callback.onWhiteboardExit()
                "error" -> {
                    val errorMsg = jsonObj.optString("message", "Unknown error")
                    callback.onWhiteboardError(errorMsg)
                }
                "ai:request" -> {
                    // An ai:request with no payload object or an empty requestId is ignored
                    // without any log; prompt and systemPrompt default to "".
                    val payload = jsonObj.optJSONObject("payload")
                    if (payload != null) {
                        val requestId = payload.optString("requestId", "")
                        val prompt = payload.optString("prompt", "")
                        val systemPrompt = payload.optString("systemPrompt", "")
                        if (requestId.isNotEmpty()) {
                            callback.onBridgeAiRequest(requestId, prompt, systemPrompt)
                        }
                    }
                }
                else -> LogUtil.d(TAG, "Unknown message type: ${jsonObj.optString("type")}")
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "postMessage parse error", e)
        }
    }

    @JavascriptInterface
    fun saveFile(base64Data: String, fileName: String, mimeType: String) {
        // Only the length of the payload is logged, not the data itself.
        LogUtil.d(TAG, "saveFile: fileName=$fileName, mimeType=$mimeType, dataLength=${base64Data.length}")
        callback.onSaveFile(base64Data, fileName, mimeType)
    }

    @JavascriptInterface
    fun copyToClipboard(data: String, mimeType: String) {
        LogUtil.d(TAG, "copyToClipboard: mimeType=$mimeType, dataLength=${data.length}")
        callback.onCopyToClipboard(data, mimeType)
    }

    @JavascriptInterface
    fun aiProxy(callbackId: String, apiPath: String, apiVersion: String, body: String) {
        LogUtil.d(TAG, "aiProxy: callbackId=$callbackId, apiPath=$apiPath")
        // apiPath and apiVersion are passed on untouched; body is forwarded as the raw JSON string
        // the page sent.
        callback.onAiRequest(callbackId, apiPath, apiVersion, body)
    }
}
