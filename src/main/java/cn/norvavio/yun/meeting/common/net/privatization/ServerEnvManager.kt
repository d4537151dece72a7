/*
 * Fetches the server environment once from /env and holds back MeetingHttpRequests until the
 * environment is known. requestV7Adapter either sends a request at once or queues it and starts
 * the fetch. The fetch callbacks record whether the server is the v7 kind and whether it is in
 * bridge mode, then drain the queue. On a v7 server each request is sent through the meeting host
 * under a /svc/ prefix. The volatile flags are also written from the HTTP callbacks, which are not
 * synchronized.
 */
package cn.norvavio.yun.meeting.common.net.privatization

import android.util.Log
import androidx.annotation.Keep
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.net.bean.ServerEnvBean
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.util.LogUtil

@Keep
object ServerEnvManager {
    const val TAG = "ServerEnvManager"

    //私有化是否是v7
    @Volatile
    private var isV7: Boolean = false

    fun isV7(): Boolean {
        return isV7
    }

    fun setV7(v7: Boolean) {
        isV7 = v7
    }

    @Volatile
    private var isRequestIng = false

    @Volatile
    var isRequestSuccessEd = false
        private set

    private val meetingRequestList: MutableList<MeetingHttpRequest> = ArrayList()

    @Synchronized
    fun request(isServerEnvRequest: IServerEnv? = null) {
        //判断是否正在请求  or  是否请求过了  不需要再请求了
        LogUtil.d(TAG, "request | isRequestIng=${isRequestIng} isRequestSuccessEd=${isRequestSuccessEd}")
        // A failed fetch leaves isRequestSuccessEd false, so a later call fetches again; a call
        // that returns here never notifies the IServerEnv it was given.
        if (isRequestIng || isRequestSuccessEd) {
            return
        }
        isRequestIng = true
        MeetingHttpRequest.Builder()
            .api("/env")
            .get()
            .tag(this)
            .addCallback(object : HttpCallback<ServerEnvBean?>() {
                override fun onSucceed(what: Int, response: ServerEnvBean?) {
                    super.onSucceed(what, response)
                    var msg = "onSucceed | response = $response"
                    LogUtil.d(TAG, msg)
                    Log.d(TAG, msg)
                    isRequestIng = false
                    // Success is recorded even when the body is null, and in that case isV7 and
                    // CommonApp.isBridge keep their previous values.
                    isRequestSuccessEd = true
                    if (response != null) {
                        setV7(V7_ENV == response.env)

                        //判断model 是否为 bridge
                        CommonApp.isBridge = BRIDGE_ENV == response.model
                    }
                    handlerMeetingRequestList()
                }

                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    var msg = "onFailed errorCode=${errorCode} errorMsg=${errorMsg}"
                    LogUtil.d(TAG, msg)
                    Log.d(TAG, msg)
                    isRequestIng = false
                    // Queued requests are still sent after a failure, using whatever isV7 value is
                    // current at that moment.
                    handlerMeetingRequestList()
                }

                override fun onResponseFinish(what: Int) {
                    super.onResponseFinish(what)
                    LogUtil.d(TAG, "onResponseFinish")
                    Log.d(TAG, "onResponseFinish")
                    isRequestIng = false
                    // Completion is reported from here, so the IServerEnv passed to request()
                    // hears about both success and failure.
                    isServerEnvRequest?.complete()
                }
            })
            .build()
            .request()
    }

    /**
     * 处理请求
     */
    @Synchronized
    fun requestV7Adapter(meetingRequest: MeetingHttpRequest) {
        //判断是否已经成功获得env
        LogUtil.d(TAG, "requestV7Adapter | isRequestSuccessEd=${isRequestSuccessEd}  isRequestIng=${isRequestIng}")
        if (isRequestSuccessEd) {
            handlerMeetingRequest(meetingRequest)
        } else {
            // The request is queued before request() runs, so the drain in the callback sees it;
            // if a fetch is already running, request() returns at once and that fetch's drain
            // sends this request.
            meetingRequestList.add(meetingRequest)
            request()
        }
    }

    @Synchronized
    private fun handlerMeetingRequestList() {
        LogUtil.d(TAG, "handlerMeetingRequestList | meetingRequestList size is " + meetingRequestList.size)
        if (meetingRequestList.isEmpty()) {
            return
        }
        try {
            meetingRequestList.forEach {
                handlerMeetingRequest(it)
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "handlerMeetingRequestList | have exception is $e")
        }

        // Clearing after the loop keeps requests that were already dispatched from being sent
        // again by a later drain.
        meetingRequestList.clear()
    }

    private fun handlerMeetingRequest(meetingRequest: MeetingHttpRequest) {
        LogUtil.d(TAG, "handlerMeetingRequest | isV7=${isV7}")
        if (isV7) {
            val oldHostTag = meetingRequest.builder?.hostTag
            val oldApi = meetingRequest.builder?.api
            LogUtil.d(TAG, "handlerMeetingRequest | oldHostTag=${oldHostTag} oldApi=${oldApi}")
            meetingRequest.builder?.hostTag("meeting")
            // Example: hostTag rili and api /list become hostTag meeting and api /svc/rili/list.
            meetingRequest.builder?.api("/svc/$oldHostTag$oldApi")
            meetingRequest.realRequest()
        } else {
            meetingRequest.realRequest()
        }
    }

    const val V7_ENV = "yundoc_lite"
    const val BRIDGE_ENV = "bridge"
}
