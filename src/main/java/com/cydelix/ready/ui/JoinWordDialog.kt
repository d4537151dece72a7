/*
 * Shows a centered popup that asks for a join word and compares it with the expected one. The OK
 * button runs the check, and the cancel button reports a cancel and closes the popup. The callback
 * hears onJoin only on an exact match. On empty or wrong input the popup stays open and shows a
 * hint.
 */
package com.cydelix.ready.ui

import android.content.Context
import com.sellelor.common.popup.core.CenterPopupView
import com.cydelix.tangmeeting.AppResources
import com.cydelix.tangmeeting.databinding.GnetDialogJoinWordBinding

class JoinWordDialog(
    context: Context,
    private val joinWord: String?,
    private val callback: JoinWordCallBack
) : CenterPopupView(context) {

    private lateinit var binding: GnetDialogJoinWordBinding

    override fun getImplLayoutId(): Int = AppResources.layout.gnet_dialog_join_word

    override fun onCreate() {
        super.onCreate()

        binding = GnetDialogJoinWordBinding.bind(popupImplView)
        binding.gnetJoinWordTitle.requestFocus()

        binding.gnetJoinWordOk.setOnClickListener {
            checkJoinWord()
        }

        binding.gnetJoinWordCancel.setOnClickListener {
            callback.onJoinCancel()
            dismiss()
        }
    }

    private fun checkJoinWord() {
        val inputJoinWord = binding.gnetJoinWordEt.text?.toString()
        if (inputJoinWord.isNullOrEmpty()) {
            binding.gnetJoinWordHint.text = context.getString(AppResources.string.gnet_join_word_empty)
            return
        }

        // The comparison is exact and case-sensitive. If joinWord is null, no non-empty input can
        // match, so the error hint always shows.
        if (joinWord != inputJoinWord) {
            binding.gnetJoinWordHint.text = context.getString(AppResources.string.gnet_join_word_error)
        } else {
            callback.onJoin()
            dismiss()
        }
    }

    interface JoinWordCallBack {
        fun onJoin()
        fun onJoinCancel()
    }
}
