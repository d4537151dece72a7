/*
 * Shows a dialog page that lists hotwords and lets the user add, edit and delete them, with every
 * user action routed through HotwordManageViewModel instead of changing the list directly. The
 * ViewModel publishes two streams: a state stream (Loading, Loaded, Error) that drives the list
 * and the limit hint, and an effect stream whose events open toasts, a delete confirmation or an
 * input dialog. The confirmation and input dialogs report back by calling the ViewModel, which
 * then pushes a new state. Observers are attached in onViewCreated before loadConfig is called,
 * and any dialog still open is dismissed when the view is destroyed.
 */
package cn.norvavio.yun.meetingsdk.speech.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.speech.adapter.HotwordListAdapter
import cn.norvavio.yun.meetingsdk.speech.hotword.HotwordBean
import cn.norvavio.yun.meetingsdk.speech.hotword.HotwordManageEffect
import cn.norvavio.yun.meetingsdk.speech.hotword.HotwordManageState
import cn.norvavio.yun.meetingsdk.speech.vm.HotwordManageViewModel

/**
 * 热词管理页面
 * 使用 MVI 架构：HotwordManageViewModel + HotwordManageState + HotwordManageEffect
 */
class HotwordManageDialogFragment : VoiceprintBaseDialogFragment() {

    companion object {
        const val TAG = "HotwordManageDialogFragment"
    }

    /**
     * Created in onCreate with this fragment as the ViewModelProvider owner, so the same instance
     * is reused across view recreation while the fragment lives; it must exist before
     * onCreateView, whose adapter callbacks capture it.
     */
    private lateinit var viewModel: HotwordManageViewModel
    private var recyclerView: RecyclerView? = null
    private var adapter: HotwordListAdapter? = null
    private var tvLimitHint: TextView? = null
    /**
     * Hold the most recently opened dialog of each kind so onDestroyView can dismiss it; each show
     * call overwrites the reference, so only the last one of each kind is tracked.
     */
    private var shownConfirmDialog: Dialog? = null
    private var shownInputDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[HotwordManageViewModel::class.java]
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view =
                inflater.inflate(
                        R_2.layout.meetingsdk_dialog_hotword_manage,
                        container,
                        false
                )

        val ivBack = view.findViewById<ImageView>(R_2.id.iv_back)
        ivBack?.setOnClickListener { dismissAllowingStateLoss() }

        tvLimitHint = view.findViewById(R_2.id.tv_limit_hint)

        // 初始化RecyclerView和Adapter
        recyclerView = view.findViewById(R_2.id.rv_hotword_list)
        recyclerView?.layoutManager = LinearLayoutManager(context)

        // The adapter only forwards clicks to the ViewModel; opening a dialog happens later, only
        // if the ViewModel answers with an effect.
        adapter =
                HotwordListAdapter(
                        onEditClick = { bean -> viewModel.onEditClick(bean) },
                        onDeleteClick = { bean -> viewModel.requestDelete(bean) },
                        onAddClick = { viewModel.onAddClick() }
                )
        recyclerView?.adapter = adapter

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before loadConfig so the state it produces reaches
        // onStateChanged; they are tied to viewLifecycleOwner, so updates stop once the view is
        // destroyed.
        observeViewModel()
        viewModel.loadConfig()
    }

    override fun onDestroyView() {
        // Dismissing here keeps a dialog, created on the activity context, from outliving the view
        // that opened it; the references are cleared so a later call cannot reach a stale dialog.
        shownConfirmDialog?.dismiss()
        shownConfirmDialog = null
        shownInputDialog?.dismiss()
        shownInputDialog = null
        super.onDestroyView()
    }

    private fun observeViewModel() {
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) { state -> onStateChanged(state) }

        viewModel.effectLiveData.observe(viewLifecycleOwner) { effect -> onEffect(effect) }
    }

    private fun onStateChanged(state: HotwordManageState) {
        when (state) {
            is HotwordManageState.Loading -> {
                // 加载中状态不做处理
            }
            is HotwordManageState.Loaded -> {
                // The list and the isMaxReached flag go to the adapter together, and the hint
                // string is formatted with maxCount, e.g. a maxCount of 20 fills the string's
                // placeholder with 20.
                adapter?.submitData(state.list, state.isMaxReached)
                // 更新上限提示
                tvLimitHint?.text =
                        getString(
                                R_2.string.meetingsdk_speech_hotword_max_limit,
                                state.maxCount
                        )
            }
            is HotwordManageState.Error -> {
                // An error clears the list with the flag set to false and shows the message as a
                // toast; the limit hint keeps whatever text it last had.
                adapter?.submitData(emptyList(), false)
                ToastUtil.showCenterToast(state.message)
            }
        }
    }

    private fun onEffect(effect: HotwordManageEffect) {
        when (effect) {
            is HotwordManageEffect.ShowToast -> ToastUtil.showCenterToast(effect.message)
            is HotwordManageEffect.ShowDeleteConfirm -> showDeleteConfirmDialog(effect.bean)
            is HotwordManageEffect.ShowAddDialog -> showInputDialog(null)
            is HotwordManageEffect.ShowEditDialog -> showInputDialog(effect.bean)
        }
    }

    /** 展示删除确认弹窗 */
    private fun showDeleteConfirmDialog(bean: HotwordBean) {
        // Returns without showing anything when the fragment has no activity, since the dialog
        // needs it as its context.
        val ctx = activity ?: return
        val confirmView =
                LayoutInflater.from(ctx)
                        .inflate(
                                R_2.layout.meetingsdk_dialog_hotword_confirm,
                                null
                        )
        val tvMessage = confirmView.findViewById<TextView>(R_2.id.tv_message)
        val tvCancel = confirmView.findViewById<TextView>(R_2.id.tv_cancel)
        val tvConfirm = confirmView.findViewById<TextView>(R_2.id.tv_confirm)

        tvMessage.text =
                getString(R_2.string.meetingsdk_speech_hotword_delete_confirm)
        tvCancel.text =
                getString(R_2.string.meetingsdk_speech_voiceprint_cancel)
        tvConfirm.text =
                getString(R_2.string.meetingsdk_speech_voiceprint_confirm)

        val confirmDialog = Dialog(ctx)
        shownConfirmDialog = confirmDialog
        confirmDialog.setContentView(confirmView)
        confirmDialog.window?.apply {
            // A transparent window background lets the inflated layout draw its own shape; dim
            // amount 0.5 with FLAG_DIM_BEHIND darkens the screen behind by half, and the window
            // wraps its content at the center.
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0.5f)
            // 背景变暗
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = android.view.Gravity.CENTER
            attributes = lp
        }

        tvCancel.setOnClickListener { confirmDialog.dismiss() }
        tvConfirm.setOnClickListener {
            // Deletion happens only through confirmDelete here; Cancel just dismisses, leaving the
            // bean untouched.
            viewModel.confirmDelete(bean)
            confirmDialog.dismiss()
        }
        confirmDialog.show()
    }

    /** 展示新增/编辑输入弹窗 */
    private fun showInputDialog(existingBean: HotwordBean?) {
        val ctx = activity ?: return
        // A null bean means add mode; a non-null bean switches the title, prefills the text and
        // routes the result to updateHotword instead of addHotword.
        val isEdit = existingBean != null
        val inputView =
                LayoutInflater.from(ctx)
                        .inflate(
                                R_2.layout.meetingsdk_dialog_hotword_input,
                                null
                        )
        val tvDialogTitle =
                inputView.findViewById<TextView>(R_2.id.tv_dialog_title)
        val etHotword = inputView.findViewById<EditText>(R_2.id.et_hotword)
        val tvCharLimit = inputView.findViewById<TextView>(R_2.id.tv_char_limit)
        val tvCancel = inputView.findViewById<TextView>(R_2.id.tv_cancel)
        val tvConfirm = inputView.findViewById<TextView>(R_2.id.tv_confirm)

        tvDialogTitle.text =
                if (isEdit) {
                    getString(R_2.string.meetingsdk_speech_hotword_edit)
                } else {
                    getString(R_2.string.meetingsdk_speech_hotword_add)
                }

        // 设置字数限制展示
        tvCharLimit.text =
                getString(R_2.string.meetingsdk_speech_hotword_char_limit, 10)

        tvCancel.text =
                getString(R_2.string.meetingsdk_speech_voiceprint_cancel)
        tvConfirm.text =
                getString(R_2.string.meetingsdk_speech_voiceprint_confirm)

        // 编辑模式：预填已有文本
        if (isEdit) {
            etHotword.setText(existingBean?.word ?: "")
            // Puts the cursor after the prefilled text, e.g. a word of length 7 places it at index
            // 7, the end.
            etHotword.setSelection(etHotword.text.length)
        }

        val inputDialog = Dialog(ctx)
        shownInputDialog = inputDialog
        inputDialog.setContentView(inputView)
        inputDialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0.5f)
            // 背景变暗
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = android.view.Gravity.CENTER
            attributes = lp
        }

        tvCancel.setOnClickListener { inputDialog.dismiss() }
        tvConfirm.setOnClickListener {
            // Trimming makes whitespace-only input count as empty, e.g. "  abc " becomes "abc";
            // empty input sends nothing to the ViewModel, yet the dialog still closes.
            val word = etHotword.text.toString().trim()
            if (word.isNotEmpty()) {
                // Repeating the null check on existingBean lets Kotlin smart-cast it for .id; the
                // update is keyed by that id, not by the old word.
                if (isEdit && existingBean != null) {
                    viewModel.updateHotword(existingBean.id, word)
                } else {
                    viewModel.addHotword(word)
                }
            }
            inputDialog.dismiss()
        }
        inputDialog.show()
    }
}
