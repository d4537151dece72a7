/*
 * Wraps three account-host endpoints for user agreements: recording which agreements the user
 * accepts with a POST, and two GET reads for the agreements already accepted and for the latest
 * agreements. Each method puts one string parameter into a map and builds a MeetingHttpRequest
 * with the "account" host tag. It then registers an untyped HttpCallback<Any> that adapts the raw
 * response to the caller's typed callback. Transport failures pass through with their original
 * code and message. A body reaches onSucceed only if GsonUtils parses it to a non-null object
 * whose isSuccess is true. Empty bodies, parse exceptions, null results and isSuccess false all
 * end in onFailed with code -1, and each path through onSucceedSource invokes exactly one caller
 * callback.
 */
package cn.norvavio.yun.meetingsdk.ai.api

import android.text.TextUtils
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse
import cn.norvavio.yun.meetingbase.util.GsonUtils
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ai.bean.AgreementAcceptedData
import cn.norvavio.yun.meetingsdk.ai.bean.CommonResponse
import cn.norvavio.yun.meetingsdk.ai.bean.LatestAgreementResult

object ProtocolAccountService {


    /**
     * The names string is sent unchanged under the "names" key, and this is the only one of the
     * three methods that uses POST.
     */
    fun agreeAgreements(names: String, result: HttpCallback<CommonResponse>) {
        val params = mutableMapOf<String, Any>()
        params["names"] = names
        MeetingHttpRequest.Builder().hostTag("account").api("api/user/agreement")
            .setParams(params).addCallback(object : HttpCallback<Any>() {
                // The base handler runs first, then the transport error's code and message are
                // forwarded without change.
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    result.onFailed(what, errorCode, errorMsg)
                }

                // This method reads the raw body instead of a typed onSucceed, so parsing and the
                // success check happen here. For example, a valid JSON body with isSuccess false
                // skips the inner return and reaches the final onFailed with -1 and "parse json
                // error".
                override fun onSucceedSource(what: Int, httpResponse: HttpResponse) {
                    super.onSucceedSource(what, httpResponse)
                    LogUtil.d("ProtocolAccountService", "agreeAgreements response: ${httpResponse.content}")
                    // A null or empty body is reported as a failure before Gson is called.
                    if(TextUtils.isEmpty(httpResponse.content)) {
                        result.onFailed(what, -1, "response content is empty")
                        return
                    }
                    try {
                        val response = GsonUtils.fromJson(httpResponse.content,CommonResponse::class.java)
                        // A null parse result skips this block and falls through to the generic
                        // failure at the end.
                        response?.let {
                            if(it.isSuccess) {
                                result.onSucceed(what, it)
                                return
                            }
                        }
                    } catch (e: Exception) {
                        // A parse exception reports its message and returns, so the fallback
                        // failure below is not sent a second time.
                        e.printStackTrace()
                        result.onFailed(what, -1, "parse json error : ${e.message}")
                        return
                    }

                    // This line is reached both for a null parse result and for isSuccess false,
                    // and both cases get the same message.
                    result.onFailed(what, -1, "parse json error")
                }
            }).tag("ProtocolAccountService").setDebugLogEnable(true).post().build().request()
    }

    /**
     * Reads which agreements the user has already accepted, sending agreementids under the
     * "agreementids" key with a GET request.
     */
    fun getAcceptedAgreements(agreementids:String,callback: HttpCallback<AgreementAcceptedData>) {
        val params = mutableMapOf<String, Any>()
        params["agreementids"] = agreementids
        MeetingHttpRequest.Builder().hostTag("account").api("api/user/agreement/accepted")
            .setParams(params).addCallback(object : HttpCallback<Any>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    callback.onFailed(what, errorCode, errorMsg)
                }

                // Uses the same chain of empty check, parse and isSuccess check as
                // agreeAgreements, typed as AgreementAcceptedData.
                override fun onSucceedSource(what: Int, httpResponse: HttpResponse) {
                    super.onSucceedSource(what, httpResponse)
                    LogUtil.d("ProtocolAccountService", "getAcceptedAgreements response: ${httpResponse.content}")
                    if(TextUtils.isEmpty(httpResponse.content)) {
                        callback.onFailed(what, -1, "response content is empty")
                        return
                    }
                    try {
                        val data = GsonUtils.fromJson(httpResponse.content,AgreementAcceptedData::class.java)
                        data?.let {
                            if(it.isSuccess) {
                                callback.onSucceed(what, it)
                                return
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback.onFailed(what, -1, "parse json error: ${e.message}")
                        return
                    }

                    callback.onFailed(what, -1, "parse json error")
                }
            }).tag("ProtocolAccountService").setDebugLogEnable(true).get().build().request()
    }


    /**
     * Fetches the latest agreements for the given names with a GET request, using the same failure
     * mapping of -1 for every local failure.
     */
    fun getLatestAgreements(names: String,callback: HttpCallback<LatestAgreementResult>) {
        val params = mutableMapOf<String, Any>()
        params["names"] = names
        MeetingHttpRequest.Builder().hostTag("account").api("api/agreement/latest")
            .setParams(params).addCallback(object : HttpCallback<Any>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    callback.onFailed(what, errorCode, errorMsg)
                }

                override fun onSucceedSource(what: Int, httpResponse: HttpResponse) {
                    super.onSucceedSource(what, httpResponse)
                    LogUtil.d("ProtocolAccountService", "getLatestAgreements response: ${httpResponse.content}")
                    if(TextUtils.isEmpty(httpResponse.content)) {
                        callback.onFailed(what, -1, "response content is empty")
                        return
                    }
                    try {
                        val result = GsonUtils.fromJson(httpResponse.content,LatestAgreementResult::class.java)
                        result?.let {
                            if(it.isSuccess) {
                                callback.onSucceed(what, it)
                                return
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback.onFailed(what, -1, "parse json error: ${e.message}")
                        return
                    }

                    callback.onFailed(what, -1, "parse json error")
                }
            }).tag("ProtocolAccountService").setDebugLogEnable(true).get().build().request()
    }
}
