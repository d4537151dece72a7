/*
 * Contract for a pluggable feature module covering file preview, file selection and sharing, call
 * invitations, reporting and privilege dialogs. The host starts it with init, passing an
 * IQSFeatureCB that declares the init success and failure hooks plus screen-share and activity
 * requests. File sharing and invitations each take their own callback through initFileShareWeight
 * and initInviteWeight. The methods of those callbacks match the open, select, call and share
 * operations declared here. Only isSupportPrivilegeDialog and openPrivilegeDialog have default
 * bodies, returning false and doing nothing, so implementers may leave them out.
 */
package com.cydelix.sdk.feature

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

@Keep
interface IQSFeaturePlugin {

    /**
     * Both pCode and cb are nullable, so implementations must cope with a missing code or host
     * callback.
     */
    fun init(context: Context?, pCode: String?, cb: IQSFeatureCB?)

    fun onNetworkConnected()

    /****************************************wps打开文件预览******************************************************************/
    fun openFilePreviewPage(container: FrameLayout)

    /**
     * Counterpart to openFilePreviewPage, which is handed the FrameLayout container to use.
     */
    fun closeFilePreviewPage()

    /**
     *  获取共享文档列表
     */
    fun getShareData(cb: IShareDataCB)
    /****************************************文件选择/文件分享******************************************************************/

    fun initFileShareWeight(cb: IQSFileShareCB)
    /**
     * 打开文件选择器
     */
    fun openFileSelectPage(activity: FragmentActivity)

    /**
     * Selection outcomes are declared on IQSFileShareCB as onFileSelectSuccess and
     * onFileSelectFail, with a code and message on failure.
     */
    fun closeFileSelectPage()

    /**
     * Takes a nullable activity, unlike openFileSelectPage, so an implementation has to handle a
     * null host.
     */
    fun openCallPage(activity: FragmentActivity?)

    /**
     * 根据分享权限判断是否分享文件
     */
    fun checkFileShare(shareFileData: ShareFileData, cb: IFileCheckCB)

    /**
     * 开启文件分享
     */
    fun startFileShare(shareFileData: ShareFileData)

    /**
     * 关闭文件分享
     */
    fun stopFileShare()

    /**
     * 文件分享开启状态
     */
    fun getFileShareState(): ShareFileData?

    /*******************************************打开通话集成页面*****************************************************************/

    fun initInviteWeight(cb: IQSInviteCB?)

    /**
     * 设置邀请通话参数，弹出通话选人界面
     */
    fun openInviteWeight(activity: FragmentActivity?)

    /**
     * Counterpart to openInviteWeight.
     */
    fun closeInviteWeight()

    /**
     * Nullable result, so callers must handle null separately from an empty list.
     */
    fun getInviteList(): List<QSInviteUserBean>?
    /**
     * 发起通话
     */
    fun phoneCall(users: List<QSInviteUserBean>?)

    /*******************************************举报*****************************************************************/
    /**
     * 是否支持举报
     */
    fun isSupportReport(): Boolean

    /**
     * 显示举报页面
     */
    fun showReportPage(activity: FragmentActivity?)

    /**
     * 是否支持共享文档渲染
     */
    fun isSupportShareDocumentRender(): Boolean

    /**
     * 是否支持开始分享文档
     */
    fun isSupportStartFileShare(): Boolean

    /*******************************************权益弹窗*****************************************************************/
    /**
     * 是否支持权益弹窗
     */
    fun isSupportPrivilegeDialog(): Boolean = false

    /**
     * 打开权益对话框
     */
    fun openPrivilegeDialog(activity: FragmentActivity?, key: PrivilegeKey) {
        // 默认实现为空
    }

    /**
     * Unlike the privilege members above, this has no default body, so every implementation must
     * provide it.
     */
    fun clickFilePermissionsManager()
/*******************************************销毁*****************************************************************/
    fun destroy()
}
