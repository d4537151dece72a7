/*
 * Shows a chat text input as a bottom sheet dialog over the meeting, sends the trimmed text to the
 * group chat through the engine's IM controller, and reports the input's screen position and draft
 * text to a host through CallBack. The view is inflated in onCreateView, wired in onViewCreated
 * and styled in onStart, where the dialog receives the input view. setListener must be called
 * before the view is created for the draft text to be prefilled. Both this fragment's dismiss and
 * the custom dialog's dismiss go through handleDismiss, which reports location (-1, -1), hides the
 * keyboard first and closes the sheet after a short delay.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewtool

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.annotation.MainThread

import cn.norvavio.yun.meetingbase.common.iInterface.BoolNotifyCallback
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.widget.ChatInputView
import cn.norvavio.yun.meetingsdk.widget.ClearFocusHideKeyboardTask

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 聊天输入框底部弹窗
 */
class ChatInputBottomSheet(private val engine: IMeetingEngine) : BottomSheetDialogFragment() {
    private var mRootView: View? = null
    private var inputView: ChatInputView? = null
    private var callBack: CallBack? = null
    /**
     * Last reported screen position of the input view. It starts at (0, 0), so a view first laid
     * out at the top-left corner is not reported until it moves.
     */
    private var location = intArrayOf(0, 0)

    /**
     * Runs on every layout pass of the input view, but notifies the host only when the screen
     * position actually changed.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val loc = IntArray(2)
        inputView?.getLocationOnScreen(loc)
        if (!location.contentEquals(loc)) {
            location = loc
            callBack?.inputViewLocation(location)
        }
    }

    private fun initView() {
        mRootView?.let { rootView ->
            inputView = rootView.findViewById(MeetingSdkResources.id.chat_input_view)
            inputView?.let {
                // Prefills the field with the host's draft text, or leaves it empty when no
                // callback is set yet.
                it.setText(callBack?.getInputTxt() ?: "")
            }
            inputView?.setClickSendListener(object : BoolNotifyCallback<String> {
                override fun success(result: String) :Boolean {
                    val imCtrl = engine.getIMCtrl()
                    // Without a network connection nothing is sent: a toast is shown and false is
                    // returned.
                    if (!engine.isNetConnected!!) {
                        ToastUtil.showCenterToast(
                            AppUtil.getString(
                                MeetingSdkResources.string.meetingsdk_network_error,
                                ""
                            )
                        )
                        return false
                    }
                    if (CommonUtil.isStrNotNull(result)) {
                        // Text is sent only when the IM controller exists and reports ready.
                        // Otherwise a not-ready toast is shown and false is returned.
                        if (imCtrl?.isReady == true) {

                            // Trims characters at or below the space code from both ends. The
                            // index walks forward until the first non-blank character fixes first,
                            // then the same loop moves last backward. For "  hi " first becomes 2,
                            // last drops from 4 to 3, and "hi" is sent.
                            var first = 0
                            var last = result.length - 1
                            var start = false
                            for (i in 0..last) {
                                val end = result[if (start) last else i] <= ' '
                                if (start) {
                                    if (!end)
                                        break
                                    --last
                                } else if (!end) {
                                    start = true
                                    first = i
                                } else {
                                    first = i + 1
                                }
                            }
                            imCtrl.sendMessageToGroup(result.subSequence(first, last + 1).toString())
                            callBack?.sentMessage()
                            // true is returned only on this path, after the message was handed to
                            // the IM controller and the host was notified.
                            return true
                        } else {
                            ToastUtil.showCenterToast(
                                AppUtil.getString(
                                    MeetingSdkResources.string.meetingsdk_chat_no_redy,
                                    ""
                                )
                            )
                        }

                    }
                    return false
                }

                override fun failed(msg: String):Boolean {
                    return false
                }
            })
            // Paired with the removal in handleDismiss.
            inputView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        }
    }

    /**
     * Routes the fragment's own dismiss through the keyboard-aware path instead of closing at
     * once.
     */
    override fun dismiss() {
        handleDismiss(inputView)
    }

    /**
     * Also called by KeyBoardSheetDialog.dismiss with its stored view. The location (-1, -1) tells
     * the host the input is no longer on screen. With no view there is no keyboard to hide, so the
     * sheet closes immediately. Otherwise focus is cleared and the keyboard hidden first, and
     * super.dismiss runs 100 ms later.
     */
    fun handleDismiss(targetView: ChatInputView?) {
        targetView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        callBack?.inputViewLocation(intArrayOf(-1, -1))
        if (targetView == null) {
            super.dismiss()
            return
        }
        targetView?.post(ClearFocusHideKeyboardTask(targetView))
        targetView?.postDelayed({
            super.dismiss()
        }, 100)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    @MainThread
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context the stock bottom sheet dialog is used. Otherwise the custom dialog
        // receives this fragment, so its dismiss can call back into handleDismiss.
        val dialog = if (context == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            KeyBoardSheetDialog(
                context!!,
                MeetingSdkResources.style.meetingsdk_commentBottomSheetStyle,
                this
            )
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the dialog hosts the returned view.
        mRootView = LayoutInflater.from(context)
            .inflate(MeetingSdkResources.layout.meetingsdk_input_bottom_sheet, null)
        return mRootView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Hands the current input text to the host on every dismissal. This is the counterpart of
        // getInputTxt, which prefills the field in initView.
        callBack?.dismissDialog(inputView?.getText() ?: "")
    }

    override fun onStart() {
        super.onStart()
        // Any exception thrown while styling the dialog is caught and dropped, so onStart still
        // returns normally.
        try {

            val dialog = getDialog() ?: return
            val window = dialog.window
            if (window != null) {
                // Dimming is removed both by a zero dim amount and by clearing FLAG_DIM_BEHIND
                // below, so whatever is behind the sheet stays undimmed.
                window.attributes = window.attributes?.also { it.dimAmount = 0f }
            }
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)

            if (dialog is KeyBoardSheetDialog) {
                // initView has already run in onViewCreated, so inputView is set here. The dialog
                // focuses it on show and passes it back when dismissing.
                dialog.setTargetView(inputView)

            }

            dialog.window?.let {
                it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                val view =
                    it.findViewById<FrameLayout>(MeetingSdkResources.id.design_bottom_sheet)
                // The sheet container is found by the Material bottom sheet id. Making it
                // transparent lets the inflated layout draw its own background, and
                // isFitToContents sizes the sheet to the layout's height.
                view.background = ColorDrawable(Color.TRANSPARENT)
                val behavior = BottomSheetBehavior.from(view)
                behavior.isFitToContents = true
            }
        } catch (e: Exception) {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun setListener(callBack: CallBack?) {
        this.callBack = callBack
    }

    companion object {
        const val TAG = "ChatInputBottomSheet"
    }

    interface CallBack {
        fun dismissDialog(inputText: String)
        fun getInputTxt(): String
        fun sentMessage()
        fun inputViewLocation(intArray: IntArray?)
    }


}
