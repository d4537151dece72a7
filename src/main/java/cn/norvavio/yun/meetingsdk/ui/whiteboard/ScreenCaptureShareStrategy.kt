/*
 * Adapts the screen-share flow to the whiteboard share contract through two injected lambdas: one
 * requests a screen-share token, the other tears the share down. A private flag records a
 * successful request, and teardown runs only while it is set. Factories build the lambdas from a
 * meeting or share-cast engine.
 */
package cn.norvavio.yun.meetingsdk.ui.whiteboard

import android.content.Context
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngineBase
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.engine.ShareCastEngineBase

/**
 * 复用屏幕共享流程：通过请求屏幕共享 token 开始共享，停止时关闭屏幕共享。
 */
internal class ScreenCaptureShareStrategy(
    private val requestTokenAction: () -> Boolean,
    private val stopShareAction: () -> Unit
) : IWhiteboardShareStrategy {

    /**
     * Reflects only the token request result, set on success and cleared after teardown.
     */
    private var sharing = false

    override fun isSharing(): Boolean = sharing

    override fun startShare(context: Context, config: WhiteboardConfig) {
        LogUtil.d(TAG, "startShare: boardId=${config.boardId}")
        // A false result leaves sharing false, so a later stopShare does nothing.
        val ok = requestTokenAction()
        if (ok) {
            sharing = true
            return
        }
        LogUtil.e(TAG, "startShare failed: sendRequestRtcScreenTokenGet returned false")
    }

    override fun stopShare() {
        // Makes repeated stops no-ops and skips teardown when start never succeeded.
        if (!sharing) return
        LogUtil.d(TAG, "stopShare")
        stopShareAction()
        sharing = false
    }

    companion object {
        internal const val TAG = "ScreenCaptureShareStrategy"

        /**
         * The provider runs on each action, so the current engine is used; a null engine or plugin
         * counts as a failed request.
         */
        fun fromMeetingEngine(engineProvider: () -> MeetingEngineBase?): ScreenCaptureShareStrategy {
            return ScreenCaptureShareStrategy(
                requestTokenAction = { engineProvider()?.mScreenSharePlugin?.sendRequestRtcScreenTokenGet() == true },
                stopShareAction = {
                    val base = engineProvider()
                    base?.stopScreenShareServiceMySelf()
                    base?.stopScreenShare()
                }
            )
        }

        fun fromShareCastEngine(engineProvider: () -> ShareCastEngineBase?): ScreenCaptureShareStrategy {
            return ScreenCaptureShareStrategy(
                requestTokenAction = { engineProvider()?.sendRequestRtcScreenTokenGet() == true },
                stopShareAction = {
                    val base = engineProvider()
                    base?.stopScreenShareServiceMySelf()
                    base?.stopScreenShare()
                }
            )
        }
    }
}
