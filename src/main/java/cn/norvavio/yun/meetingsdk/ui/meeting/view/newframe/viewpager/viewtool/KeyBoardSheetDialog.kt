/*
 * A bottom sheet dialog for the chat input. Once shown, it focuses the input view and opens the
 * keyboard after 100 ms, fills the screen with a white status bar, and hands dismissal to the
 * owning ChatInputBottomSheet.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewtool

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

import cn.norvavio.yun.meetingbase.util.StatusBarUtil2
import cn.norvavio.yun.meetingsdk.widget.ChatInputView
import cn.norvavio.yun.meetingsdk.widget.FocusAndOpenKeyboardTask

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 键盘弹出框
 */
class KeyBoardSheetDialog(
    context: Context,
    themId: Int,
    fragment: ChatInputBottomSheet?
) : BottomSheetDialog(context, themId) {
    private var fragment: ChatInputBottomSheet? = fragment
    private var targetView: ChatInputView? = null


    init {
        setOnShowListener {
            // The target view is set by the fragment's onStart. If it is still null when the
            // dialog shows, no keyboard is opened.
            targetView?.let { view ->
                view.postDelayed(FocusAndOpenKeyboardTask(view), 100)
            }
        }
    }

    private fun setWindowParams(window: Window?, color: String, lightStatusBar: Boolean) {

        window?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // StatusBarUtil2.setActionBar is called only on API 23 and above, while the status
                // bar color is set on every level.
                StatusBarUtil2.setActionBar(this, lightStatusBar)
            }
            statusBarColor = Color.parseColor(color)
        }
    }

    override fun dismiss() {
        // Dismissal is delegated to the fragment, which hides the keyboard before closing.
        // Clearing both references makes a repeated call do nothing.
        fragment?.handleDismiss(targetView)
        fragment = null
        targetView = null


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            setWindowParams(this, "#FFFFFF", true)
            // The window is stretched to the full screen in both directions after the status bar
            // is styled.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun setTargetView(targetView: ChatInputView?) {
        this.targetView = targetView
    }
}
