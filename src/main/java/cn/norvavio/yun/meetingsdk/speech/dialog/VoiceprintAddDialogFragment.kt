/*
 * Records a spoken script as a voiceprint and shows its upload, turning ViewModel states into
 * button text, warning, waveform and spinner. Taps on the action button read
 * viewModel.currentState to choose between starting, after a RECORD_AUDIO check or request, and
 * finishing. States, volumes, script text and one-shot effects arrive through four LiveData
 * streams observed on the view lifecycle. onStateChanged draws each state and onEffect shows
 * toasts or dismisses. The ViewModel is fetched in onCreate, before onCreateView binds click
 * listeners that call it.
 */
package cn.norvavio.yun.meetingsdk.speech.dialog

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.speech.ui.IOSBarWaveView
import cn.norvavio.yun.meetingsdk.speech.vm.VoiceprintAddViewModel
import cn.norvavio.yun.meetingsdk.speech.voiceprint.ErrorType
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintAddEffect
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintAddState

/**
 * 声纹添加弹窗。
 *
 * 功能：
 * - 展示声纹录制流程（录制中 / 上传中）
 * - 麦克风权限申请与处理
 * - 声纹使用协议入口
 *
 * 与 ViewModel 关系：
 * - 本弹窗仅负责 UI 展示、权限等 UI 细节
 * - 业务状态由 [VoiceprintAddViewModel] 统一管理
 */
class VoiceprintAddDialogFragment(
    /**
     * 来源，用于区分从“声纹管理页”还是“会中声纹切换弹窗”打开。
     * @see SOURCE_MANAGE
     * @see SOURCE_SWITCH
     */
    private val source: Int = SOURCE_SWITCH,
    private val onAddSuccessListener: (() -> Unit)? = null
) : VoiceprintBaseDialogFragment() {

    /**
     * onCreate copies the chosen SOURCE_ value into viewModel.source.
     */
    companion object {
        const val TAG = "VoiceprintAddDialogFragment"

        // 来源标识：从声纹切换页进入
        const val SOURCE_SWITCH = 0
        // 来源标识：从声纹管理页进入
        const val SOURCE_MANAGE = 1
    }

    /** 动作按钮：启动录制 / 完成录制 */
    private var actionBtn: TextView? = null
    /** 警告/错误提示文案控件 */
    private var warningTv: TextView? = null
    /** 被朗读的剧本文本控件 */
    private var readTextTv: TextView? = null
    /** 录制过程中的波形动画控件 */
    private var waveView: IOSBarWaveView? = null
    /** 停止录制后的上传中转圈 */
    private var uploadingProgress: View? = null

    /** 声纹添加业务 ViewModel */
    private lateinit var viewModel: VoiceprintAddViewModel

    /**
     * 麦克风权限申请启动器：
     * - 授权成功后立即调用 [VoiceprintAddViewModel.onStartClick] 进入录制状态
     * - 授权失败时展示居中 Toast 提示无麦克风权限
     */
    private val micPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                // 授权成功后立即执行录制流程，避免用户二次点击
                viewModel.onStartClick()
            } else {
                // On denial the ViewModel is not called, so its state is unchanged and the button
                // still offers to start.
                ToastUtil.showCenterToast(getString(MeetingSdkResources.string.meetingsdk_speech_voiceprint_mic_no_permission))
            }
        }

    /**
     * 订阅 ViewModel 暴露的状态与事件：
     * - [VoiceprintAddViewModel.uiStateLiveData] 驱动按钮/波形/提示文案等 UI 状态
     * - [VoiceprintAddViewModel.effectLiveData] 处理一次性副作用（Toast、关闭弹窗等）
     * - [VoiceprintAddViewModel.volumeLiveData] 驱动录音音量波形效果
     * - [VoiceprintAddViewModel.scriptTextLiveData] 设置朗读内容文案
     */
    private fun observeViewModel() {
        // The observer is kept in a local so that the same instance fills both the observer
        // argument and the last argument of observeWithIdentity.
        val stateObserver = Observer<VoiceprintAddState> { state ->
            onStateChanged(state)
        }
        LiveDataObserverHelper.observeWithIdentity(
            viewModel.uiStateLiveData,
            stateObserver,
            viewLifecycleOwner,
            stateObserver
        )
        // Effects come on their own stream, apart from states, so a toast or dismiss is handled as
        // an event and does not change what onStateChanged draws.
        viewModel.effectLiveData.observe(viewLifecycleOwner) { effect ->
            onEffect(effect)
        }
        val volumeObserver = Observer<Float> { volume ->
            // 仅在录制状态下更新波形
            if (viewModel.currentState is VoiceprintAddState.Recording) {
                // The check reads currentState as each volume arrives, so values delivered after
                // recording ends are dropped and the baseline set by Idle, Uploading or Error
                // stays.
                waveView?.feedVolume(volume)
            }
        }
        LiveDataObserverHelper.observeWithIdentity(
            viewModel.volumeLiveData,
            volumeObserver,
            viewLifecycleOwner,
            volumeObserver
        )
        // The script text is bound on its own stream, so it updates without waiting for a state
        // change.
        viewModel.scriptTextLiveData.observe(viewLifecycleOwner) { text ->
            readTextTv?.text = text
        }
    }

    private fun onEffect(effect: VoiceprintAddEffect) {
        // dismissAllowingStateLoss, unlike dismiss, does not throw when the fragment state is
        // already saved.
        when (effect) {
            is VoiceprintAddEffect.ShowToast -> ToastUtil.showCenterToast(effect.message)
            is VoiceprintAddEffect.DismissDialog -> dismissAllowingStateLoss()
        }
    }

    /**
     * 根据录入/上传状态驱动 UI 表现。
     *
     * 状态与 UI 的对应关系：
     * - Idle：
     *   - 按钮：展示“开始录制”
     *   - 重置波形，隐藏警告/转圈进度
     * - Recording：
     *   - 按钮：展示“完成”
     *   - 隐藏警告/转圈进度
     * - Uploading：
     *   - 按钮：置灰，文案为“上传中”
     *   - 展示转圈进度，重置波形
     * - Error：
     *   - 根据错误类型选择是否显示警告文案
     * - Success：
     *   - 通知上层添加成功
     * - Cancelled：
     *   - 不做处理
     */
    private fun onStateChanged(state: VoiceprintAddState) {
        // Every branch uses safe calls on the view fields, so a state that arrives while a widget
        // is null skips that update without failing.
        when (state) {
            is VoiceprintAddState.Idle -> {
                // Idle：只展示“开始录制”按钮，重置波形，隐藏警告 / 转圈进度
                actionBtn?.text =
                    getString(MeetingSdkResources.string.meetingsdk_speech_voiceprint_btn_start)
                actionBtn?.isEnabled = true
                warningTv?.visibility = View.GONE
                uploadingProgress?.visibility = View.GONE
                waveView?.setBaseline()
            }

            is VoiceprintAddState.Recording -> {
                // Recording：按钮切换为“完成”
                actionBtn?.text =
                    getString(MeetingSdkResources.string.meetingsdk_speech_voiceprint_btn_finish)
                actionBtn?.isEnabled = true
                warningTv?.visibility = View.GONE
                uploadingProgress?.visibility = View.GONE
            }

            is VoiceprintAddState.Uploading -> {
                // Uploading：禁用按钮，展示转圈进度，重置波形
                actionBtn?.text =
                    getString(MeetingSdkResources.string.meetingsdk_speech_voiceprint_btn_uploading)
                actionBtn?.isEnabled = false
                uploadingProgress?.visibility = View.VISIBLE
                // Uploading does not touch warningTv; on the normal Recording to Uploading path,
                // Recording has already hidden it.
                waveView?.setBaseline()
            }

            is VoiceprintAddState.Error -> {
                // Error：根据错误类型决定是否显示警告文案
                actionBtn?.text =
                    getString(MeetingSdkResources.string.meetingsdk_speech_voiceprint_btn_start)
                // The button is re-enabled with start text, so the click handler routes the next
                // tap through requestStartRecording, as it does from Idle.
                actionBtn?.isEnabled = true
                uploadingProgress?.visibility = View.GONE
                waveView?.setBaseline()

                // For example, a TIMEOUT error shows state.message under the button, while any
                // type not listed hides the warning and shows only the reset button.
                when (state.type) {
                    // 这些错误类型需要明确告知用户原因
                    ErrorType.TIMEOUT,
                    ErrorType.SIMILARITY_FAILED,
                    ErrorType.AUDIO_TOO_LONG -> {
                        warningTv?.text = state.message
                        warningTv?.visibility = View.VISIBLE
                    }
                    else -> {
                        warningTv?.visibility = View.GONE
                    }
                }
            }

            is VoiceprintAddState.Success -> {
                // Success：录入成功，通知宿主（会中切换页或管理页）执行后续操作
                onAddSuccessListener?.invoke()
            }

            is VoiceprintAddState.Cancelled -> {
                // Cancelled：无需处理
            }
        }
    }

    private fun openPrivacyView() {
        // Showing it on childFragmentManager ties the privacy dialog to this dialog's lifecycle.
        val dialog = VoiceprintPrivacyDialogFragment(1)
        dialog.show(childFragmentManager, "VoiceprintPrivacyDialogFragment")
    }

    private fun requestStartRecording() {
        // If the fragment is no longer attached, the tap is ignored and no permission request is
        // made.
        val context = context ?: return
        // With the permission already granted, recording starts at once; otherwise the launcher
        // asks, and its callback calls onStartClick only on a grant.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            == PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.onStartClick()
        } else {
            micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment, so it keeps its state across configuration
        // changes. The source is passed in only on first creation, so a recreated fragment keeps it.
        viewModel = ViewModelProvider(this)[VoiceprintAddViewModel::class.java]
        if (savedInstanceState == null) {
            viewModel.source = source
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            MeetingSdkResources.layout.meetingsdk_dialog_voiceprint_add,
            container,
            false
        )

        view.findViewById<View>(MeetingSdkResources.id.iv_close)?.setOnClickListener {
            // In this class the dialog is only dismissed when a DismissDialog effect arrives, so
            // closing depends on the ViewModel emitting one.
            viewModel.onCloseClick()
        }

        // A missing id leaves its field null, and every later use goes through a safe call, so
        // that part of the UI is silently not updated.
        actionBtn = view.findViewById(MeetingSdkResources.id.tv_action_btn)
        warningTv = view.findViewById(MeetingSdkResources.id.tv_warning)
        readTextTv = view.findViewById(MeetingSdkResources.id.tv_read_text)
        waveView = view.findViewById(MeetingSdkResources.id.wave_view)
        uploadingProgress = view.findViewById(MeetingSdkResources.id.pb_uploading)

        actionBtn?.setOnClickListener {
            // Dispatch uses the ViewModel's current state rather than the button text: Idle or
            // Error starts, Recording finishes, and Uploading, Success or Cancelled ignore the
            // tap.
            when (viewModel.currentState) {
                is VoiceprintAddState.Idle,
                is VoiceprintAddState.Error -> {
                    requestStartRecording()
                }
                is VoiceprintAddState.Recording -> {
                    // Finishing hands the recording to the ViewModel; the button and spinner
                    // change only when the resulting state is drawn.
                    viewModel.onFinishClick()
                }
                else -> Unit
            }
        }

        view.findViewById<TextView>(MeetingSdkResources.id.tv_privacy_link)?.setOnClickListener {
            openPrivacyView()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers attach here with viewLifecycleOwner, after onCreateView has bound the views,
        // so later states find their widgets. They are dropped when the view is destroyed and
        // re-added with a new view. The live data never replays the current state (Idle at first),
        // so it is drawn here.
        observeViewModel()
        // Drawing the current state right after observing also restores the right widgets when the
        // view is recreated in the middle of recording or uploading.
        onStateChanged(viewModel.currentState)
    }

}
