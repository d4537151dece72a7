/*
 * Dialog fragment that lets the user edit a nickname and hands the confirmed value to a Callback.
 * onCreateView inflates the layout, wires a text watcher that shows the hint and dims the confirm
 * button while the field is empty, then prefills the field from the user's name. Confirm passes a
 * non-empty name to the callback and dismisses; cancel only dismisses. onStart makes the dialog
 * window background transparent so the layout's own background shows.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.setting.nickname

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment
import cn.norvavio.yun.meetingsdk.MeetingSdkResources

class NickNameEditDialog(
    private val user: CombUser?, private val callback: Callback?,
) : CommonDialogFragment() {

    /**
     * No-arg constructor for fragment recreation by the system; such an instance has no user to
     * prefill and no callback to notify.
     */
    constructor() : this(null, null)

    companion object {
        const val TAG = "NickNameEditDialog"
    }

    private lateinit var etNickname: EditText
    private lateinit var tvHint: TextView
    private lateinit var tvConfirm: TextView

    /**
     * Case-insensitive substring match against a fixed word list, so any nickname containing one
     * of the words counts.
     */
    private fun containsSensitive(text: String): Boolean {
        val sensitiveWords = listOf("xxx", "xxx2")
        return sensitiveWords.any { text.contains(it, ignoreCase = true) }
    }

    /**
     * Marks the field invalid (hint shown, error background) when the text is empty or contains a
     * listed word, otherwise hides the hint and restores the normal background.
     */
    private fun validate() {
        val text = etNickname.text.toString()
        if (text.isEmpty() || containsSensitive(text)) {
            tvHint.visibility = View.VISIBLE
            etNickname.background = ContextCompat.getDrawable(requireContext(),MeetingSdkResources.drawable.meetingsdk_bg_edit_error)
        } else {
            tvHint.visibility = View.GONE
            etNickname.background = ContextCompat.getDrawable(requireContext(),MeetingSdkResources.drawable.meetingsdk_edit_name_bg_selector)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            MeetingSdkResources.layout.meetingsdk_layout_dialog_edit_nickname,
            container
        )
        etNickname = view.findViewById(MeetingSdkResources.id.edt_nickname)
        tvHint = view.findViewById(MeetingSdkResources.id.tv_tips)
        tvConfirm = view.findViewById(MeetingSdkResources.id.positive_textView)
        tvConfirm.setOnClickListener {
            val nickName = etNickname.text.toString()
            // Empty input is ignored and the dialog stays open; a whitespace-only name still
            // passes this check.
            if (TextUtils.isEmpty(nickName)) return@setOnClickListener
            callback?.onNickNameChange(nickName)
            // dismissAllowingStateLoss lets the dialog close even after the host's state has been
            // saved.
            dismissAllowingStateLoss()
        }
        // Starts dimmed; the watcher raises it to full opacity once text exists. The alpha is only
        // visual, so the empty check above is what blocks an empty confirm.
        tvConfirm.alpha = 0.5f
        view.findViewById<TextView>(MeetingSdkResources.id.negative_textView).setOnClickListener {
            dismissAllowingStateLoss()
        }
        etNickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                // Empty text shows the hint and dims confirm but leaves the current background;
                // non-empty text hides the hint and resets the background to the normal selector.
                if (text.isEmpty()) {
                    tvHint.visibility = View.VISIBLE
                    tvConfirm.alpha = 0.5f
                } else {
                    tvConfirm.alpha = 1f
                    tvHint.visibility = View.GONE
                    etNickname.background = ContextCompat.getDrawable(
                        requireContext(),
                        MeetingSdkResources.drawable.meetingsdk_edit_name_bg_selector
                    )
                }
            }
        })
        // The watcher is already attached, so this setText fires it and a prefilled name enables
        // the confirm button and hides the hint.
        if (user != null) {
            if (!TextUtils.isEmpty(user.name)) {
                etNickname.setText(user.name ?: "")
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Receives the confirmed name, which is never empty.
     */
    interface Callback{
        fun onNickNameChange(newName:String)
    }
}
