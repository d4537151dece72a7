/*
 * Takes two kinds of whiteboard AI calls from a WebView, sends each as a POST to a single gateway
 * endpoint, and posts the result back into the page as JavaScript. handleAiProxy converts an
 * Anthropic-style JSON body into an OpenAI-style parameter map, then converts the reply back into
 * an Anthropic-style message and resolves it through window.__aiProxyResolve.
 * handleBridgeAiRequest builds messages from plain prompt strings and answers with a
 * window.postMessage of type ai:response. Both paths run on ThreadManager workers and share one
 * aiGatewayRequest slot guarded by the instance lock, so starting either request cancels the one
 * in flight, and cancel() stops it. Results reach the page only while webViewProvider returns a
 * WebView.
 */
package cn.norvavio.yun.meetingsdk.ui.whiteboard

import android.text.TextUtils
import android.webkit.WebView

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse
import cn.norvavio.yun.meetingbase.util.LogUtil

import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * AI functionality helper for the whiteboard.
 * Handles aiProxy (Anthropic format via the AI gateway) and bridge ai:request (simple prompt to OpenAI format).
 *
 * @param webViewProvider lambda returning the current WebView, used for post-back via evaluateJavascript
 */
class WhiteboardAiHelper(private val webViewProvider: () -> WebView?) {

    companion object {
        const val TAG = "WhiteboardAiHelper"
        /**
         * Relative path that both request kinds POST to; DEFAULT_MODEL below is the model name
         * sent whenever the input does not supply one.
         */
        private const val AI_GATEWAY_API = "/api/v1/ai/gateway/v3/llm/completions"
        private const val DEFAULT_MODEL = "ali/qwen-plus"
    }

    /**
     * The one in-flight gateway request, read and written only inside synchronized(this) so worker
     * threads, HTTP callbacks and cancel() all see one consistent slot.
     */
    private var aiGatewayRequest: MeetingHttpRequest? = null

    // ── Public API ──

    /**
     * Handle aiProxy request from JS (Anthropic format).
     * Converts Anthropic → OpenAI, calls gateway, converts response back.
     */
    fun handleAiProxy(callbackId: String, apiPath: String, apiVersion: String, body: String) {
        // Parsing and request setup run on a ThreadManager worker named "ai-proxy", off the
        // calling thread.
        ThreadManager.getInstance().execute({
            doAiProxyRequest(callbackId, apiPath, apiVersion, body)
        }, "ai-proxy")
    }

    /**
     * Handle bridge ai:request from JS (simple prompt → OpenAI format).
     */
    fun handleBridgeAiRequest(requestId: String, prompt: String, systemPrompt: String) {
        ThreadManager.getInstance().execute({
            doBridgeAiRequest(requestId, prompt, systemPrompt)
        }, "ai-bridge")
    }

    /**
     * Cancel any in-flight AI request.
     */
    fun cancel() {
        // Cancelling and clearing under the lock keeps this from interleaving with startRequest;
        // if a callback still arrives for the cancelled request, clearRequest sees a mismatch and
        // leaves the slot alone.
        synchronized(this) {
            aiGatewayRequest?.cancel()
            aiGatewayRequest = null
        }
    }

    // ── AI Proxy (Anthropic → OpenAI → gateway → Anthropic) ──

    private fun doAiProxyRequest(callbackId: String, apiPath: String, apiVersion: String, body: String) {
        // Cancels the previous request before parsing; startRequest cancels again under the lock,
        // which covers a request another thread started in between.
        synchronized(this) { aiGatewayRequest?.cancel() }

        // Parse Anthropic format body
        val openaiBody: MutableMap<String, Any?>
        // Any JSON or conversion error ends the call here with status 0 and an error body, so the
        // page's pending callback is still resolved.
        try {
            val anthropicJson = JSONObject(body)
            openaiBody = convertAnthropicToOpenAI(anthropicJson)
        } catch (e: Exception) {
            LogUtil.w(TAG, "parse anthropic body failed: ${e.message}")
            callbackAiProxy(callbackId, 0, "{\"error\":\"parse body failed\"}")
            return
        }

        // lateinit lets the anonymous callback refer to the very request object it is attached to,
        // which clearRequest needs for its identity check.
        lateinit var request: MeetingHttpRequest
        request = MeetingHttpRequest.Builder()
            .api(AI_GATEWAY_API)
            .post()
            .setParams(openaiBody)
            .setDebugLogEnable(true)
            .addCallback(object : HttpCallback<Any>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    clearRequest(request)
                    LogUtil.w(TAG, "ai gateway request failed: $errorCode, $errorMsg")
                    // escapeJsString escapes backslashes and double quotes so errorMsg can sit
                    // inside this hand-built JSON string; a null message gives an empty error
                    // text.
                    callbackAiProxy(callbackId, 0, "{\"error\":\"${escapeJsString(errorMsg)}\"}")
                }

                override fun onSucceedSource(what: Int, httpResponse: HttpResponse) {
                    clearRequest(request)
                    try {
                        val responseBody = httpResponse.content
                        LogUtil.d(TAG, "ai gateway response: $responseBody")

                        // Parse the gateway response envelope
                        val httpCode = httpResponse.code
                        val root = JSONObject(responseBody)
                        var openaiResp: JSONObject? = null

                        // A code of 0 with data means data holds the OpenAI-style reply; otherwise
                        // the whole root is converted, so for example {"code":5,"msg":"x"} has no
                        // choices and yields an empty text block and an empty stop_reason.
                        if (root.has("code") && root.optInt("code") == 0 && root.has("data")) {
                            openaiResp = root.getJSONObject("data")
                        } else {
                            openaiResp = root
                        }

                        // Convert OpenAI response → Anthropic format
                        val anthropicResp = convertOpenAIToAnthropic(openaiResp!!)
                        callbackAiProxy(callbackId, httpCode, anthropicResp)
                    } catch (e: Exception) {
                        LogUtil.w(TAG, "parse gateway response failed: ${e.message}")
                        callbackAiProxy(callbackId, 0, "{\"error\":\"parse response failed\"}")
                    }
                }
            })
            .build()
        startRequest(request)
    }

    // ── Format Conversion ──

    private fun convertAnthropicToOpenAI(anthropic: JSONObject): MutableMap<String, Any?> {
        // Example: {"system":"S","messages":[{"role":"user","content":"hi"}]} becomes model
        // DEFAULT_MODEL, stream false, messages [{system,S},{user,hi}], and no max_tokens key.
        val map = mutableMapOf<String, Any?>()

        // model
        val inputModel = anthropic.optString("model", "")
        map["model"] = if (anthropic.has("model") && inputModel.isNotEmpty()) {
            normalizeModelName(inputModel)
        } else {
            DEFAULT_MODEL
        }

        // stream = false
        map["stream"] = false

        // Build messages array
        val messages = JSONArray()

        // Add system prompt as system message
        val system = anthropic.optString("system", "")
        if (system.isNotEmpty()) {
            val sysMsg = JSONObject()
            sysMsg.put("role", "system")
            sysMsg.put("content", system)
            messages.put(sysMsg)
        }

        // Convert original messages
        if (anthropic.has("messages")) {
            val origMessages = anthropic.getJSONArray("messages")
            for (i in 0 until origMessages.length()) {
                // Each entry must be a JSON object or getJSONObject throws, which ends in the
                // parse-failed callback; jsonMessagesToMap later keeps only role and content, so a
                // content array arrives as its JSON text.
                messages.put(origMessages.getJSONObject(i))
            }
        }

        // max_tokens
        if (anthropic.has("max_tokens")) {
            // The 1024 default applies only when max_tokens is present but not numeric; an absent
            // key leaves max_tokens out entirely.
            map["max_tokens"] = anthropic.optInt("max_tokens", 1024)
        }

        // Converted last so the system message added above is included and setParams receives
        // plain lists and maps.
        map["messages"] = jsonMessagesToMap(messages)

        return map
    }

    /**
     * Missing fields become empty strings, and content always holds exactly one text block,
     * possibly with empty text; finish_reason is copied as-is into stop_reason.
     */
    private fun convertOpenAIToAnthropic(openaiResp: JSONObject): String {
        val result = JSONObject()

        result.put("id", openaiResp.optString("id", ""))
        result.put("type", "message")
        result.put("role", "assistant")

        // content
        val contentArray = JSONArray()
        val textBlock = JSONObject()
        textBlock.put("type", "text")
        val content = if (openaiResp.has("choices") && openaiResp.getJSONArray("choices").length() > 0 &&
            openaiResp.getJSONArray("choices").getJSONObject(0).has("message")
        ) {
            val choices = openaiResp.getJSONArray("choices")
            val msg = choices.getJSONObject(0).getJSONObject("message")
            msg.optString("content", "")
        } else ""
        textBlock.put("text", content)
        contentArray.put(textBlock)
        result.put("content", contentArray)

        result.put("model", openaiResp.optString("model", ""))

        // stop_reason
        val finishReason = if (openaiResp.has("choices") && openaiResp.getJSONArray("choices").length() > 0) {
            openaiResp.getJSONArray("choices").getJSONObject(0).optString("finish_reason", "")
        } else ""
        result.put("stop_reason", finishReason)
        // JSONObject.NULL makes the key serialize as JSON null, whereas putting a Kotlin null
        // would remove the key.
        result.put("stop_sequence", JSONObject.NULL)

        // usage
        if (openaiResp.has("usage")) {
            val usage = openaiResp.getJSONObject("usage")
            val usageObj = JSONObject()
            // Usage is renamed from OpenAI to Anthropic keys, with 0 for any count that is
            // missing.
            usageObj.put("input_tokens", usage.optInt("prompt_tokens", 0))
            usageObj.put("output_tokens", usage.optInt("completion_tokens", 0))
            result.put("usage", usageObj)
        }

        return result.toString()
    }

    // ── Bridge AI Request (simple prompt → OpenAI format) ──

    private fun doBridgeAiRequest(requestId: String, prompt: String, systemPrompt: String) {
        synchronized(this) { aiGatewayRequest?.cancel() }

        // The map is filled inside try so a failure still sends an error response keyed by
        // requestId.
        val openaiBody = mutableMapOf<String, Any?>()
        try {
            openaiBody["model"] = DEFAULT_MODEL
            openaiBody["stream"] = false
            openaiBody["max_tokens"] = 1024

            // Build messages: system + user
            val messages = JSONArray()
            // An empty systemPrompt adds no system message, but the user message is always sent,
            // even when prompt is empty.
            if (!TextUtils.isEmpty(systemPrompt)) {
                val sysMsg = JSONObject()
                sysMsg.put("role", "system")
                sysMsg.put("content", systemPrompt)
                messages.put(sysMsg)
            }
            val userMsg = JSONObject()
            userMsg.put("role", "user")
            userMsg.put("content", prompt)
            messages.put(userMsg)

            openaiBody["messages"] = jsonMessagesToMap(messages)
        } catch (e: Exception) {
            LogUtil.w(TAG, "build ai bridge params failed: ${e.message}")
            sendAiBridgeResponse(requestId, null, "build request failed")
            return
        }

        lateinit var request: MeetingHttpRequest
        request = MeetingHttpRequest.Builder()
            .api(AI_GATEWAY_API)
            .post()
            .setParams(openaiBody)
            .setDebugLogEnable(true)
            .addCallback(object : HttpCallback<Any>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    clearRequest(request)
                    LogUtil.w(TAG, "ai bridge request failed: $errorCode, $errorMsg")
                    // A null errorMsg becomes "network error", so the page always receives a
                    // non-empty error.
                    sendAiBridgeResponse(requestId, null, errorMsg ?: "network error")
                }

                override fun onSucceedSource(what: Int, httpResponse: HttpResponse) {
                    clearRequest(request)
                    try {
                        val responseBody = httpResponse.content
                        LogUtil.d(TAG, "ai bridge gateway response: $responseBody")

                        val root = JSONObject(responseBody)
                        var openaiResp: JSONObject? = null

                        // Unlike the proxy path, a non-zero code is reported as an error using the
                        // envelope's msg, with a built-in default when msg is absent; code 0
                        // without data falls back to the root.
                        if (root.has("code")) {
                            if (root.optInt("code") != 0) {
                                val msg = root.optString("msg", "AI 服务返回错误")
                                sendAiBridgeResponse(requestId, null, msg)
                                return
                            }
                            if (root.has("data")) {
                                openaiResp = root.getJSONObject("data")
                            } else {
                                openaiResp = root
                            }
                        } else {
                            openaiResp = root
                        }

                        val content = extractOpenAIText(openaiResp!!)
                        sendAiBridgeResponse(requestId, content, null)
                    } catch (e: Exception) {
                        LogUtil.w(TAG, "parse ai bridge response failed: ${e.message}")
                        sendAiBridgeResponse(requestId, null, "parse response failed")
                    }
                }
            })
            .build()
        startRequest(request)
    }

    // ── Helpers ──

    private fun startRequest(request: MeetingHttpRequest) {
        // Cancelling the old request, recording the new one and starting it all under one lock
        // means two concurrent starts cannot both end up in the slot.
        synchronized(this) {
            aiGatewayRequest?.cancel()
            aiGatewayRequest = request
            request.request()
        }
    }

    private fun clearRequest(request: MeetingHttpRequest) {
        synchronized(this) {
            // Identity check so that a late callback from a superseded request does not clear a
            // slot that now holds a newer request.
            if (aiGatewayRequest === request) aiGatewayRequest = null
        }
    }

    /**
     * Flattens each message to string role (default "user") and string content (default ""),
     * dropping every other field.
     */
    private fun jsonMessagesToMap(array: JSONArray): MutableList<MutableMap<String, Any?>> {
        val list = mutableListOf<MutableMap<String, Any?>>()
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            val item = mutableMapOf<String, Any?>()
            item["role"] = obj.optString("role", "user")
            item["content"] = obj.optString("content", "")
            list.add(item)
        }
        return list
    }

    /**
     * Returns choices[0].message.content, or "" as soon as a step is missing; a choices value that
     * is not an array throws, and callers catch that.
     */
    private fun extractOpenAIText(openaiResp: JSONObject): String {
        if (!openaiResp.has("choices")) return ""
        val choices = openaiResp.getJSONArray("choices")
        if (choices.length() == 0) return ""
        val first = choices.getJSONObject(0)
        if (!first.has("message")) return ""
        return first.getJSONObject("message").optString("content", "")
    }

    private fun normalizeModelName(modelName: String): String {
        val model = modelName.lowercase(Locale.ROOT)
        return if (model.contains("claude") || model.contains("opus") ||
            model.contains("sonnet") || model.contains("haiku") ||
            model.contains("qwen") || model.contains("ali")
        ) {
            DEFAULT_MODEL
        } else {
            DEFAULT_MODEL
        }
    }

    /**
     * JSONObject.quote turns callbackId and body into JS string literals, so the page receives
     * body as a string; the && guard skips the call when __aiProxyResolve is undefined, and post
     * runs it on the WebView's thread.
     */
    private fun callbackAiProxy(callbackId: String, status: Int, body: String) {
        val webView = webViewProvider() ?: return
        webView.post {
            val js = "window.__aiProxyResolve && window.__aiProxyResolve(" +
                JSONObject.quote(callbackId) + "," + status + "," + JSONObject.quote(body) + ");"
            webView.evaluateJavascript(js, null)
        }
    }

    /**
     * The envelope is serialized, quoted as a string literal, and reparsed with JSON.parse in the
     * page, then posted with target origin '*'; content defaults to "" and error is added only
     * when non-empty.
     */
    private fun sendAiBridgeResponse(requestId: String, content: String?, error: String?) {
        val webView = webViewProvider() ?: return
        webView.post {
            try {
                val payload = JSONObject()
                payload.put("requestId", requestId)
                payload.put("content", content ?: "")
                if (!TextUtils.isEmpty(error)) {
                    payload.put("error", error)
                }

                val msg = JSONObject()
                msg.put("source", "whiteboard")
                msg.put("type", "ai:response")
                msg.put("payload", payload)

                val js = "window.postMessage(JSON.parse(" +
                    JSONObject.quote(msg.toString()) + "), '*');"
                webView.evaluateJavascript(js, null)
            } catch (e: Exception) {
                LogUtil.e(TAG, "send ai bridge response failed", e)
            }
        }
    }

    /**
     * A null input gives an empty string; only backslash and double quote are escaped, with
     * backslashes handled first so the added escapes are not doubled.
     */
    private fun escapeJsString(s: String?): String {
        if (s == null) return ""
        return s.replace("\\", "\\\\").replace("\"", "\\\"")
    }
}
