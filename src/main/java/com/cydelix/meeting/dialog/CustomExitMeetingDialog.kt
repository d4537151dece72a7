/*
 * Presents a full-screen bottom popup for ending the meeting, leaving it, or just closing, and it
 * resizes to the real screen size on creation and on every configuration change. The optional
 * Config decides whether ending is offered: when canEndMeeting is false, the second option is
 * hidden, the first is relabelled as leaving, and isCanEndMeeting carries that choice into the
 * first option's callback. Each option reports through ClickListener.onEndOrLeaveMeeting and then
 * dismisses, and every dismissal reaches ClickListener.onDismiss through doAfterDismiss.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration

import androidx.core.view.isVisible

import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.barrage.util.KeyboardHelper
import com.cydelix.chat.utils.isPortrait
import com.cydelix.tangmeeting.R_2
import com.cydelix.tangmeeting.databinding.GnetDialogExitMeetingBinding

/**
 * 离开或结束会议的弹窗
 */
class CustomExitMeetingDialog(
        private val context: Context,
        private val config: Config? = null,
        private val click: ClickListener
) : BottomPopupView(context) {
    private lateinit var binding: GnetDialogExitMeetingBinding
    /**
     * This stays true when config is null, so a dialog without a Config offers ending, while
     * passing Config() with its default of false removes it.
     */
    private var isCanEndMeeting = true

    /**
     * It reads binding, so it may only run after onCreate has bound the view.
     */
    private fun updateDialogSize() {
        val widthHeight = DisplayHelper.getRealScreenSize(context)
        val width = widthHeight[0]
        val height = DisplayHelper.getRealScreenSize(context)[1]
        binding.gnetStatusBar.isVisible = context.isPortrait()  // 横屏下，不需要statusBar,  但是会有一个导航栏
        getPopupContentView().let {
            val lp = it.layoutParams
            lp.width = width
            lp.height = height
            it.layoutParams = lp
        }
        // 适配虚拟按键（黑边）
        binding.gnetSpace.let {
            val lp = it.layoutParams
            // A value of -1 is MATCH_PARENT, so the spacer spans the full height.
            lp.height = -1
            // In landscape the spacer takes the navigation bar's size so content stays clear of
            // it; in portrait it shrinks to 1 pixel.
            lp.width =
                if (context.isPortrait()) 1 else KeyboardHelper.getNavigationBarHeightRoom(context)
            it.layoutParams = lp
        }
        binding.gnetLeaveMeetingDialogContent.layoutParams.width = width
        binding.gnetLeaveMeetingDialogContent.layoutParams.height = height
        LogUtil.d(TAG, "updateDialogSize::width=$width;height=$height")
    }

    override fun getImplLayoutId(): Int = R_2.layout.gnet_dialog_exit_meeting

    override fun onConfigurationChanged(newConfig: Configuration?) {  // 横竖屏间切换的适配
        super.onConfigurationChanged(newConfig)
        updateDialogSize()
    }

    override fun onCreate() {
        super.onCreate()
        binding = GnetDialogExitMeetingBinding.bind(popupImplView)
        updateDialogSize()
        config?.let {
            if (!config.canEndMeeting){
                isCanEndMeeting = false
                binding.gnetTvLeaveMeeting2.isVisible = false
                binding.gnetTvLeaveMeeting1.text = context.getString(R_2.string.gnet_meeting_leave)
            }
        }
        // This option ends the meeting when that is allowed and otherwise leaves, matching the
        // label set above.
        binding.gnetTvLeaveMeeting1.setNoDoubleClickListener {
            click.onEndOrLeaveMeeting(isCanEndMeeting)
            dismiss()
        }
        // This option is visible only when ending is allowed, and it always means leaving.
        binding.gnetTvLeaveMeeting2.setNoDoubleClickListener {
            click.onEndOrLeaveMeeting(false)
            dismiss()
        }
        binding.gnetIvMeetingClose.setNoDoubleClickListener { dismiss() }
        binding.gnetTvMeetingClose.setNoDoubleClickListener { dismiss() }
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        // When an option was tapped, onEndOrLeaveMeeting has already been called before this runs,
        // so the listener sees the choice first and the dismissal second.
        click.onDismiss()
    }

    interface ClickListener {
        fun onEndOrLeaveMeeting(isFinishMeeting: Boolean)
        fun onDismiss()
    }

    data class Config(
            var canEndMeeting: Boolean = false  // 是否有结束会议权限，有则展示离开和结束会议，没有只展示离开会议
    )

    companion object {
        private const val TAG = "CustomExitMeetingDialog"
    }
}
