/*
 * Shows a picker for what to share in a meeting: screen, cloud document or whiteboard. Each option
 * row dismisses the dialog and then reports a fixed integer code to the listener: 0 for the screen
 * row, 1 for the document row and 2 for the whiteboard row. The close row only dismisses. After
 * the click handlers are set, each row's visibility is chosen from deployment flags, SDK config or
 * app-wide switches.
 */
package cn.norvavio.yun.meetingsdk.ui.sharecast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager
import cn.norvavio.yun.meeting.common.net.privatization.ServerEnvManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager
import cn.norvavio.yun.meetingsdk.widget.MeetingDialogFragment

/**
 * The listener is nullable, so every option row still dismisses the dialog when no listener was
 * given.
 */
class ShareCastTypeSelectDialog(private val listener: ICastTypeListener?) : MeetingDialogFragment() {
    /**
     * Holds the view inflated in onCreateView, so the later visibility steps can find the rows; it
     * is reassigned each time the view is created.
     */
    private var mRootView: View? = null

    // For the system's recreation after rotation or process restore; it has no listener, so an
    // option then only dismisses the dialog.
    constructor() : this(null)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent and attachToRoot false, so the dialog fragment attaches the
        // returned view itself and no parent layout params are applied.
        mRootView = inflater.inflate(MeetingSdkResources.layout.layout_dialog_cast_type, null, false)
        //屏幕共享
        mRootView?.apply {
            findViewById<View>(MeetingSdkResources.id.rl_screen)?.setOnClickListener {
                // Dismissal is requested before the callback runs; the AllowingStateLoss variant
                // does not throw when the host's state has already been saved.
                dismissAllowingStateLoss()
                listener?.callBack(0)
            }
        }
        //云文档的分享按钮
        mRootView?.apply {
            findViewById<View>(MeetingSdkResources.id.rl_docs)?.setOnClickListener {
                dismissAllowingStateLoss()
                listener?.callBack(1)
            }
        }
        //白板共享
        mRootView?.apply {
            findViewById<View>(MeetingSdkResources.id.rl_whiteboard)?.setOnClickListener {
                dismissAllowingStateLoss()
                listener?.callBack(2)
            }
        }
        // Cloud document sharing is hidden for privatized V7 deployments and overseas builds
        val isOverSeas = CommonApp.isOverseas()
        val isPrivatization = CommonApp.isPrivatization()
        LogUtil.d(TAG,"isPrivatization = $isPrivatization , isV7 = ${ServerEnvManager.isV7()} isOverseas =$isOverSeas")
        // Example: a privatized deployment that is not V7 and not overseas falls into the else
        // branch, so the document row stays visible.
        if ((CommonApp.isPrivatization() && ServerEnvManager.isV7()) || isOverSeas) {
            mRootView?.findViewById<View>(MeetingSdkResources.id.rl_docs)?.visibility = View.GONE
        } else {
            mRootView?.findViewById<View>(MeetingSdkResources.id.rl_docs)?.visibility = View.VISIBLE
        }

        mRootView?.findViewById<View>(MeetingSdkResources.id.tv_close)
            ?.setOnClickListener {
                dismissAllowingStateLoss()
            }

        // The screen row is shown only when the SDK switch and the function check for id 32 are
        // both true; either one false hides it.
        val isEnableShareScreen = SDKConfigManager.getInstance().isEnableShareScreen()
        val isShareScreenAvailable =
            FunctionConfigManager.instance.isFuncAvailable(32)
        LogUtil.d(TAG,
            "isEnableShareScreen = $isEnableShareScreen , isShareScreenAvailable = $isShareScreenAvailable")
        if (isEnableShareScreen && isShareScreenAvailable) {
            mRootView?.findViewById<View>(MeetingSdkResources.id.rl_screen)?.visibility =
                View.VISIBLE
        } else {
            mRootView?.findViewById<View>(MeetingSdkResources.id.rl_screen)?.visibility = View.GONE
        }

        // The whiteboard row depends on one app-wide flag only, with no deployment check.
        if (MeetingSDKApp.getInstance().isEnableWhiteboardShare) {
            mRootView?.findViewById<View>(MeetingSdkResources.id.rl_whiteboard)?.visibility = View.VISIBLE
        } else {
            mRootView?.findViewById<View>(MeetingSdkResources.id.rl_whiteboard)?.visibility = View.GONE
        }
        // Hidden rows keep their click listeners, but a GONE view cannot be tapped.
        return mRootView
    }

    companion object {
        const val TAG = "ShareCastTypeSelectDialog"
    }
}
