/*
 * Wraps the server's hotword endpoints for person entities: reading the config, listing, adding,
 * deleting and renaming hotwords. Each call builds one MeetingHttpRequest with entity_type set to
 * person and tags it with CANCEL_TAG. The typed response is mapped onto a small callback
 * interface, so callers never handle the response beans. Reads go out as GET and writes as POST
 * with a JSON body. Transport failures and nonzero server codes both end in onFailed, and cancel()
 * uses the shared tag to drop requests started here.
 */
package cn.norvavio.yun.meetingsdk.speech.hotword

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.net.http.params.RequestParams
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.bean.HotwordAddData
import cn.norvavio.yun.meetingsdk.speech.bean.HotwordAddResponseBean
import cn.norvavio.yun.meetingsdk.speech.bean.HotwordCommonResponseBean
import cn.norvavio.yun.meetingsdk.speech.bean.HotwordConfigData
import cn.norvavio.yun.meetingsdk.speech.bean.HotwordConfigResponseBean
import cn.norvavio.yun.meetingsdk.speech.bean.HotwordItem

object HotwordApi {

    private const val TAG = "HotwordApi"
    /**
     * Same string as TAG, but used only as the request tag, which is the one value tying every
     * request built here to cancel().
     */
    private const val CANCEL_TAG = "HotwordApi"
    /**
     * Sent as entity_type with every request; no method here lets a caller choose another type.
     */
    private const val ENTITY_TYPE_PERSON = "person"

    private const val API_HOTWORDS = "/api/v3/hotwords"
    private const val API_HOTWORDS_ADD = "/api/v3/hotwords/add"
    private const val API_HOTWORDS_CONFIG = "/api/v3/hotwords/config"
    private const val API_HOTWORDS_DEL = "/api/v3/hotwords/del"
    private const val API_HOTWORDS_UPDATE = "/api/v3/hotwords/update"

    /**
     * Results of getConfig. errorCode is the transport code, the server's nonzero code, or -1 when
     * the parsed body is null.
     */
    interface ConfigCallback {
        fun onSuccess(config: HotwordConfigData)
        fun onFailed(errorCode: Int, errorMsg: String)
    }

    /**
     * Results of getHotwords. That call has no server-code check, so onFailed comes only from the
     * transport layer.
     */
    interface ListCallback {
        fun onSuccess(hotwords: List<HotwordItem>)
        fun onFailed(errorCode: Int, errorMsg: String)
    }

    interface AddCallback {
        fun onSuccess(data: HotwordAddData)
        fun onFailed(errorCode: Int, errorMsg: String)
    }

    /**
     * Shared by deleteHotwords and updateHotword, whose success passes no data to the caller.
     */
    interface CommonCallback {
        fun onSuccess()
        fun onFailed(errorCode: Int, errorMsg: String)
    }

    fun getConfig(callback: ConfigCallback) {
        LogUtil.d(TAG, "getConfig")
        val params = HashMap<String, Any>()
        params["entity_type"] = ENTITY_TYPE_PERSON

        MeetingHttpRequest.Builder()
            .get()
            .api(API_HOTWORDS_CONFIG)
            .tag(CANCEL_TAG)
            .setParams(params)
            .setDebugLogEnable(true)
            .addCallback(object : HttpCallback<HotwordConfigResponseBean>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "getConfig onFailed errorCode=$errorCode, errorMsg=$errorMsg")
                    callback.onFailed(errorCode, errorMsg ?: "unknown error")
                }

                override fun onSucceed(what: Int, response: HotwordConfigResponseBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "getConfig onSucceed response=$response")
                    // A null parsed body is reported as a failure with code -1 rather than as a
                    // success.
                    if (response == null) {
                        callback.onFailed(-1, "response is null")
                        return
                    }
                    // Code 0 means success. A missing data block becomes a default
                    // HotwordConfigData, so onSuccess never receives null.
                    if (response.code == 0) {
                        callback.onSuccess(response.data ?: HotwordConfigData())
                    } else {
                        // The message falls back from msg to code_desc to an empty string. For
                        // example, with msg null and code_desc set, the caller gets code_desc.
                        callback.onFailed(response.code, response.msg ?: response.code_desc ?: "")
                    }
                }
            })
            .build()
            .request()
    }

    fun getHotwords(callback: ListCallback) {
        LogUtil.d(TAG, "getHotwords")
        val params = HashMap<String, Any>()
        params["entity_type"] = ENTITY_TYPE_PERSON

        MeetingHttpRequest.Builder()
            .get()
            .api(API_HOTWORDS)
            .tag(CANCEL_TAG)
            .setParams(params)
            .setDebugLogEnable(true)
            .addCallback(object : HttpCallback<List<HotwordItem>>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "getHotwords onFailed errorCode=$errorCode, errorMsg=$errorMsg")
                    callback.onFailed(errorCode, errorMsg ?: "unknown error")
                }

                override fun onSucceed(what: Int, response: List<HotwordItem>?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "getHotwords onSucceed response=$response")
                    // A null body counts as success with an empty list, so callers cannot tell it
                    // apart from a server that returned no hotwords.
                    callback.onSuccess(response ?: emptyList())
                }
            })
            .build()
            .request()
    }

    /**
     * words are sent unchanged; nothing here trims, dedupes or rejects an empty list.
     */
    fun addHotwords(words: List<String>, callback: AddCallback) {
        LogUtil.d(TAG, "addHotwords words=$words")
        val params = HashMap<String, Any>()
        params["entity_type"] = ENTITY_TYPE_PERSON
        params["words"] = words

        MeetingHttpRequest.Builder()
            .post()
            .bodyType(RequestParams.BodyType.JSON)
            .api(API_HOTWORDS_ADD)
            .tag(CANCEL_TAG)
            .setParams(params)
            .setDebugLogEnable(true)
            .addCallback(object : HttpCallback<HotwordAddResponseBean>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "addHotwords onFailed errorCode=$errorCode, errorMsg=$errorMsg")
                    callback.onFailed(errorCode, errorMsg ?: "unknown error")
                }

                override fun onSucceed(what: Int, response: HotwordAddResponseBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "addHotwords onSucceed response=$response")
                    if (response == null) {
                        callback.onFailed(-1, "response is null")
                        return
                    }
                    // Same envelope rules as getConfig: code 0 with missing data yields a default
                    // HotwordAddData.
                    if (response.code == 0) {
                        callback.onSuccess(response.data ?: HotwordAddData())
                    } else {
                        callback.onFailed(response.code, response.msg ?: response.code_desc ?: "")
                    }
                }
            })
            .build()
            .request()
    }

    fun deleteHotwords(ids: List<Long>, callback: CommonCallback) {
        LogUtil.d(TAG, "deleteHotwords ids=$ids")
        val params = HashMap<String, Any>()
        params["entity_type"] = ENTITY_TYPE_PERSON
        // An empty ids list is sent as is; no check here stops the request.
        params["ids"] = ids

        MeetingHttpRequest.Builder()
            .post()
            .bodyType(RequestParams.BodyType.JSON)
            .api(API_HOTWORDS_DEL)
            .tag(CANCEL_TAG)
            .setParams(params)
            .setDebugLogEnable(true)
            .addCallback(object : HttpCallback<HotwordCommonResponseBean>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "deleteHotwords onFailed errorCode=$errorCode, errorMsg=$errorMsg")
                    callback.onFailed(errorCode, errorMsg ?: "unknown error")
                }

                override fun onSucceed(what: Int, response: HotwordCommonResponseBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "deleteHotwords onSucceed response=$response")
                    if (response == null) {
                        callback.onFailed(-1, "response is null")
                        return
                    }
                    if (response.code == 0) {
                        callback.onSuccess()
                    } else {
                        callback.onFailed(response.code, response.msg ?: response.code_desc ?: "")
                    }
                }
            })
            .build()
            .request()
    }

    fun updateHotword(id: Long, word: String, callback: CommonCallback) {
        LogUtil.d(TAG, "updateHotword id=$id, word=$word")
        val params = HashMap<String, Any>()
        // The endpoint takes a list of changes, and this call always sends exactly one. For
        // example, id 7 and word X become update_list with the single entry {id: 7, word: X}.
        val updateItem = HashMap<String, Any>()
        updateItem["id"] = id
        updateItem["word"] = word
        params["entity_type"] = ENTITY_TYPE_PERSON
        params["update_list"] = listOf(updateItem)

        MeetingHttpRequest.Builder()
            .post()
            .bodyType(RequestParams.BodyType.JSON)
            .api(API_HOTWORDS_UPDATE)
            .tag(CANCEL_TAG)
            .setParams(params)
            .setDebugLogEnable(true)
            .addCallback(object : HttpCallback<HotwordCommonResponseBean>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "updateHotword onFailed errorCode=$errorCode, errorMsg=$errorMsg")
                    callback.onFailed(errorCode, errorMsg ?: "unknown error")
                }

                override fun onSucceed(what: Int, response: HotwordCommonResponseBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "updateHotword onSucceed response=$response")
                    if (response == null) {
                        callback.onFailed(-1, "response is null")
                        return
                    }
                    if (response.code == 0) {
                        callback.onSuccess()
                    } else {
                        callback.onFailed(response.code, response.msg ?: response.code_desc ?: "")
                    }
                }
            })
            .build()
            .request()
    }

    /**
     * Cancels by the shared tag, so it covers pending requests from all five methods at once; no
     * individual request is tracked here.
     */
    fun cancel() {
        LogUtil.d(TAG, "Cancelling requests")
        MeetingCommonHttpManager.getInstance().cancelTag(CANCEL_TAG)
    }
}
