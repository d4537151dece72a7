package cn.norvavio.yun.meetingsdk.ui.meeting.manager

import androidx.lifecycle.Lifecycle
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine
import java.lang.ref.WeakReference

/**
 * Process-wide view of the running meeting engine for code outside the meeting screen: whether
 * the floating video window shows, which user it shows, and whether the meeting page is resumed.
 */
object MeetingEnginePlugin {
    private var engineRef: WeakReference<MeetingEngine>? = null

    @JvmStatic
    var isFloatShow: Boolean = false

    @JvmStatic
    fun setMeetingEngine(engine: MeetingEngine?) {
        engineRef = if (engine == null) null else WeakReference(engine)
    }

    /** True while the engine's page is at least resumed. */
    @JvmStatic
    fun isResume(): Boolean {
        val owner = engineRef?.get()?.getViewLifecycleOwner() ?: return false
        return owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    /** The combined user whose camera the floating window shows: the current camera user. */
    @JvmStatic
    fun getFloatUser(): CombUser? {
        val camera = DataEngine.dataHelper.getCameraUser() ?: return null
        return DataEngine.dataHelper.getCombUserByAgoraId(camera.agoraUserId)
    }
}
