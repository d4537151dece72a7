/*
 * A dialog fragment for editing a title, prefilled with defaultTitle, that checks every edit
 * against a 200-character limit and a set of forbidden characters. Each check updates the hint
 * text, the confirm button, the clear icon and the input background together. The dialog has three
 * exits: discard calls onDiscard and closes, cancel only closes, and confirm re-checks the trimmed
 * text and passes it to onTitleChange. onCreateView binds the lateinit views that every helper
 * depends on, and onStart adds the dimmed, transparent window styling.
 */
package cn.norvavio.yun.meetingsdk.speech.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.speech.util.SpeechTextRes

/**
 * 语音转文字 - 编辑语音标题弹窗
 */
class SpeechTitleEditDialog(
    private val defaultTitle: String,
    private val callback: Callback?,
    private val isOverTime: Boolean
) : CommonDialogFragment() {

    companion object {
        const val TAG = "SpeechTitleEditDialog"
        /**
         * The limit is on String.length, which counts UTF-16 units. For example, 201 characters
         * fail and 200 pass.
         */
        const val MAX_TITLE_LENGTH = 200
        /**
         * Matches any single backslash, slash, asterisk, question mark, double quote, less-than,
         * greater-than or pipe. Because containsMatchIn is used, one such character anywhere
         * rejects the title, so "a/b" fails.
         */
        val SPECIAL_CHAR_PATTERN = Regex("[\\\\/*?\"<>|]")
    }

    interface Callback {
        fun onTitleChange(newTitle: String, isChange: Boolean)
        fun onDiscard()
    }

    /**
     * These are assigned only in onCreateView. A helper that runs before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var etTitle: EditText
    private lateinit var ivClear: ImageView
    private lateinit var tvHint: TextView
    private lateinit var tvConfirm: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtil.d(TAG, "onCreateView | defaultTitle=$defaultTitle isOverTime=$isOverTime")
        // The two-argument inflate attaches the layout to container when container is non-null. In
        // either case the lookups below find the views through the returned view.
        val root = inflater.inflate(
            MeetingSdkResources.layout.meetingsdk_layout_dialog_edit_title,
            container
        )

        etTitle = root.findViewById(MeetingSdkResources.id.edt_nickname)
        ivClear = root.findViewById(MeetingSdkResources.id.iv_clear)
        tvHint = root.findViewById(MeetingSdkResources.id.tv_tips)
        tvConfirm = root.findViewById(MeetingSdkResources.id.positive_textView)

        // 设置文本
        root.findViewById<TextView>(MeetingSdkResources.id.tv_title)?.text =
            SpeechTextRes.getString(
                MeetingSdkResources.string.meetingsdk_speech_edit_title_dialog_title,
                MeetingSdkResources.string.meetingsdk_speech_edit_title_dialog_title_2
            )

        root.findViewById<TextView>(MeetingSdkResources.id.tv_file_name_label)?.text =
            SpeechTextRes.getString(
                MeetingSdkResources.string.meetingsdk_speech_file_name_label,
                MeetingSdkResources.string.meetingsdk_speech_file_name_label_2
            )

        // 设置默认标题
        if (defaultTitle.isNotEmpty()) {
            // Places the cursor after the prefilled text.
            etTitle.setText(defaultTitle)
            etTitle.setSelection(defaultTitle.length)
        }

        // 初始化确认按钮和清除按钮状态
        updateConfirmButtonState(defaultTitle.isNotEmpty())
        updateClearButtonVisibility(defaultTitle.isNotEmpty())

        // Shows one of two neutral hints depending on isOverTime.
        showNormalTips()

        // 不保存按钮
        root.findViewById<TextView>(MeetingSdkResources.id.discard_textView).setOnClickListener {
            callback?.onDiscard()
            dismissAllowingStateLoss()
        }

        // 取消按钮
        root.findViewById<TextView>(MeetingSdkResources.id.negative_textView).setOnClickListener {
            dismissAllowingStateLoss()
        }

        tvConfirm.setOnClickListener {
            onConfirmClick()
        }

        // 清除按钮点击
        ivClear.setOnClickListener {
            // This triggers afterTextChanged with empty text, which shows the empty-title error,
            // disables confirm and hides this icon.
            etTitle.setText("")
        }

        // 输入实时校验
        etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every change, including programmatic ones such as the clear button.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                validateInput(text)
                updateClearButtonVisibility(text.isNotEmpty())
            }
        })

        // 输入框焦点变化背景色
        etTitle.setOnFocusChangeListener { _, hasFocus ->
            val ctx = context ?: return@setOnFocusChangeListener
            if (hasFocus) {
                etTitle.background = ContextCompat.getDrawable(ctx, MeetingSdkResources.drawable.meetingsdk_bg_edit_focused_2)
            } else {
                // 失焦时恢复基于校验结果的背景
                val text = etTitle.text.toString()
                if (text.length > MAX_TITLE_LENGTH || SPECIAL_CHAR_PATTERN.containsMatchIn(text)) {
                    etTitle.background = ContextCompat.getDrawable(ctx, MeetingSdkResources.drawable.meetingsdk_bg_edit_error_2)
                } else {
                    etTitle.background = ContextCompat.getDrawable(ctx, MeetingSdkResources.drawable.meetingsdk_bg_edit_normal_2)
                }
            }
        }

        return root
    }

    /**
     * 校验输入内容，更新提示文案和确认按钮状态
     */
    private fun validateInput(text: String) {
        context ?: return
        // The first failing rule wins. A 250-character title containing "*" reports the length
        // error only.
        val errorMsg = when {
            text.isEmpty() -> AppUtil.getString(MeetingSdkResources.string.meetingsdk_speech_title_empty_error)
            text.length > MAX_TITLE_LENGTH -> AppUtil.getString(MeetingSdkResources.string.meetingsdk_speech_title_length_error)
            SPECIAL_CHAR_PATTERN.containsMatchIn(text) -> AppUtil.getString(MeetingSdkResources.string.meetingsdk_speech_title_special_char_error)
            else -> null
        }

        if (errorMsg != null) {
            showErrorTips(errorMsg)
            updateConfirmButtonState(false)
            updateInputBackground(true)
        } else {
            showNormalTips()
            updateConfirmButtonState(true)
            updateInputBackground(false)
        }
    }

    private fun showErrorTips(msg: String) {
        val ctx = context ?: return
        tvHint.text = msg
        tvHint.setTextColor(ContextCompat.getColor(ctx, MeetingSdkResources.color.kd_color_text_error))
    }

    /**
     * The neutral hint chosen here is the same one set in onCreateView, so clearing an error
     * returns to the original message.
     */
    private fun showNormalTips() {
        val ctx = context ?: return
        if (isOverTime) {
            tvHint.text = AppUtil.getString(MeetingSdkResources.string.meetingsdk_speech_overtime_auto_pause_tips)
        } else {
            tvHint.text = AppUtil.getString(MeetingSdkResources.string.meetingsdk_speech_edit_title_tips)
        }
        tvHint.setTextColor(ContextCompat.getColor(ctx, MeetingSdkResources.color.kd_color_text_secondary))
    }

    private fun updateClearButtonVisibility(hasText: Boolean) {
        ivClear.visibility = if (hasText) View.VISIBLE else View.GONE
    }

    /**
     * A disabled button is also drawn at half opacity.
     */
    private fun updateConfirmButtonState(enabled: Boolean = false) {
        tvConfirm.isEnabled = enabled
        tvConfirm.alpha = if (enabled) 1.0f else 0.5f
    }

    /**
     * A valid input shows the focused or normal background depending on current focus, so the
     * style stays consistent with the focus listener.
     */
    private fun updateInputBackground(isError: Boolean) {
        val ctx = context ?: return
        if (isError) {
            etTitle.background = ContextCompat.getDrawable(ctx, MeetingSdkResources.drawable.meetingsdk_bg_edit_error_2)
        } else {
            if (etTitle.hasFocus()) {
                etTitle.background = ContextCompat.getDrawable(ctx, MeetingSdkResources.drawable.meetingsdk_bg_edit_focused_2)
            } else {
                etTitle.background = ContextCompat.getDrawable(ctx, MeetingSdkResources.drawable.meetingsdk_bg_edit_normal_2)
            }
        }
    }

    private fun onConfirmClick() {
        // The live check uses untrimmed text, but this check uses trimmed text. "   " passes the
        // live check, then fails here as empty. Showing an error here does not disable the button.
        val newTitle = etTitle.text.toString().trim()

        when {
            newTitle.isEmpty() -> {
                showErrorTips(AppUtil.getString(MeetingSdkResources.string.meetingsdk_speech_title_empty_error))
                return
            }
            newTitle.length > MAX_TITLE_LENGTH -> {
                showErrorTips(AppUtil.getString(MeetingSdkResources.string.meetingsdk_speech_title_length_error))
                return
            }
            SPECIAL_CHAR_PATTERN.containsMatchIn(newTitle) -> {
                showErrorTips(AppUtil.getString(MeetingSdkResources.string.meetingsdk_speech_title_special_char_error))
                return
            }
        }

        val changed = newTitle != defaultTitle
        // Passes the trimmed title, not the raw input.
        callback?.onTitleChange(newTitle, true)
        dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so its styling is set here. It gets a transparent
        // background and a 0.5 dim behind it.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.attributes = dialog?.window?.attributes?.apply { dimAmount = 0.5f }
    }
}
