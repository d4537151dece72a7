/*
 * A settings panel for speech features: a voiceprint recognition switch, entries for managing
 * voiceprints and hotwords, and an embedded voiceprint multi-match fragment. The recording flag
 * passed in through the arguments blocks the switch and the voiceprint-management entry while it
 * is set. SpeechSettingsViewModel holds the switch state and emits one-off effects (toast, privacy
 * consent, add voiceprint), which this fragment turns into toasts or child dialogs. Child dialog
 * callbacks report back to the ViewModel. The pendingSwitchAction flag stops the fragment's own
 * writes to the switch from re-entering its change listener.
 */
package cn.norvavio.yun.meetingsdk.speech.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.speech.vm.SpeechSettingsEffect
import cn.norvavio.yun.meetingsdk.speech.vm.SpeechSettingsViewModel

/**
 * 语音设置面板
 */
class SpeechSettingsDialogFragment : VoiceprintBaseDialogFragment() {

    companion object {
        const val TAG = "SpeechSettingsDialogFragment"
        private const val ARG_IS_RECORDING = "arg_is_recording"

        /**
         * The flag is stored in the arguments Bundle rather than a field, so it is still there
         * when the fragment is recreated; onCreateView reads it back.
         */
        fun newInstance(isRecording: Boolean): SpeechSettingsDialogFragment {
            return SpeechSettingsDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_RECORDING, isRecording)
                }
            }
        }
    }

    private var isRecording = false

    private lateinit var viewModel: SpeechSettingsViewModel

    private var switchVoiceprint: SwitchCompat? = null

    /**
     * True only while code sets isChecked itself. The change listener returns early then, so these
     * writes are not treated as user toggles.
     */
    private var pendingSwitchAction = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider is scoped to this fragment, so the ViewModel outlives view recreation of
        // this dialog.
        viewModel = ViewModelProvider(this)[SpeechSettingsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without arguments the panel behaves as not recording.
        isRecording = arguments?.getBoolean(ARG_IS_RECORDING, false) ?: false
        LogUtil.d(TAG, "onCreateView isRecording=$isRecording")
        val view = inflater.inflate(R.layout.meetingsdk_dialog_speech_settings, container, false)
        view.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        switchVoiceprint = view.findViewById(R.id.switch_voiceprint)
        switchVoiceprint?.setOnCheckedChangeListener { _, checked ->
            if (pendingSwitchAction) {
                return@setOnCheckedChangeListener
            }

            // While recording, the user's change is undone. For example, turning the switch on
            // (checked = true) sets it back to false with the listener suppressed, then shows the
            // toast. Without the guard, the revert would fire this listener again.
            if (isRecording) {
                LogUtil.d(TAG, "声纹识别开关被拦截：录音进行中")
                pendingSwitchAction = true
                switchVoiceprint?.isChecked = !checked
                pendingSwitchAction = false
                ToastUtil.showCenterToast(getString(R.string.meetingsdk_speech_voiceprint_recording_disabled))
                return@setOnCheckedChangeListener
            }
            // Only user toggles made while not recording reach the ViewModel.
            viewModel.onSwitchToggle(checked)
        }

        view.findViewById<View>(R.id.rl_manage_voiceprint)?.setOnClickListener {
            if (isRecording) {
                LogUtil.d(TAG, "管理声纹被拦截：录音进行中")
                ToastUtil.showCenterToast(getString(R.string.meetingsdk_speech_voiceprint_recording_disabled))
                return@setOnClickListener
            }
            openManageVoiceprint()
        }

        view.findViewById<View>(R.id.rl_hotword_manage)?.setOnClickListener {
            openHotwordManage()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are bound to the view lifecycle before loadSwitchState asks for the stored
        // value, so the switch is synced when the value arrives.
        observeViewModel()
        viewModel.loadSwitchState()
        initVoiceprintMultiMatch()
    }

    private fun initVoiceprintMultiMatch() {
        // 嵌入声纹多选组件
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_voiceprint_multi_match, VoiceprintMultiMatchFragment(), "VoiceprintMultiMatch")
            .commitAllowingStateLoss()
    }

    private fun observeViewModel() {
        viewModel.switchStateLiveData.observe(
            viewLifecycleOwner
        ) { enabled ->
            // 同步开关状态时不触发切换回调
            pendingSwitchAction = true
            // Throws if the LiveData emits null.
            switchVoiceprint?.isChecked = enabled!!
            pendingSwitchAction = false
        }
        viewModel.effectLiveData.observe(
            viewLifecycleOwner
        ) { effect ->
            when (effect) {
                is SpeechSettingsEffect.ShowToast -> {
                    ToastUtil.showCenterToast(effect.message)
                }

                is SpeechSettingsEffect.NavigateToPrivacy -> {
                    openPrivacyConsent()
                }

                is SpeechSettingsEffect.NavigateToAddVoiceprint -> {
                    openAddVoiceprint(0)
                }

                // A null effect is ignored.
                null -> {}
            }
        }
    }

    private fun openPrivacyConsent() {
        // The ViewModel is told about consent only through this callback.
        VoiceprintPrivacyDialogFragment(0) {
            viewModel.onConsentAgreed()
        }.show(childFragmentManager, "VoiceprintPrivacyDialogFragment")
    }

    private fun openAddVoiceprint(source: Int) {
        VoiceprintAddDialogFragment(source) {
            // Only source 0 notifies the ViewModel after a voiceprint is added. This class calls
            // it only with 0.
            if (source == 0) {
                viewModel.onVoiceprintAdded()
            }
        }.show(childFragmentManager, "VoiceprintAddDialogFragment")
    }

    private fun openHotwordManage() {
        HotwordManageDialogFragment().show(childFragmentManager, "HotwordManageDialogFragment")
    }

    private fun openManageVoiceprint() {
        VoiceprintManageDialogFragment(
            {
                // Lets the ViewModel react after voiceprints are changed in the management dialog.
                viewModel.onVoiceprintChanged()
            }
        ).show(childFragmentManager, "VoiceprintManageDialogFragment")
    }
}
