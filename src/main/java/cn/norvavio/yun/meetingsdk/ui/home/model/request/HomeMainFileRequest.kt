/*
 * Counts the distinct files linked to a meeting and reports the count through mCb. get first
 * requests the meeting detail for its attachments and then the shared-file list. The second
 * request is nested inside the first callback, so the two calls run in order and never in
 * parallel. A failure at either step does not stop the chain: the failed side is passed to merge
 * as null. Each path therefore ends in exactly one merge call, which reports 0 when both requests
 * fail.
 */
package cn.norvavio.yun.meetingsdk.ui.home.model.request

import android.text.TextUtils
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.bean.MeetingDetailBean
import cn.norvavio.yun.meetingsdk.bean.meeting.MeetingShareFileBean
import cn.norvavio.yun.meetingsdk.net.ApiServer

internal class HomeMainFileRequest(cb: ItemRequestCb<Int>):
    HomeMainItemRequest<FileCountParams, Int>(cb) {

    companion object {
        const val TAG = "HomeMainFileRequest"
    }

    /**
     * A positive scheduleId takes priority over accessCode. With scheduleId 0 and a non-empty
     * accessCode, the lookup goes by access code. With neither, onFailed runs at once with -1001,
     * and get handles that like a network failure by moving on to the shared files.
     */
    private fun getDetail(params: FileCountParams, callBack: HttpCallback<MeetingDetailBean>) {
        if (params.scheduleId > 0L) {
            ApiServer.getInstance().getMeetingDetailData(
                params.scheduleId, params.teamId, params.whichDayTime, callBack
            )
        } else if (!TextUtils.isEmpty(params.accessCode)) {
            ApiServer.getInstance().getMeetingDetailData(params.accessCode, callBack)
        } else {
            callBack.onFailed(0, -1001, "Params Exception")
        }
    }

    /**
     * Shared files can only be looked up by schedule id. A meeting known only by accessCode fails
     * here at once, so its count comes from attachments alone.
     */
    private fun getShareFile(
        params: FileCountParams,
        callBack: HttpCallback<List<MeetingShareFileBean>>
    ) {
        if (params.scheduleId > 0L) {
            ApiServer.getInstance().getMeetingShareFile(params.scheduleId, callBack)
        } else {
            callBack.onFailed(0, -1001, "Params Exception")
        }
    }

    // Counts the distinct file ids among attachments (type 0) and shared files
    fun merge(
        attachments: List<MeetingDetailBean.MeetingAttach>?,
        files: List<MeetingShareFileBean>?
    ) {
        val attaList: MutableList<MeetingDetailBean.MeetingAttach> = mutableListOf()
        if (!attachments.isNullOrEmpty()) {
            attaList.addAll(attachments)
        }
        val fileList: MutableList<MeetingShareFileBean> = mutableListOf()
        if (!files.isNullOrEmpty()) {
            fileList.addAll(files)
        }
        // A set of strings removes duplicates across both sources. For example, attachment
        // wps_file_id 7 and shared file_id 7 both become "7" and are counted once, giving 1 rather
        // than 2.
        val fileIds = mutableSetOf<String>()
        if (attaList.isNotEmpty()) {
            for (attach in attaList) {
                // Only attachments with attachment_type 0 are counted; attachments of any other
                // type are skipped.
                if (attach.attachment_type == 0) {
                    fileIds.add(attach.wps_file_id.toString())
                }
            }
        }
        if (fileList.isNotEmpty()) {
            for (f in fileList) {
                fileIds.add(f.file_id.toString())
            }
        }
        mCb.cb(fileIds.size)
    }

    override fun get(params: FileCountParams) {
        getDetail(params, object : HttpCallback<MeetingDetailBean>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                getShareFile(params, object : HttpCallback<List<MeetingShareFileBean>>() {
                    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                        super.onFailed(what, errorCode, errorMsg)
                        merge(null, null)
                    }

                    override fun onSucceed(what: Int, response: List<MeetingShareFileBean>?) {
                        super.onSucceed(what, response)
                        merge(null, response)
                    }
                })
            }

            override fun onSucceed(what: Int, response: MeetingDetailBean?) {
                super.onSucceed(what, response)
                // The attachments are captured here so the shared-file callbacks can still pass
                // them to merge after the second request returns.
                val attas = response?.attachments
                getShareFile(
                    params,
                    object : HttpCallback<List<MeetingShareFileBean>>() {
                        override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                            super.onFailed(what, errorCode, errorMsg)
                            merge(attas, null)
                        }

                        override fun onSucceed(what: Int, response: List<MeetingShareFileBean>?) {
                            super.onSucceed(what, response)
                            merge(attas, response)
                        }
                    }
                )
            }
        })
    }
}
