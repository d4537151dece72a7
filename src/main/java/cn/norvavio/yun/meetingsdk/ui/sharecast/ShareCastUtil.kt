/*
 * Routes a cast request from a meeting-room device code, an access code or a home-page item into
 * the right way of sharing into a meeting. castCode asks the server for the device's state, then
 * branches on the access code, the provider and whether the room is already in a meeting. Provider
 * 1 goes through the CydeLix paths, which use BrimeZoViewModel or KMixManager. Other providers go
 * through a share-permission check and a type dialog whose choice (0 screen, 1 file, 2 whiteboard)
 * fills a ShareCastParams. That ShareCastParams is put in a Bundle under "share_cast_info" and
 * passed to fragmentCallback.showFragment. Outcomes reach castListener as success or error, but
 * several refusals only show a toast and never call the listener.
 */
package cn.norvavio.yun.meetingsdk.ui.sharecast

import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentManager

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.MeetingRoomDeviceInfo
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean
import cn.norvavio.yun.meetingsdk.bean.MixCreateMeetingBean
import cn.norvavio.yun.meetingsdk.bean.chat.SimpleMeetingInfoResult
import cn.norvavio.yun.meetingsdk.bean.devices.NotifyRoomsEnterMeetingBean
import cn.norvavio.yun.meetingsdk.bean.sharecast.ShareCastParams
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoCreateInfo
import cn.norvavio.yun.meetingsdk.common.fileselect.MeetingFileSelectDialog
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback

import brimezo.KMixManager
import brimezo.MixCreateMeetingListener
import brimezo.createMeeting

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder
import callbacks.ThirdCreateMeetingCallback
import callbacks.ThirdCreateMeetingListener

/**
 * All three collaborators are nullable and are only used through safe calls. A null
 * fragmentManager silently skips the type dialog, and a null fragmentCallback skips showFragment
 * while castListener.success is still called afterwards.
 */
class ShareCastUtil(
    private val fragmentManager: FragmentManager?,
    private val fragmentCallback: IFragmentCallback?,
    private var castListener: ICast?,
) {
    /**
     * Fetches the meeting's simple info by id (a link id or an access code) and reports whether
     * sharing is allowed. iCheckSharePermission is called only on success. On failure the caller's
     * callback never runs, and the user learns of it only through the toast or the castListener
     * error chosen by isToast.
     */
    private fun checkSharePermission(
        meetingId: String,
        iCheckSharePermission: ICheckSharePermission,
        isToast: Boolean,
    ) {
        ApiServer.getInstance().getMeetingSimpleInfoNew(meetingId, object : HttpCallback<SimpleMeetingInfoResult>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.d(TAG, "checkSharePermission | request meeting info fail errorCode=$errorCode errorMsg=$errorMsg")
                // isToast picks who hears of the failure: true shows a centre toast only, and
                // false reports code -1 to castListener with the same server-fail text.
                if (isToast) {
                    ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_tips_request_server_fail, ""))
                } else {
                    castListener?.error(-1, AppUtil.getString(MeetingSdkResources.string.meetingsdk_tips_request_server_fail, ""))
                }
            }

            override fun onSucceed(what: Int, response: SimpleMeetingInfoResult?) {
                super.onSucceed(what, response)
                LogUtil.d(TAG, "checkSharePermission | request meeting info success")
                // Sharing defaults to allowed. A null response or a null allow_share both give
                // true, so the callback can receive isPermission = true together with a null
                // meetingInfo.
                val hasSharePermission = response?.allow_share ?: true
                LogUtil.d(TAG, "checkSharePermission | request meeting info hasSharePermission = $hasSharePermission")
                iCheckSharePermission.callBack(hasSharePermission, response)
            }
        }, TAG)
    }

    /**
     * Used when the room has no meeting yet. The params carry no file and an empty link id, and
     * isCreateMeeting marks that the opened page must start a meeting rather than join one.
     */
    private fun createMeetingShareScreen(castSelectBean: ShareCastSelectBean) {
        val shareCastParams =
            ShareCastParams(null, "", MeetingSDKApp.getInstance().wpsUserId, MeetingSDKApp.getInstance().deviceId)
        shareCastParams.accessCode = castSelectBean.accessCode
        shareCastParams.tvDeviceId = castSelectBean.tvDeviceId
        shareCastParams.tvRoomId = castSelectBean.tvRoomId
        shareCastParams.isShareScreen = true
        shareCastParams.isCreateMeeting = true
        shareCastParams.isQuitShare = castSelectBean.isQuit
        LogUtil.d(TAG, "createMeetingShareScreen  | shareCastParams=$shareCastParams")
        val bundle = Bundle()
        bundle.putSerializable("share_cast_info", shareCastParams)
        // No link id is appended here, unlike the enter methods, because none exists for a meeting
        // that is still to be created.
        fragmentCallback?.showFragment(23, "https://www.meeting-host.example/office/meeting/", bundle)
        // Success is reported as soon as the page is requested, not when sharing has actually
        // started.
        castListener?.success()
    }

    /**
     * Same as createMeetingShareScreen, plus isOpenWhiteboard, so the page opens a whiteboard on
     * top of the screen-share flow.
     */
    private fun createMeetingShareWhiteboard(castSelectBean: ShareCastSelectBean) {
        LogUtil.d(TAG, "createMeetingShareWhiteboard")
        val shareCastParams =
            ShareCastParams(null, "", MeetingSDKApp.getInstance().wpsUserId, MeetingSDKApp.getInstance().deviceId)
        shareCastParams.accessCode = castSelectBean.accessCode
        shareCastParams.tvDeviceId = castSelectBean.tvDeviceId
        shareCastParams.tvRoomId = castSelectBean.tvRoomId
        shareCastParams.isShareScreen = true
        shareCastParams.isOpenWhiteboard = true
        shareCastParams.isCreateMeeting = true
        shareCastParams.isQuitShare = castSelectBean.isQuit
        val bundle = Bundle()
        bundle.putSerializable("share_cast_info", shareCastParams)
        fragmentCallback?.showFragment(23, "https://www.meeting-host.example/office/meeting/", bundle)
        castListener?.success()
    }

    /**
     * Called back from the file selector with the chosen file. isCreateMeeting comes from
     * showFileSelectDialog's isNoMeeting flag, which is true only on the no-meeting path.
     */
    private fun enterMeetingShareFile(
        fileBean: MeetingBookingFileBean?,
        castSelectBean: ShareCastSelectBean,
        isCreateMeeting: Boolean = false,
    ) {
        // A cancelled or empty selection ends here without calling castListener, so the caller
        // gets neither success nor error.
        if (fileBean == null) {
            LogUtil.d(TAG, "onCastFile showFileSelectDialog | fileBean == null")
            return
        }
        LogUtil.d(TAG, "enterMeetingShareFile | isCreateMeeting = $isCreateMeeting")
        // A null linkId becomes an empty string, both in the params and in the page address below.
        val shareCastParams =
            ShareCastParams(
                fileBean, castSelectBean.linkId ?: "", MeetingSDKApp.getInstance().wpsUserId,
                MeetingSDKApp.getInstance().deviceId
            )

        shareCastParams.accessCode = castSelectBean.accessCode
        shareCastParams.tvDeviceId = castSelectBean.tvDeviceId
        shareCastParams.tvRoomId = castSelectBean.tvRoomId
        shareCastParams.isQuitShare = castSelectBean.isQuit
        // Only ever sets the flag to true; when false the value ShareCastParams starts with is
        // left unchanged.
        if (isCreateMeeting) {
            shareCastParams.isCreateMeeting = true
        }
        LogUtil.d(TAG, "onCastFile showFileSelectDialog | shareCastParams=$shareCastParams")
        val bundle = Bundle()
        bundle.putSerializable("share_cast_info", shareCastParams)
        // The link id is appended to the base meeting address. For example, linkId "abc" yields
        // the base followed by "abc", while a null linkId yields the bare base address.
        fragmentCallback?.showFragment(
            23, "https://www.meeting-host.example/office/meeting/" + (castSelectBean.linkId ?: ""),
            bundle
        )
        castListener?.success()
    }

    /**
     * Joins an existing meeting with screen sharing. The link id is passed separately because
     * castQuit supplies it from meetingInfo rather than from castSelectBean.
     */
    internal fun enterMeetingShareScreen(castSelectBean: ShareCastSelectBean, linkId: String) {
        LogUtil.d(TAG, "enterByShareScreen | linkId=$linkId  castSelectBean=$castSelectBean")
        val shareCastParams =
            ShareCastParams(null, linkId, MeetingSDKApp.getInstance().wpsUserId, MeetingSDKApp.getInstance().deviceId)
        shareCastParams.accessCode = castSelectBean.accessCode
        shareCastParams.tvDeviceId = castSelectBean.tvDeviceId
        shareCastParams.tvRoomId = castSelectBean.tvRoomId
        shareCastParams.isShareScreen = true
        shareCastParams.isQuitShare = castSelectBean.isQuit
        LogUtil.d(TAG, "enterByShareScreen  | shareCastParams=$shareCastParams")
        val bundle = Bundle()
        bundle.putSerializable("share_cast_info", shareCastParams)
        // Here the link id is interpolated directly; an empty linkId from castQuit leaves the bare
        // base address.
        fragmentCallback?.showFragment(23, "https://www.meeting-host.example/office/meeting/$linkId", bundle)
        castListener?.success()
    }

    /**
     * Whiteboard counterpart of enterMeetingShareScreen: same params plus isOpenWhiteboard,
     * without isCreateMeeting.
     */
    internal fun enterMeetingShareWhiteboard(castSelectBean: ShareCastSelectBean, linkId: String) {
        LogUtil.d(TAG, "enterMeetingShareWhiteboard | linkId=$linkId")
        val shareCastParams =
            ShareCastParams(null, linkId, MeetingSDKApp.getInstance().wpsUserId, MeetingSDKApp.getInstance().deviceId)
        shareCastParams.accessCode = castSelectBean.accessCode
        shareCastParams.tvDeviceId = castSelectBean.tvDeviceId
        shareCastParams.tvRoomId = castSelectBean.tvRoomId
        shareCastParams.isShareScreen = true
        shareCastParams.isOpenWhiteboard = true
        shareCastParams.isQuitShare = castSelectBean.isQuit
        val bundle = Bundle()
        bundle.putSerializable("share_cast_info", shareCastParams)
        fragmentCallback?.showFragment(23, "https://www.meeting-host.example/office/meeting/$linkId", bundle)
        castListener?.success()
    }

    /**
     * Resolves an access code found on the device into meeting info, then hands the returned
     * access code and provider to castQuit. The access code from the response is used, not the one
     * passed in.
     */
    private fun handleCastAc(accessCode: String) {
        LogUtil.d(TAG, "handleCastAc | accessCode=$accessCode")
        ApiServer.getInstance().getMeetingSimpleInfoNew(accessCode, object : HttpCallback<SimpleMeetingInfoResult>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.d(TAG, "handleCastAc | onFailed errorCode=$errorCode errorMsg=$errorMsg")
                castListener?.error(-1, AppUtil.getString(MeetingSdkResources.string.meetingsdk_tips_request_server_fail, ""))
            }

            override fun onSucceed(what: Int, response: SimpleMeetingInfoResult?) {
                super.onSucceed(what, response)
                LogUtil.d(TAG, "handleCastAc | onSuccess response=$response")
                // An empty or missing access_code is treated like a server failure. For example, a
                // response with access_code "" reports error -1 instead of calling castQuit.
                if (response != null && !TextUtils.isEmpty(response.access_code)) {
                    castQuit(response.access_code ?: "", response.provider)
                } else {
                    castListener?.error(-1, AppUtil.getString(MeetingSdkResources.string.meetingsdk_tips_request_server_fail, ""))
                }
            }
        }, "handleCastAc")
    }

    /**
     * Handles provider-1 devices found by castCode that had no usable access code.
     */
    private fun handleQsProjection(response: MeetingRoomDeviceInfo) {
        // Runs before either branch and before the support check, so it happens even when the cast
        // is then refused with a toast.
        ShareCastTask.removeNotifyTask()
        if (response.isInMeeting) {
            // Both branches accept either isCydeLix or isSupportCydeLix. isCydeLix then joins
            // through BrimeZoViewModel, and support-only through KMixManager.
            val isSupportQs = CommonApp.isCydeLix() || CommonApp.isSupportCydeLix()
            LogUtil.d(TAG, "handleQsProjection | in meeting isSupportQs=$isSupportQs")
            if (!isSupportQs) {
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_mismatch_right)
                return
            }
            onInMeetingQS(response)
        } else {
            val isSupportQs = CommonApp.isCydeLix() || CommonApp.isSupportCydeLix()
            LogUtil.d(TAG, "handleQsProjection | no meeting isSupportQs = $isSupportQs")
            if (!isSupportQs) {
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_mismatch_right)
                return
            }
            onNoInMeetingQs(response)
        }
    }

    /**
     * Builds the request that tells the TV device to enter the meeting with the given access code,
     * and only queues it as a Runnable. The device is addressed by tvDeviceId, and the body
     * carries just access_code and action.
     */
    internal fun notifyRoomsEnter(shareCastParams: ShareCastParams) {
        LogUtil.d(TAG, "notifyRoomsEnter")
        val r = Runnable {
            val deviceId = shareCastParams.tvDeviceId
            val notifyRoomsEnterMeetingBean = NotifyRoomsEnterMeetingBean()
            val argBean = NotifyRoomsEnterMeetingBean.ArgBean()
            notifyRoomsEnterMeetingBean.args = argBean
            argBean.access_code = shareCastParams.accessCode
            argBean.action = 1
            // Only the success body is logged; no outcome of this request reaches castListener.
            ApiServer.getInstance().notifyRoomsEnterMeeting(object : HttpCallback<String>() {
                override fun onSucceedSource(what: Int, httpResponse: HttpResponse) {
                    super.onSucceedSource(what, httpResponse)
                    LogUtil.d(TAG, "notifyRoomsEnter | result = " + httpResponse.content)
                }
            }, deviceId, notifyRoomsEnterMeetingBean)
        }
        // When or whether the Runnable runs is left to ShareCastTask; handleQsProjection calls
        // removeNotifyTask on the same task holder.
        ShareCastTask.addNotifyTask(r)
    }

    /**
     * Non-provider-1 device already in a meeting: check permission on the meeting's link id, then
     * let the user pick how to share.
     */
    private fun onInMeeting(castSelectBean: ShareCastSelectBean) {
        val linkId = castSelectBean.linkId
        LogUtil.d(TAG, "onInMeeting | linkId=$linkId")
        // A missing link id ends the flow silently, with no toast and no listener call.
        if (linkId == null || TextUtils.isEmpty(linkId)) {
            LogUtil.d(TAG, "onInMeeting | linkId is null return")
            return
        }
        // castSelectBean.isQuit is passed as isToast, so it decides whether a request failure is
        // toasted or sent to castListener.
        checkSharePermission(linkId, object : ICheckSharePermission {
            override fun callBack(isPermission: Boolean, meetingInfo: SimpleMeetingInfoResult?) {
                LogUtil.d(TAG, "onInMeeting | isPermission=$isPermission")
                if (isPermission) {
                    val shareCastTypeSelectDialog =
                        ShareCastTypeSelectDialog(object : ICastTypeListener {
                            override fun callBack(type: Int) {
                                LogUtil.d(TAG, "onInMeeting | type select callBack type=$type")
                                // Only 0, 1 and 2 are handled; any other type value does nothing.
                                when (type) {
                                    0 -> {
                                        enterMeetingShareScreen(castSelectBean, linkId)
                                    }

                                    1 -> {
                                        showFileSelectDialog(castSelectBean)
                                    }

                                    2 ->{
                                        enterMeetingShareWhiteboard(castSelectBean, linkId)
                                    }
                                }
                            }

                        })
                    // Without a fragmentManager no dialog appears and nothing is reported.
                    fragmentManager?.let { shareCastTypeSelectDialog.show(it, "ShareCastViewModel") }
                } else {
                    ToastUtil.showCenterToast(
                        AppUtil.getString(MeetingSdkResources.string.meetingsdk_host_disabled_sharing, "")
                    )
                }
            }
        }, castSelectBean.isQuit)
    }

    /**
     * Provider-1 device in a meeting: join by the meeting's link id through whichever stack the
     * account supports.
     */
    private fun onInMeetingQS(response: MeetingRoomDeviceInfo) {
        LogUtil.d(TAG, "onInMeetingQS")
        // The non-empty check also makes the linkId!! below safe, because inMeetingInfo and linkId
        // were just verified.
        if (response.inMeetingInfo != null && !TextUtils.isEmpty(response.inMeetingInfo?.linkId)) {
            val linkId = response.inMeetingInfo?.linkId
            // isCydeLix is tested first, so an account where both flags are true joins through
            // BrimeZoViewModel. The presenter is reached with a safe call, yet success is reported
            // either way.
            if (CommonApp.isCydeLix()) {
                BrimeZoViewModel.getInstance().presenter?.joinBrimeZoWithAccessCode(
                    linkID = linkId!!, joinMode = 1
                )
                castListener?.success()
            } else if (CommonApp.isSupportCydeLix()) {
                KMixManager.getDelegate()
                    .requestJoinInfoByLinkId(fragmentCallback?.hostActivity, linkId!!)
                castListener?.success()
            }
        } else {
            castListener?.error(-1, AppUtil.getString(MeetingSdkResources.string.meetingsdk_tips_request_server_fail, ""))
        }
    }

    /**
     * Non-provider-1 device with no meeting: the same type dialog as onInMeeting, but each choice
     * leads to a create-meeting method. No permission check is made.
     */
    private fun onNoInMeeting(deviceInfo: ShareCastSelectBean) {
        LogUtil.d(TAG, "onNoInMeeting")
        val shareCastTypeSelectDialog =
            ShareCastTypeSelectDialog(object : ICastTypeListener {
                override fun callBack(type: Int) {
                    LogUtil.d(TAG, "onInMeeting | type select callBack type=$type")
                    when (type) {
                        0 -> {
                            createMeetingShareScreen(deviceInfo)
                        }

                        1 -> {
                            // true makes enterMeetingShareFile set isCreateMeeting on the chosen
                            // file's params.
                            showFileSelectDialog(deviceInfo, true)
                        }

                        2 -> {
                            createMeetingShareWhiteboard(deviceInfo)
                        }
                    }
                }

            })
        fragmentManager?.let { shareCastTypeSelectDialog.show(it, "ShareCastViewModel") }
    }


    /**
     * Provider-1 device with no meeting: create a meeting through the account's stack, then queue
     * a notify so the device enters it. No page is opened on this path.
     */
    private fun onNoInMeetingQs(response: MeetingRoomDeviceInfo) {
        LogUtil.d(TAG, "onNoInMeetingQs")
        if (CommonApp.isCydeLix()) {
            val viewModel = BrimeZoViewModel.getInstance()
            val createMeetingListener = object : ThirdCreateMeetingListener {
                override fun onError(code: Int, msg: String) {
                    LogUtil.e(TAG, "handleCreateMeeting onFail code = $code msg = $msg")
                    castListener?.error(-1, msg)
                }

                override fun onSuccess(info: BrimeZoCreateInfo) {
                    LogUtil.d(TAG, "onSuccess handleCreateMeeting | info = $info")
                    val shareCastParams =
                        ShareCastParams(null, "", MeetingSDKApp.getInstance().wpsUserId, MeetingSDKApp.getInstance().deviceId)
                    shareCastParams.accessCode = info.access_code
                    // The device id and room id come from the device info captured from castCode,
                    // combined with the access code of the newly created meeting.
                    shareCastParams.tvDeviceId = response.uuid
                    shareCastParams.tvRoomId = response.room.id
                    LogUtil.d(TAG, "handleCreateMeeting  | shareCastParams=$shareCastParams")
                    // The notify is only queued, and success is reported straight after, without
                    // waiting for the device's answer.
                    notifyRoomsEnter(shareCastParams)
                    castListener?.success()
                }

            }
            LogUtil.d("BrimeZoViewModel", "handleCreateMeeting")
            ApiServer.getInstance().thirdCreateMeeting(
                ThirdCreateMeetingCallback(createMeetingListener, viewModel, null, 1),
                "handleCreateMeeting"
            )
        } else if (CommonApp.isSupportCydeLix()) {
            // Used for accounts that have only isSupportCydeLix. The trailing arguments pass 1,
            // the "cloud_projection" label and the device uuid to createMeeting.
            createMeeting(null, fragmentCallback, object : MixCreateMeetingListener {
                override fun onFail(code: Int, msg: String?) {
                    LogUtil.e(TAG, "realCreateMeeting onFail code = $code msg = $msg")
                    castListener?.error(-1, msg ?: "")
                }

                override fun onSuccess(data: MixCreateMeetingBean?) {
                    LogUtil.d(TAG, "onSuccess | data = $data")
                    // A null data ends the flow without success or error.
                    data?.let {
                        val shareCastParams =
                            ShareCastParams(
                                null,
                                "",
                                MeetingSDKApp.getInstance().wpsUserId,
                                MeetingSDKApp.getInstance().deviceId
                            )
                        shareCastParams.accessCode = data.access_code
                        shareCastParams.tvDeviceId = response.uuid
                        shareCastParams.tvRoomId = response.room.id
                        LogUtil.d(TAG, "createMeetingShareScreen  | shareCastParams=$shareCastParams")
                        notifyRoomsEnter(shareCastParams)
                        castListener?.success()
                    }
                }
            }, 1, "cloud_projection", response.uuid)
        }
    }

    /**
     * Opens the meeting file selector. Its callback forwards the chosen file to
     * enterMeetingShareFile, with isNoMeeting forwarded as isCreateMeeting.
     */
    private fun showFileSelectDialog(castSelectBean: ShareCastSelectBean, isNoMeeting: Boolean = false) {
        LogUtil.d(TAG, "showFileSelectDialog | castSelectBean=$castSelectBean  isNoMeeting=$isNoMeeting")
        // The property is copied to a local val so the null check smart-casts it for the rest of
        // the method.
        val fragmentCallback = this.fragmentCallback
        if (fragmentCallback == null) {
            LogUtil.d(TAG, "onCastFile showFileSelectDialog | fragmentCallback == null")
            return
        }
        val activity = fragmentCallback.hostActivity
        // A destroyed host activity returns quietly, because the dialog could not be shown on it.
        if (AppUtil.isDestroy(activity)) {
            LogUtil.d(TAG, "onCastFile showFileSelectDialog | activity isDestroy")
            return
        }
        val fileSelectDialog = MeetingFileSelectDialog()
        fileSelectDialog.disableShareLink()
        // The escaped dollar signs keep Kotlin from treating the placeholder as string
        // interpolation, so the literal text reaches EntryUrlBuilder.build before the query is
        // appended.
        fileSelectDialog.setCustomUrl(EntryUrlBuilder.build("\$entry(meeting)\$/meeting/m/file/selector") + "?scene=projection")
        fileSelectDialog.setFileSelectCallback { bean ->
            enterMeetingShareFile(bean, castSelectBean, isNoMeeting)
        }
        // Shown on the host activity's own fragment manager, not the constructor's
        // fragmentManager, so this dialog can appear even when that one is null.
        activity?.supportFragmentManager?.also { fileSelectDialog.show(it, "MeetingFileSelectDialog") }
    }

    /**
     * Public entry point for a device cast code: looks up the device, then picks the access-code,
     * provider-1, in-meeting or no-meeting path.
     */
    fun castCode(code: String) {
        LogUtil.d(TAG, "castCode | code=$code")
        ApiServer.getInstance()
            .requestTVDeviceInfo(code, TAG, object : HttpCallback<MeetingRoomDeviceInfo>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "castCode | onFailed errorCode=$errorCode errorMsg=$errorMsg")
                    // Any request failure is shown to the user as an unavailable code, not as a
                    // server failure.
                    castListener?.error(-1, AppUtil.getString(MeetingSdkResources.string.meetingsdk_code_unavailable, ""))
                }

                override fun onResponseFinish(what: Int) {
                    super.onResponseFinish(what)
                }

                override fun onSucceed(what: Int, response: MeetingRoomDeviceInfo?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "castCode | onSuccess response=$response")
                    if (response == null) {
                        castListener?.error(
                            -1,
                            AppUtil.getString(
                                MeetingSdkResources.string.meetingsdk_code_unavailable,
                                AppUtil.getString(MeetingSdkResources.string.meetingsdk_code_unavailable)
                            )
                        )
                    } else {
                        // An access code on the device takes precedence over everything else. For
                        // example, access_code "123" goes to handleCastAc regardless of provider,
                        // while null or "" falls through to the provider check.
                        val accessCode = response.inMeetingInfo?.access_code
                        if (accessCode != null) {
                            LogUtil.d(TAG, "castCode | access_code=$accessCode")
                            if (accessCode.isNotEmpty()) {
                                handleCastAc(accessCode)
                                return
                            }
                        }
                        // Provider 1 means the CydeLix stack; every other provider value takes the
                        // isSupportAgora paths below.
                        if (response.provider == 1) {
                            handleQsProjection(response)
                        } else {
                            if (response.isInMeeting) {
                                // The same support check guards castQuit and castWhiteboard;
                                // failing it only shows a toast, and castListener hears nothing.
                                val isSupportAgora = CommonApp.isSupportAgora()
                                LogUtil.d(TAG, "castCode | agora in meeting isSupportAgora = $isSupportAgora")
                                if (!isSupportAgora) {
                                    ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_mismatch_right)
                                    return
                                }
                                onInMeeting(
                                    ShareCastSelectBean(
                                        false, true,
                                        response.inMeetingInfo?.linkId, "", response.uuid, response.room.id
                                    )
                                )
                            } else {
                                // True for accounts that are neither mix nor third, or for mix
                                // accounts whose default is the isDefMixAgora stack. For example,
                                // isMix true with isDefMixAgora false gives false and shows the
                                // mismatch toast.
                                val isAgoraAccount = !(CommonApp.isMix() || CommonApp.isThird()) || CommonApp.isDefMixAgora()
                                LogUtil.d(TAG, "castCode | agora on meeting isAgoraAccount = $isAgoraAccount")
                                if (!isAgoraAccount) {
                                    ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_mismatch_right)
                                    return
                                }
                                // Here a null room falls back to room id 0L, whereas the
                                // in-meeting branch above reads room.id directly.
                                onNoInMeeting(
                                    ShareCastSelectBean(
                                        false, false,
                                        response.inMeetingInfo?.linkId, "", response.uuid, response.room?.id ?: 0L
                                    )
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * Public entry point given a meeting access code and its provider, also reached from
     * handleCastAc after a device lookup.
     */
    fun castQuit(accessCode: String, provider: Int) {
        LogUtil.d(TAG, "castQuit | accessCode=$accessCode provider=$provider")
        // Provider 1 needs isSupportCydeLix. After that, an account that is neither isCydeLix nor
        // isMix gets no success or error callback.
        if (provider == 1) {
            val isSupportQs = CommonApp.isSupportCydeLix()
            LogUtil.d(TAG, "castQuit | qs in meeting isSupportQs=$isSupportQs")
            if (!isSupportQs) {
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_mismatch_right)
                return
            }
            if (CommonApp.isCydeLix()) {
                // Success is reported right after the join call, without waiting for its result.
                BrimeZoViewModel.getInstance().joinByAccessCode(accessCode)
                castListener?.success()
            } else if (CommonApp.isMix()) {
                KMixManager.getDelegate().requestJoinInfoByAccessCode(fragmentCallback?.hostActivity, accessCode)
                castListener?.success()
            }
        } else {
            val isSupportAgora = CommonApp.isSupportAgora()
            LogUtil.d(TAG, "castQuit | agora in meeting isSupportAgora = $isSupportAgora")
            if (!isSupportAgora) {
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_mismatch_right)
                return
            }
            // isToast is true, so a failed permission request shows a toast and castListener is
            // not called.
            checkSharePermission(accessCode, object : ICheckSharePermission {
                override fun callBack(isPermission: Boolean, meetingInfo: SimpleMeetingInfoResult?) {
                    LogUtil.d(TAG, "castMeeting | isPermission=$isPermission")
                    if (isPermission) {
                        // Reachable when the info request succeeds with an empty body, because
                        // checkSharePermission then still reports permission as granted.
                        if (meetingInfo == null) {
                            LogUtil.d(TAG, "castMeeting | meetingInfo == null")
                            val tipsStr = AppUtil.getString(MeetingSdkResources.string.meetingsdk_tips_request_server_fail, "")
                            ToastUtil.showCenterToast(tipsStr)
                            return
                        }
                        // Built from the meeting info alone: there is no device behind this cast,
                        // hence the empty device id and room id 0.
                        val castSelectBean =
                            ShareCastSelectBean(true, true, meetingInfo.link_id, meetingInfo.access_code, "", 0)
                        val shareCastTypeSelectDialog =
                            ShareCastTypeSelectDialog(object : ICastTypeListener {
                                override fun callBack(type: Int) {
                                    LogUtil.d(TAG, "castMeeting | type select callBack type=$type")
                                    when (type) {
                                        0 -> {
                                            enterMeetingShareScreen(castSelectBean, meetingInfo.link_id ?: "")
                                        }

                                        1 -> {
                                            showFileSelectDialog(castSelectBean, false)
                                        }

                                        2 -> {
                                            enterMeetingShareWhiteboard(castSelectBean, meetingInfo.link_id ?: "")
                                        }
                                    }
                                }
                            })
                        fragmentManager?.let { shareCastTypeSelectDialog.show(it, "ShareCastViewModel") }
                    } else {
                        val tipStr = AppUtil.getString(MeetingSdkResources.string.meetingsdk_host_disabled_sharing, "")
                        ToastUtil.showCenterToast(tipStr)
                    }
                }
            }, true)
        }
    }

    /**
     * Opens a home-page meeting straight into whiteboard sharing, with no type dialog. A null
     * access_code is sent as an empty string.
     */
    fun castWhiteboard(data: HomePageListBean) {
        LogUtil.d(TAG, "castWhiteboard | accessCode=${data.access_code} provider=${data.provider}")
        LogUtil.d(TAG, "castWhiteboard | fragmentCallback=${fragmentCallback != null} fragmentManager=${fragmentManager != null}")

        if (CommonApp.isSupportAgora()) {
            checkSharePermission(data.access_code ?: "", object : ICheckSharePermission {
                override fun callBack(isPermission: Boolean, meetingInfo: SimpleMeetingInfoResult?) {
                    LogUtil.d(TAG, "castWhiteboard | checkSharePermission callback | isPermission=$isPermission meetingInfo=${meetingInfo != null}")
                    // A granted permission with missing info is refused here too, because the page
                    // address and params need link_id and access_code.
                    if (isPermission && meetingInfo != null) {
                        val shareCastParams = ShareCastParams(
                            null, meetingInfo.link_id,
                            MeetingSDKApp.getInstance().wpsUserId, MeetingSDKApp.getInstance().deviceId
                        )
                        shareCastParams.accessCode = meetingInfo.access_code
                        shareCastParams.isShareScreen = true
                        shareCastParams.isOpenWhiteboard = true
                        // isQuitShare is set to true and no tvDeviceId or tvRoomId is filled,
                        // since no device is involved in this path.
                        shareCastParams.isQuitShare = true

                        LogUtil.d(TAG, "castWhiteboard | shareCastParams: linkId=${meetingInfo.link_id} accessCode=${meetingInfo.access_code}")
                        val bundle = Bundle()
                        bundle.putSerializable("share_cast_info", shareCastParams)
                        LogUtil.d(TAG, "castWhiteboard | calling fragmentCallback?.showFragment")
                        fragmentCallback?.showFragment(23, "https://www.meeting-host.example/office/meeting/${meetingInfo.link_id}", bundle)
                        castListener?.success()
                    } else {
                        LogUtil.d(TAG, "castWhiteboard | permission denied or meetingInfo null")
                        // Denial and missing info both produce the same server-fail error, unlike
                        // castQuit, which toasts a separate host-disabled message.
                        castListener?.error(-1, AppUtil.getString(MeetingSdkResources.string.meetingsdk_tips_request_server_fail, ""))
                    }
                }
            }, true)
        } else {
            LogUtil.d(TAG, "castWhiteboard | isSupportAgora=false")
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_mismatch_right)
        }
    }

    companion object {
        /**
         * Used as the log tag and also as the request tag passed to getMeetingSimpleInfoNew and
         * requestTVDeviceInfo.
         */
        const val TAG = "ShareCastUtil"
    }
}
