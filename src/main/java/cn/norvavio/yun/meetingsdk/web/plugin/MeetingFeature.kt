/*
 * Implements the SDK feature interface by bridging its requests into the meeting layer and
 * converting results into the base module's types. Contact picking goes to the meeting API
 * registered with MeetingCallBackManager, and the returned ContactsBean items are copied into
 * ContactsBeanBase. File picking shows MeetingFileSelectDialog and copies the chosen file into a
 * SelectFileBean. Privilege prompts are posted to the UI thread, the user agent is built from the
 * application and MeetingSDKApp's UA, and image loading goes to ImageLoader. Every other member
 * forwards to SDKFeatureDefaults with this instance.
 */
package cn.norvavio.yun.meetingsdk.web.plugin

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.norvavio.yun.meetingbase.bean.SelectFileBean
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.brimezo.IContactsCallBackBase
import cn.norvavio.yun.meetingbase.brimezo.IFileSelectCB
import cn.norvavio.yun.meetingbase.brimezo.ISDKFeature
import cn.norvavio.yun.meetingbase.brimezo.SDKFeatureDefaults
import cn.norvavio.yun.meetingbase.brimezo.call.BaseSelectContactView
import cn.norvavio.yun.meetingbase.brimezo.call.CPViewCallback
import cn.norvavio.yun.meetingbase.brimezo.call.CallInfo
import cn.norvavio.yun.meetingbase.brimezo.call.ContactPickerViewConfig
import cn.norvavio.yun.meetingbase.brimezo.call.ForbidInviteUserBean
import cn.norvavio.yun.meetingbase.brimezo.params.PreMeetingInfo
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.contact.ContactsBean
import cn.norvavio.yun.meetingsdk.bean.contact.IContactsCallBack
import cn.norvavio.yun.meetingsdk.common.fileselect.MeetingFileSelectDialog
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil
import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader
import cn.norvavio.yun.meetingbase.brimezo.ContactsBeanBase

class MeetingFeature : ISDKFeature {
    companion object {
        private const val TAG = "MeetingFeature"
    }

    /**
     * Returns false when the activity is null, no meeting API is registered, or the API call
     * throws; otherwise it returns the API's own result. On the false paths callBack is never
     * invoked, so callers must treat false as "no result will arrive".
     */
    override fun openContactsSelectWidget(
        activity: Activity?,
        isMultiSelect: Boolean,
        defUserIds: MutableList<Long>?,
        callBack: IContactsCallBackBase?
    ): Boolean {
        LogUtil.d(
            TAG, "openContactsSelectWidget | " +
                    "isMultiSelect = $isMultiSelect   " +
                    "defUserIds = ${defUserIds ?: "null"}"
        )
        if (activity == null) {
            LogUtil.e(TAG, "openContactsSelectWidget | activity is null")
            return false
        }
        // get() can yield null when no meeting API has been registered, which the else branch
        // turns into false.
        val meetingApi = MeetingCallBackManager.getInstance().get()
        return if (meetingApi != null) {
            try {
                meetingApi.openContactsSelectWidget(
                    activity,
                    isMultiSelect,
                    defUserIds,
                    object : IContactsCallBack {
                        override fun onSelect(dataList: MutableList<ContactsBean>?) {
                            LogUtil.d(TAG, "openContactsSelectWidget | onSelect dataList = ${dataList ?: "null"}")
                            // A null list is passed on as null rather than as an empty list, so
                            // the receiver can tell "nothing returned" from "zero contacts
                            // selected".
                            if (dataList == null) {
                                callBack?.onSelect(null)
                            } else {
                                // Each ContactsBean maps to one ContactsBeanBase holding five of
                                // its fields, in the same order. For example, three picked
                                // contacts give a three-item list.
                                val dataListNew = mutableListOf<ContactsBeanBase>()
                                dataList.forEach {
                                    dataListNew.add(
                                        ContactsBeanBase(
                                            it.wpsUserid,
                                            it.avatarUrl,
                                            it.name,
                                            it.companyId,
                                            it.type
                                        )
                                    )
                                }
                                callBack?.onSelect(dataListNew)
                            }
                        }

                        // Errors are forwarded with the code and message unchanged, after logging.
                        override fun onError(errorCode: Int, errorMsg: String?) {
                            LogUtil.e(
                                TAG,
                                "openContactsSelectWidget | onError errorCode = $errorCode  errorMsg = $errorMsg"
                            )
                            callBack?.onError(errorCode, errorMsg)
                        }

                    })
            } catch (e: Exception) {
                // Swallowing the exception here makes the method report failure through its return
                // value instead of throwing to the caller.
                LogUtil.e(TAG, "openContactsSelectWidget error: ${e.message}")
                false
            }
        } else {
            LogUtil.e(TAG, "openContactsSelectWidget | callback is null")
            false
        }
    }

    /**
     * Returns true as soon as the dialog is shown; the chosen file arrives later through cb. The
     * only false case is a null activity.
     */
    override fun openFileSelect(activity: FragmentActivity?, cb: IFileSelectCB?): Boolean {
        LogUtil.d(TAG, "openFileSelect")
        if (activity == null) {
            LogUtil.e(TAG, "openFileSelect | activity is null")
            return false
        }
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        val dialogFragment = MeetingFileSelectDialog().apply {
            // The dialog is configured inside apply, before show is called, so these settings are
            // in place when it first displays.
            needShareLink = false
            //监听文件获取
            fileSelectCallback = MeetingFileSelectDialog.FileSelectCallback {
                // A null selection is forwarded as null to cb, mirroring the contact picker's
                // handling.
                if (it == null) {
                    cb?.file(null)
                } else {
                    // Ten fields are copied one by one into a new SelectFileBean; a field added to
                    // the dialog's result type is not passed on unless it is added here.
                    val file = SelectFileBean().apply {
                        attachmentId = it.attachmentId
                        attachmentType = it.attachmentType
                        fileName = it.fileName
                        scheduleName = it.scheduleName
                        fileSize = it.fileSize
                        fileType = it.fileType
                        linkPc = it.linkPc
                        shareSid = it.shareSid
                        wpsFileId = it.wpsFileId
                        wpsGroupId = it.wpsGroupId
                    }
                    cb?.file(file)
                }
            }
        }
        // 显示文件选择对话框，并传入FragmentManager和一个标识字符串（TAG）
        dialogFragment.show(fragmentManager, "MeetingFileSelectDialog")
        return true
    }

    /**
     * Always returns 1 immediately, because the dialog is only queued. Whether it actually appears
     * depends on the activity check that runs later on the UI thread.
     */
    override fun openPrivilegeDialog(activity: FragmentActivity?, privilegeName: String?): Int {
        LogUtil.d(
            TAG, "openPrivilegeDialog | " +
                    "privilegeName=$privilegeName"
        )
        // Posting to the UI thread lets this method be called from any thread while the dialog is
        // still created on the main thread.
        ThreadManager.getInstance().runOnUi {
            if (activity != null) {
                MeetingSDKApp.getInstance().showInsufficientPrivilegeDialog(activity, privilegeName)
            } else {
                LogUtil.d(TAG, "openPrivilegeDialog | activity is null")
            }
        }
        return 1
    }

    override fun getMeetingUA(): String {
        // With no application available the method falls back to an empty string rather than null,
        // matching the non-null return type.
        val app = AppUtil.getApp()
        if (app != null) {
            var ua = MeetingBusinessUtil.genMeetingUA(
                app,
                MeetingSDKApp.getInstance().meetingUA
            )
             return ua
        }
        return ""
    }

    /**
     * Arguments are passed to ImageLoader unchecked, so its handling of a null activity, URL or
     * view decides the outcome; defaultResId is passed along unchanged.
     */
    override fun loadImage(
        activity: Activity?,
        url: String?,
        imageView: ImageView?,
        defaultResId: Int
    ) {
        LogUtil.d(
            TAG, "loadImage | " +
                    "url = $url"
        )
        ImageLoader.loadImage(
            activity,
            url,
            imageView,
            defaultResId
        )
    }

    // The members below keep the defaults of SDKFeatureDefaults.
    override fun getMeetingRoomScene(): Int = SDKFeatureDefaults.getMeetingRoomScene(this)
    override fun baseInitStart() = SDKFeatureDefaults.baseInitStart(this)
    override fun baseInitStartFinish() = SDKFeatureDefaults.baseInitStartFinish(this)
    override fun filePageFinish() = SDKFeatureDefaults.filePageFinish(this)
    override fun onCallingDialogShow() = SDKFeatureDefaults.onCallingDialogShow(this)
    override fun onCallingDialogHide() = SDKFeatureDefaults.onCallingDialogHide(this)
    /**
     * The call info is forwarded unchanged and may be null.
     */
    override fun onAcceptCall(callInfo: CallInfo?) = SDKFeatureDefaults.onAcceptCall(this, callInfo)
    override fun onRefuseCall(callInfo: CallInfo?) = SDKFeatureDefaults.onRefuseCall(this, callInfo)
    override fun isSupportRoomsCall(): Boolean = SDKFeatureDefaults.isSupportRoomsCall(this)
    override fun openCastPage(context: Context?) = SDKFeatureDefaults.openCastPage(this, context)
    override fun closeCastPage() = SDKFeatureDefaults.closeCastPage(this)
    override fun openSettingPage(context: Context?) = SDKFeatureDefaults.openSettingPage(this, context)
    /**
     * Returning the default's view means this feature supplies no contact picker view of its own.
     */
    override fun getContactPickerView(
        context: Context?, viewConfig: ContactPickerViewConfig?, contactPickerCallback: CPViewCallback?
    ): BaseSelectContactView? = SDKFeatureDefaults.getContactPickerView(this, context, viewConfig, contactPickerCallback)
    override fun showRecordOwnerSetDialog(activity: FragmentActivity?) = SDKFeatureDefaults.showRecordOwnerSetDialog(this, activity)
    override fun onThirdForbidInviteResponse(forbidInviteUserBeans: MutableList<ForbidInviteUserBean>?) =
        SDKFeatureDefaults.onThirdForbidInviteResponse(this, forbidInviteUserBeans)
    override fun openFilePreview(context: Context?, homePath: String?) = SDKFeatureDefaults.openFilePreview(this, context, homePath)
    /**
     * Unlike the getter below, this override takes a non-null Context, so callers must always
     * supply one.
     */
    override fun loadSecondaryScreenDefaultView(context: Context, view: View?) =
        SDKFeatureDefaults.loadSecondaryScreenDefaultView(this, context, view)
    override fun getSecondaryScreenDefaultView(context: Context?): View? = SDKFeatureDefaults.getSecondaryScreenDefaultView(this, context)
    override fun getSecondaryViewPreMeetingInfo(): PreMeetingInfo? = SDKFeatureDefaults.getSecondaryViewPreMeetingInfo(this)
}
