/*
 * Shows a non-cancelable sign-in dialog with a title, an optional action button and a countdown,
 * configured through arguments that the nested Builder packs. Tapping the action sends a sign
 * request through the shared SignViewModel, using its current sign id and the global user info.
 * The fragment observes the view model's result LiveData, shows a toast for each known status and
 * dismisses itself. The countdown also dismisses the dialog when it finishes. The companion's
 * instance field tracks the most recently built or created dialog.
 */
package com.sellelor.interaction.ui.dialog.sign

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.sellelor.common.baselib.extension.gone
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.SignUserReq
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.ui.dialog.redpacket.TransparentDialogFragment
import com.sellelor.interaction.ui.view.CountDownTimerView
import com.sellelor.interaction.vm.SignViewModel

class SignDialog : TransparentDialogFragment() {
    companion object {
        const val TITLE_MAIN = "TITLE_MAIN"
        const val ACTION_TEXT = "ACTION_TEXT"
        const val TIME_DUATION = "TIME_DUATION"
        const val TIME_PASSED = "TIME_PASSED"

        /**
         * Set in both Builder.build and onCreate. onDestroy clears it only if it still points at
         * the dying dialog, so a newer dialog's reference survives an older one's teardown.
         */
        var instance: SignDialog? = null
    }

    private lateinit var signViewModel: SignViewModel

    private var titleMain = ""
    private var actionText = ""
    private var timeDuation: Int = 0
    private var passedTime: Long = 0
    private lateinit var countDownTimer: CountDownTimerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        signViewModel = RealInteraction.signViewModel
        titleMain = arguments?.getString(TITLE_MAIN) ?: ""
        actionText = arguments?.getString(ACTION_TEXT) ?: ""
        // Bundle.getInt returns 0 for a missing key, so the elvis fallback only applies when
        // arguments itself is null; the same holds for getLong below.
        timeDuation = arguments?.getInt(TIME_DUATION) ?: 0
        passedTime = arguments?.getLong(TIME_PASSED) ?: 0L
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With cancelable off, the back press and outside taps do nothing. The dialog closes only
        // through the close button, the timer or a non-null sign result.
        setCancelable(false)
        LogUtil.i("Interaction", "sign start dialog has shown")
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = inflater.inflate(R_2.layout.gnet_layout_sign_dialog, container, false)
        // An empty title leaves the layout's default text in place rather than blanking it.
        if (!TextUtils.isEmpty(titleMain)) {
            val resultTitle: TextView = binding.findViewById(R_2.id.gnet_result_title_main)
            resultTitle.text = titleMain
        }
        if (!TextUtils.isEmpty(actionText)) {
            val action = binding.findViewById<AppCompatTextView>(R_2.id.gnet_result_action_txt)
                .apply {
                text = actionText
            }
            action.setNoDoubleClickListener {
                val signId = signViewModel.currentSignId
                // The double-bang throws if no user info is set at the moment of the tap, not when
                // the dialog is built.
                val userInfo = RealInteraction.userInfo!!
                signViewModel.signUser(SignUserReq(signId, userInfo))
            }
        } else {
            binding.findViewById<View>(R_2.id.gnet_result_action_txt).gone()
        }

        binding.findViewById<View>(R_2.id.gnet_result_close).setOnClickListener {
            dismiss()
        }
        countDownTimer = binding.findViewById(R_2.id.countDownTimer)
        countDownTimer.setTimeFinishListener {
            // Unlike dismiss(), this call does not throw if the timer fires after the fragment's
            // state was saved. It also bypasses the overridden dismiss, so no dismiss log line is
            // written.
            this@SignDialog.dismissAllowingStateLoss()
        }
        countDownTimer.setTimeDuation(timeDuation).start(passedTime)
        initObserver()
        return binding
    }

    private fun initObserver() {
        // Tying the observer to viewLifecycleOwner stops delivery once the view is destroyed.
        // Every non-null result dismisses the dialog, while a status outside the three listed
        // dismisses it without showing a toast.
        signViewModel.signResultLiveData.observe(viewLifecycleOwner) {
            val data = it.data
            if (data != null) {
                when (data) {
                    SignViewModel.SignResultStatus.SUCCESS -> {
                        IconToast.show(requireContext(), getString(R_2.string.sign_success))
                    }
                    SignViewModel.SignResultStatus.DUPLICATE_SIGN -> {
                        IconToast.show(requireContext(), getString(R_2.string.sign_duplicate))
                    }
                    SignViewModel.SignResultStatus.FAIL -> {
                        IconToast.show(requireContext(), getString(R_2.string.sign_failed))
                    }
                    else -> {}
                }
                dismiss()
            }
        }
    }

    override fun dismiss() {
        LogUtil.i("Interaction", "sign start dialog has dismiss")
        super.dismiss()
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    class Builder {
        private var titleMain = ""
        private var actionText = ""
        private var timeDuation: Int = 0
        private var passedTime: Long = 0

        fun setTitleMain(txt: String) = apply { titleMain = txt }

        fun setActionText(txt: String) = apply { actionText = txt }

        fun setTimeDuation(timeDuation: Int) = apply { this.timeDuation = timeDuation }

        fun setPassedTime(passedTime: Long) = apply { this.passedTime = passedTime }

        /**
         * The values travel as fragment arguments, so onCreate reads them back when the system
         * recreates the fragment. Defaults are an empty title, which keeps the layout text, an
         * empty action, which hides the button, and zero for both times.
         */
        fun build(): SignDialog {
            val bundle = Bundle()
            bundle.putString(TITLE_MAIN, titleMain)
            bundle.putString(ACTION_TEXT, actionText)
            bundle.putInt(TIME_DUATION, timeDuation)
            bundle.putLong(TIME_PASSED, passedTime)
            val dialog = SignDialog().apply {
                arguments = bundle
            }
            instance = dialog
            return dialog
        }
    }

    interface OnDialogClickListener {
        fun onActionBtnClicked()
        fun onClosed() {}
    }
}
