package cn.norvavio.yun.meetingbase.brimezo.call

/**
 * 自定义ContactPickerView
 */
data class ContactPickerViewConfig(
    /**
     * 呼叫按钮文字
     */
    var callBtnText: String? = null,

    /**
     * 取消按钮文字
     */
    var cancelBtnText: String? = null,

    /**
     * 禁用的
     */
    var disabledMembers: MutableList<ForbidInviteUserBean> = ArrayList(),

    )
