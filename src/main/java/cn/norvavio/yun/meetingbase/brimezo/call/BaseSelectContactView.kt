/*
 * Abstract FrameLayout base for contact-selection views; every subclass must take a replaceable
 * list of members to disable.
 */
package cn.norvavio.yun.meetingbase.brimezo.call

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 通讯录选择的基类view
 *
 * 增加对禁用列表的处理
 */
abstract class BaseSelectContactView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each entry names a member by id plus a type string.
     */
    abstract fun updateDisabledMembers(disabledMembers: MutableList<ForbidInviteUserBean>)
}
