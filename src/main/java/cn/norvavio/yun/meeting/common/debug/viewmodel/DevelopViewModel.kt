/*
 * The in-meeting flag is a plain field that the two isInMeeting overloads set and read, while the
 * branch is observable LiveData.
 */
package cn.norvavio.yun.meeting.common.debug.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 开发者调试页共享的状态：是否由会中打开，以及编辑中的 Web 服务分支。
 */
class DevelopViewModel : ViewModel() {

    private var inMeeting = false

    val mWebServerBranch = MutableLiveData<String>()

    fun isInMeeting(inMeeting: Boolean) {
        this.inMeeting = inMeeting
    }

    fun isInMeeting(): Boolean = inMeeting
}
