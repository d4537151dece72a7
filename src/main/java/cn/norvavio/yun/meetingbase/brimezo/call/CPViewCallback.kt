/*
 * Callback that reports a picker's selected users, possibly null, or its cancellation.
 */
package cn.norvavio.yun.meetingbase.brimezo.call

interface CPViewCallback {
    /**
     * 当用户选择完联系人后
     */
    fun onUserListSelected(dataList: List<InviteUserBean>?)

    /**
     * 点击取消按钮后，回调该方法
     */
    fun onCancel()
}
