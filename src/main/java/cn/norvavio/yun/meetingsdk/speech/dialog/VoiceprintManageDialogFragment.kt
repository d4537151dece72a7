/*
 * Shows the user's voiceprint list in a dialog and passes the list's delete and add clicks to a
 * view model. The view model answers on two streams: a UI state that fills or clears the adapter,
 * and one-off effects that show toasts, open a delete confirmation, open the add or
 * privacy-consent dialogs, or invoke the caller's callbacks. Confirming a delete goes back to the
 * view model, and a finished add reloads the list. The view model is obtained in onCreate, before
 * the adapter's click lambdas and the observers can use it.
 */
package cn.norvavio.yun.meetingsdk.speech.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.speech.adapter.VoiceprintListAdapter
import cn.norvavio.yun.meetingsdk.speech.vm.VoiceprintManageViewModel
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintBean
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintManageEffect
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintManageState

/**
 * 声纹管理弹窗
 */
class VoiceprintManageDialogFragment(
    private val onVoiceprintChanged: (() -> Unit)? = null,
    private val onAllVoiceprintDeleted: (() -> Unit)? = null
) : VoiceprintBaseDialogFragment() {

    private lateinit var viewModel: VoiceprintManageViewModel
    private var adapter: VoiceprintListAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Kept so onDestroyView can dismiss the confirmation, which is a plain Dialog not tied to the
     * fragment's view.
     */
    private var shownDeleteDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[VoiceprintManageViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.meetingsdk_dialog_voiceprint_manage, container, false)
        view.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { dismissAllowingStateLoss() }
        // If the layout lacks this view, recyclerView stays null and the adapter is never
        // attached.
        recyclerView = view.findViewById<RecyclerView>(R.id.rv_voiceprint_list)?.apply {
            layoutManager = LinearLayoutManager(this@VoiceprintManageDialogFragment.context)
        }
        adapter = VoiceprintListAdapter(
            onDeleteClick = { bean -> viewModel.requestDelete(bean) },
            onAddClick = { viewModel.onAddClick() }
        )
        recyclerView?.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they are removed with the view and added
        // again for each new view, and the list is reloaded each time.
        observeViewModel()
        viewModel.loadList()
    }

    override fun onDestroyView() {
        // Without this, an open confirmation would outlive the view it belongs to.
        shownDeleteDialog?.dismiss()
        shownDeleteDialog = null
        super.onDestroyView()
    }

    private fun observeViewModel() {
        viewModel.uiStateLiveData.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is VoiceprintManageState.Loading -> { }
                is VoiceprintManageState.Loaded -> adapter?.submitData(state.list, state.isMaxReached)
                is VoiceprintManageState.Error -> {
                    // An error clears the list and reports isMaxReached as false before showing
                    // the message.
                    adapter?.submitData(emptyList(), false)
                    ToastUtil.showCenterToast(state.message)
                }
            }
        })
        viewModel.effectLiveData.observe(viewLifecycleOwner) { effect ->
            when (effect) {
                is VoiceprintManageEffect.ShowToast -> ToastUtil.showCenterToast(effect.message)
                is VoiceprintManageEffect.ShowDeleteConfirm -> showDeleteConfirmDialog(effect.bean, effect.isLast)
                is VoiceprintManageEffect.NavigateToAdd -> openAddVoiceprint()
                is VoiceprintManageEffect.NavigateToPrivacy -> openPrivacyConsent()
                is VoiceprintManageEffect.VoiceprintChanged -> onVoiceprintChanged?.invoke()
                is VoiceprintManageEffect.AllVoiceprintDeleted -> onAllVoiceprintDeleted?.invoke()
            }
        }
    }

    private fun openAddVoiceprint() {
        // When adding completes, the list is reloaded and the caller is told that voiceprints
        // changed.
        VoiceprintAddDialogFragment(1) {
            viewModel.loadList()
            onVoiceprintChanged?.invoke()
        }.show(childFragmentManager, "VoiceprintAddDialogFragment")
    }

    private fun openPrivacyConsent() {
        // Accepting the consent leads straight into the add flow.
        VoiceprintPrivacyDialogFragment(0) {
            openAddVoiceprint()
        }.show(childFragmentManager, "VoiceprintPrivacyDialogFragment")
    }

    private fun showDeleteConfirmDialog(bean: VoiceprintBean, isLast: Boolean) {
        // When the fragment is not attached to an activity, no dialog is shown and the delete is
        // not confirmed.
        val act = activity ?: return
        // isLast switches to a different warning for removing the final voiceprint.
        val message = if (isLast)
            getString(R.string.meetingsdk_speech_voiceprint_delete_last_confirm)
        else
            getString(R.string.meetingsdk_speech_voiceprint_delete_confirm)
        val deleteDialog = Dialog(act, android.R.style.Theme_Translucent_NoTitleBar)
        shownDeleteDialog = deleteDialog
        val deleteView = LayoutInflater.from(act).inflate(
            R.layout.meetingsdk_dialog_voiceprint_delete_confirm, null
        )
        deleteView.findViewById<TextView>(R.id.tv_confirm_message)?.text = message
        deleteView.findViewById<TextView>(R.id.tv_cancel)?.apply {
            text = getString(R.string.meetingsdk_speech_voiceprint_cancel)
            setOnClickListener { deleteDialog.dismiss() }
        }
        deleteView.findViewById<TextView>(R.id.tv_confirm)?.apply {
            text = getString(R.string.meetingsdk_speech_voiceprint_confirm)
            // The dialog closes first, and the result of confirmDelete arrives later through the
            // observers.
            setOnClickListener {
                deleteDialog.dismiss()
                viewModel.confirmDelete(bean)
            }
        }
        deleteDialog.setContentView(deleteView)
        // With both cancel paths turned off, the back key and outside touches do nothing, so only
        // the two buttons can close the dialog.
        deleteDialog.setCancelable(false)
        deleteDialog.setCanceledOnTouchOutside(false)
        deleteDialog.show()
    }

    companion object {
        const val TAG = "VoiceprintManageDialogFragment"
    }
}
