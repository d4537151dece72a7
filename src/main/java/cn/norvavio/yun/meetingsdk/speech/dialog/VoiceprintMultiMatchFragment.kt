/*
 * Shows the activity-wide list of invited voiceprint members in a five-column grid and lets the
 * user add members through the host's contact picker or remove them through a dialog. The view
 * model comes from the activity, so its invitedContacts list is shared with the activity's other
 * screens. Adding runs from the grid's add action through the host callback to onSelect and
 * addContacts. Removing runs through the dialog to removeContacts. The grid is redrawn only by the
 * observer on invitedContacts, never directly by these actions.
 */
package cn.norvavio.yun.meetingsdk.speech.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.contact.ContactsBean
import cn.norvavio.yun.meetingsdk.bean.contact.IContactsCallBack
import cn.norvavio.yun.meetingsdk.speech.adapter.VoiceprintMatchAdapter
import cn.norvavio.yun.meetingsdk.speech.ui.VoiceprintRemoveMemberDialogFragment
import cn.norvavio.yun.meetingsdk.speech.vm.VoiceprintMatchViewModel
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager

/**
 * 声纹多人匹配：展示参与人列表，点击 + 弹出联系人选择器，点击移除按钮弹出成员移除弹窗
 */
class VoiceprintMultiMatchFragment : Fragment() {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var voiceprintMatchVM: VoiceprintMatchViewModel
    private var adapter: VoiceprintMatchAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R_2.layout.meetingsdk_fragment_voiceprint_multi_match, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before observeContacts runs, because that method reads the view model
        // at once.
        voiceprintMatchVM =
            ViewModelProvider(requireActivity()).get(VoiceprintMatchViewModel::class.java)
        initRecyclerView(view)
        observeContacts()
    }

    private fun initRecyclerView(view: View) {
        val rv = view.findViewById<RecyclerView>(R_2.id.rv_voiceprint_members)
        rv.layoutManager = GridLayoutManager(context, 5)
        // The first lambda opens the contact picker and the second opens the removal dialog, in
        // the order the adapter's constructor takes them.
        adapter = VoiceprintMatchAdapter(
            { openContactsSelector() },
            { openRemoveDialog() }
        )
        rv.adapter = adapter
    }

    private fun observeContacts() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and no longer
        // reach its adapter.
        voiceprintMatchVM.invitedContacts.observe(viewLifecycleOwner) { members ->
            val selfId = MeetingSDKApp.getInstance().wpsUserIdLong
            // True only if someone other than the current user is listed: [self] gives false,
            // [self, A] gives true, and an empty list gives false.
            val showRemove = members.any { it.wpsUserid != selfId }
            adapter?.submitData(members, showRemove)
        }
    }

    private fun openContactsSelector() {
        // If the fragment is no longer attached to an activity, it does nothing.
        val activity = activity ?: return
        val callback = MeetingCallBackManager.getInstance().get()
        if (callback == null) {
            LogUtil.e(TAG, "openContactsSelector | IMeetingCallback is null")
            return
        }
        // Already-invited IDs are passed to the picker. A null list counts as no members.
        val existingIds = (voiceprintMatchVM.invitedContacts.value ?: emptyList()).map { it.wpsUserid }
        val handled = callback.openContactsSelectWidget(activity, true, existingIds, object : IContactsCallBack {
            override fun onError(errorCode: Int, errorMsg: String?) {
                LogUtil.e(TAG, "onError | code=$errorCode msg=$errorMsg")
            }

            override fun onSelect(dataList: MutableList<ContactsBean>?) {
                // The picker may answer after the fragment was removed; such results are dropped.
                if (!isAdded) return
                LogUtil.d(TAG, "onSelect | dataList size=${dataList?.size}")
                // A null or empty selection leaves the list unchanged.
                if (!dataList.isNullOrEmpty()) {
                    voiceprintMatchVM.addContacts(dataList)
                }
            }
        })
        if (!handled) {
            LogUtil.d(TAG, "openContactsSelector | host not implemented")
        }
    }

    /**
     * 弹出成员移除弹窗，展示可移除的成员列表（过滤掉当前用户自己），确认后移除。
     */
    private fun openRemoveDialog() {
        val selfId = MeetingSDKApp.getInstance().wpsUserIdLong
        // For example, [self, A, B] gives [A, B]. A null list gives an empty one.
        val removable = voiceprintMatchVM.invitedContacts.value?.filter { it.wpsUserid != selfId } ?: emptyList()
        // With no one but the current user to remove, no dialog is shown.
        if (removable.isEmpty()) return
        VoiceprintRemoveMemberDialogFragment().apply {
            setMembers(removable)
            setOnRemoveConfirmedListener { removed ->
                LogUtil.d(TAG, "onRemoveConfirmed | removed=${removed.size}")
                voiceprintMatchVM.removeContacts(removed)
            }
        }.show(childFragmentManager, "VoiceprintRemoveBS")
    }

    companion object {
        const val TAG = "VoiceprintMultiMatch"
    }
}
