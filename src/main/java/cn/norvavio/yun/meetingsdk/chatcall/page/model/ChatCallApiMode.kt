/*
 * Wraps three chat-call HTTP endpoints as static calls, each building a MeetingHttpRequest with
 * debug logging on and a caller-supplied tag and callback, then sending it at once. Results reach
 * the caller only through that callback; nothing is returned or cached here.
 */
package cn.norvavio.yun.meetingsdk.chatcall.page.model

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingsdk.bean.chatcall.ChatCallCreateParam
import cn.norvavio.yun.meetingsdk.bean.meeting.InviteUserBean

class ChatCallApiMode {

    companion object {

        fun createMeeting(
            createParam: ChatCallCreateParam,
            httpCallback: HttpCallback<Any>,
            tag: Any
        ) {
            // Sends a POST whose body comes from the create parameters' own map form.
            MeetingHttpRequest.Builder()
                .api("/api/dev/v1/meeting")
                .post()
                .tag(tag)
                .setParams(createParam.toMap())
                .addCallback(httpCallback)
                .setDebugLogEnable(true)
                .build()
                .request()
        }

        fun refuseOpenVideo(
            uid: String?,
            roomId: String?,
            callback: HttpCallback<Any>?,
            tag: Any
        ) {
            // A null or empty room id drops the request silently, so the callback is never invoked
            // in that case.
            if (roomId.isNullOrEmpty()) return
            val api  = "/api/v3/meeting/refuse_open_video?id=$roomId"
            MeetingHttpRequest.Builder()
                .api(api)
                .post()
                .tag(tag)
                .addCallback(callback)
                .setDebugLogEnable(true)
                .build()
                .request()
        }

        fun inviteUsers(
            meetingId: String?,
            userIds: List<Long>?,
            callback: HttpCallback<Any>?,
            tag: Any
        ) {
            // Only null stops the call; an empty id still goes out and yields a path with an empty
            // segment.
            meetingId ?: return

            val api = String.format("/api/dev/v1/meeting/%s/users", meetingId)
            val params = hashMapOf<String, Any>()
            params["app_id"] = "woa"
            val invitees = ArrayList<InviteUserBean>()
            // Ids of zero or below are dropped, and a null list sends an empty invitees array; for
            // example, [5, 0, -3, 8] becomes invitees for 5 and 8.
            userIds?.forEach {
                if (it > 0) {
                    invitees.add(InviteUserBean(it))
                }
            }
            params["invitees"] = invitees

            MeetingHttpRequest.Builder()
                .api(api)
                .put()
                .tag(tag)
                .setParams(params)
                .addCallback(callback)
                .setDebugLogEnable(true)
                .build()
                .request()
        }
    }
}
