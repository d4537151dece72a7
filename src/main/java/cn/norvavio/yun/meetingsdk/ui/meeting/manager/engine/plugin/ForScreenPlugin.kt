/*
 * Drives casting meeting content to a meeting-room TV device. showContentForScreen stores the
 * selected item and the context, then takes one of three paths. TV devices already linked in the
 * meeting view model go straight to ForScreenTVDialog, a device info cached from an earlier lookup
 * is filtered again, and otherwise EditDeviceCodeDialog asks for a code. An entered code returns
 * through onInputCode and is sent as a GET request. On success, filterMeetingRoomDevice either
 * opens the TV dialog or writes an error into the code dialog. lastLinkDeviceInfo caches the last
 * lookup; onDestroy clears it, closes both dialogs and cancels pending requests by TAG.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin

import android.content.Context
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.MeetingRoomDeviceInfo
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.parse.ResponseV2Converter
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.popupwindow.EditDeviceCodeDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.popupwindow.ForScreenTVDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

class ForScreenPlugin(
    activity: FragmentActivity?,
    engine: IMeetingEngine?,
    meetingMainView: IMeetingMainView?,
    fragmentManager: FragmentManager?,
    callback: IWebMeetingCallback?
) : MeetingEnginePluginBase(activity, engine, meetingMainView, fragmentManager, callback),
    EditDeviceCodeDialog.OnClickListener {
    companion object {
        const val TAG = "ForScreenPlugin"
        /**
         * Request id passed with the device lookup and handed back as what in every httpCallback
         * method.
         */
        const val HTTP_WHAT_DEVICE_GET = 1
    }

    private var editDeviceCodeDialog: EditDeviceCodeDialog? = null
    private var forScreenTVDialog: ForScreenTVDialog? = null

    /**
     * Result of the last device lookup, reused by showContentForScreen to skip code entry; it is
     * reset to null on request failure, on an empty device list and in onDestroy.
     */
    private var lastLinkDeviceInfo: MeetingRoomDeviceInfo? = null

    /**
     * Set only by showContentForScreen; both dialog helpers return without showing anything while
     * it is null.
     */
    private var context: Context? = null

    private var mSelectItem: IRecyclerItemType? = null

    /**
     * 过滤会议里绑定的会议室设备
     *
     * @param showToast 没有匹配的设备时是否提示错误
     * */
    private fun filterMeetingRoomDevice(deviceInfo: MeetingRoomDeviceInfo?, showToast: Boolean) {
        // The cache is written before the null check, so passing null also clears it.
        lastLinkDeviceInfo = deviceInfo
        if (deviceInfo == null) {
            forScreenTVDialog?.setRoomInfo(null)
        } else {
            val filterMeetingRoomDeviceList =
                DataEngine.dataHelper.filterMeetingRoomDeviceList(deviceInfo)
            if (filterMeetingRoomDeviceList.isEmpty()) {
                // True for a fresh HTTP result, which shows an error in the code dialog; false for
                // the cached path, which instead reopens the code dialog so another code can be
                // entered.
                if (showToast) {
                    editDeviceCodeDialog?.setErrorText(
                        AppUtil.getString(
                            R.string.meetingsdk_device_not_in_current_meeting, ""
                        )
                    )
                } else {
                    selectMeetingRoomDeviceByCode()
                }
            } else {
                showMeetingRoomDevicesDialog(filterMeetingRoomDeviceList as MutableList<MeetingUserBean>)
                // Room info is set after the dialog has been shown with the filtered devices.
                forScreenTVDialog?.setRoomInfo(deviceInfo.room)
            }
        }
    }

    private fun requestMeetingRoomDeviceInfo(code: String?, uuid: String?) {
        val params = HashMap<String, Any>()
        // Only non-null values become query parameters; onInputCode passes the code only, so uuid
        // is never sent from that path.
        uuid?.let { params["uuid"] = it }
        code?.let { params["code"] = it }
        MeetingHttpRequest.Builder().api("/api/v1/meetingroom/device")
            .get()
            .what(HTTP_WHAT_DEVICE_GET)
            .setParams(params)
            .addResponseConverter(ResponseV2Converter.create())
            .addCallback(httpCallback)
            .setDebugLogEnable(true)
            .tag(TAG)
            .build()
            .request()
    }

    private val httpCallback = object : HttpCallback<MeetingRoomDeviceInfo>() {
        override fun onFailed(what: Int, errorCode: Int, errorMsg: String) {
            super.onFailed(what, errorCode, errorMsg)
            LogUtil.w(
                TAG, "httpCallback#onFailed: what=" + what +
                        ", errorCode=" + errorCode + ", errorMsg=" + errorMsg
            )
            // An empty server message falls back to the localized "code unavailable" text.
            if (TextUtils.isEmpty(errorMsg)) {
                editDeviceCodeDialog?.setErrorText(
                    AppUtil.getString(R.string.meetingsdk_code_unavailable, "")
                )
            } else {
                editDeviceCodeDialog?.setErrorText(errorMsg)
            }
            // Clearing the cache makes the next showContentForScreen ask for a code again.
            lastLinkDeviceInfo = null
        }

        override fun onSucceedSource(what: Int, httpResponse: HttpResponse) {
            super.onSucceedSource(what, httpResponse)
            LogUtil.d(
                TAG,
                "httpCallback#onSucceedSource: what=" + what + ", " + httpResponse.content
            )
        }

        override fun onSucceed(what: Int, response: MeetingRoomDeviceInfo) {
            super.onSucceed(what, response)
            LogUtil.d(TAG, "httpCallback#onSucceed: what=$what")
            // Passes true so a device that is not in this meeting shows an error instead of
            // reopening the code dialog.
            filterMeetingRoomDevice(response, true)
        }
    }

    /**
     * 弹出输入设备码的对话框
     */
    private fun selectMeetingRoomDeviceByCode() {
        val supportFragmentManager =
            ((context as? FragmentActivity))?.supportFragmentManager ?: return
        // A single instance is kept; an existing one is dismissed first so it can be shown again,
        // and any old error text is cleared before showing.
        if (editDeviceCodeDialog == null) {
            editDeviceCodeDialog = EditDeviceCodeDialog()
        } else {
            editDeviceCodeDialog?.dismiss()
        }
        editDeviceCodeDialog?.setEngine(mEngine)
        editDeviceCodeDialog?.setClickListener(this)
        editDeviceCodeDialog?.setErrorText("")
        editDeviceCodeDialog?.show(supportFragmentManager, "editDeviceCodeDialog")
    }

    /**
     * 要投屏的设备
     *
     * @param deviceList 设备列表
     */
    private fun showMeetingRoomDevicesDialog(deviceList: MutableList<MeetingUserBean>?) {
        // An empty list also clears the cache, so the next attempt asks for a code.
        if (context == null || deviceList.isNullOrEmpty()) {
            lastLinkDeviceInfo = null
            return
        }
        if (forScreenTVDialog == null) {
            forScreenTVDialog = ForScreenTVDialog(context!!)
        } else {
            forScreenTVDialog?.dismiss()
        }
        forScreenTVDialog?.setEngine(mEngine)
        forScreenTVDialog?.setSelectedUser(mSelectItem)
        // The first device in the list is preselected.
        forScreenTVDialog?.setSelectedItem(deviceList[0])
        forScreenTVDialog?.setData(deviceList)
        // Closes the code dialog so that only the TV dialog stays on screen.
        editDeviceCodeDialog?.dismiss()
        forScreenTVDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        lastLinkDeviceInfo = null

        forScreenTVDialog?.dismiss()
        forScreenTVDialog = null

        editDeviceCodeDialog?.dismiss()
        editDeviceCodeDialog = null

        // Cancels any pending device request so its callback cannot update dialogs after teardown.
        MeetingCommonHttpManager.getInstance().cancelTag(TAG)
    }

    override fun onInputCode(code: String?) {
        // A null code is ignored and no request is sent.
        code ?: return
        requestMeetingRoomDeviceInfo(code, null)
    }

    fun showContentForScreen(itemType: IRecyclerItemType?, context: Context?) {
        itemType ?: return
        context ?: return
        // Returns silently when the function config reports this feature as unavailable.
        if (!FunctionConfigManager.getInstance().isFuncAvailable(25)) {
            return
        }
        this.mSelectItem = itemType
        this.context = context
        if (mEngine.getMeetingVM().hasLinkTVDevice()) {
            // Room info is cleared because the linked TV list does not come from a looked-up room.
            forScreenTVDialog?.setRoomInfo(null)
            showMeetingRoomDevicesDialog(mEngine.getMeetingVM().linkTVList as MutableList<MeetingUserBean>)
        } else if (lastLinkDeviceInfo != null) {
            // 上次查询到的会议室设备
            filterMeetingRoomDevice(lastLinkDeviceInfo, false)
        } else {
            selectMeetingRoomDeviceByCode()
        }
    }
}
