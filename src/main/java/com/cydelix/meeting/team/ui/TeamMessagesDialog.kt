/*
 * Shows team broadcast messages in an expanded bottom sheet, switching between a RecyclerView and
 * an empty-page layout by the adapter's item count. Messages passed to setMessages are kept in
 * messageList and handed to the adapter in initView when the view is created. addMessage goes
 * straight to the adapter, so it needs the view to exist first. An orientation listener keeps the
 * list's side padding matched to the current orientation, and tapping an image message opens a
 * photo preview.
 */
package com.cydelix.meeting.team.ui

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.common.utils.LogUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.common.utils.getDp
import com.cydelix.media.GNetMedia
import com.cydelix.media.MediaHelper
import com.cydelix.meeting.broadcast.BroadcastImageData
import com.cydelix.meeting.broadcast.BroadcastUIMessage
import com.cydelix.meeting.team.adapter.TeamMessageContentViewClickListener
import com.cydelix.meeting.team.adapter.TeamMessagesAdapter
import com.cydelix.meeting.util.applyRtlLayout
import com.cydelix.tangmeeting.R

private const val TAG = "TeamMessagesDialog"

/**
 * Side padding of the list, computed once when the file loads; landscape uses the wider value.
 */
private val PADDING_HORIZONTAL_IN_LANDSCAPE = 40.getDp()
private val PADDING_HORIZONTAL_IN_PORTRAIT = 15.getDp()

class TeamMessagesDialog : BottomSheetDialogFragment(), TeamMessageContentViewClickListener {

    private lateinit var eventListener: OrientationEventListener

    private lateinit var rv: RecyclerView
    private lateinit var adapter: TeamMessagesAdapter
    // Read only in initView, so messages given through setMessages reach the adapter when the view
    // is created.
    private var messageList = arrayListOf<BroadcastUIMessage>()

    private lateinit var observer: DataSetChangeObserver
    private lateinit var clEmptyPage: ConstraintLayout

    companion object {
        fun show(fragmentManager: FragmentManager) {
            TeamMessagesDialog().show(fragmentManager, TeamMessagesDialog::class.simpleName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.GNetBottomSheetDialogTheme)
    }

    // Opens fully expanded, and skipCollapsed makes a downward drag hide the sheet instead of
    // stopping at a collapsed height.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> = dialog.behavior
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.skipCollapsed = true
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.gnet_layout_team_messages, container, false).also {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .init()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initOrientationEventListener()
        applyRtlLayout()
    }

    // Removes the observer and stops the orientation sensor callbacks; both are set up in
    // onViewCreated.
    override fun onDestroy() {
        super.onDestroy()
        adapter.unregisterAdapterDataObserver(observer)
        eventListener.disable()
    }

    private fun initView(view: View) {
        clEmptyPage = view.findViewById(R.id.cl_empty_page)
        rv = view.findViewById(R.id.rv)
        adapter = TeamMessagesAdapter(this)
        // Every adapter change runs updateLayout, so the empty page follows the item count.
        observer = object : DataSetChangeObserver() {
            override fun onChanged() {
                updateLayout()
            }
        }
        adapter.registerAdapterDataObserver(observer)
        rv.adapter = adapter
        rv.itemAnimator = null
        updatePadding()
        // Buffered messages are passed on only if there are any.
        if (messageList.isNotEmpty()) {
            adapter.setMessages(messageList)
        }
        // Run directly because the observer reacts only to later changes, so an empty list shows
        // the empty page from the start.
        updateLayout()
    }

    fun setMessages(messages: List<BroadcastUIMessage>) {
        LogUtil.i(TAG, "messages size: ${messages.size}, ${messages.map { it.message.timestamp }}")
        this.messageList.clear()
        this.messageList.addAll(messages)
    }

    fun addMessage(message: BroadcastUIMessage) {
        // Scrolls only when the adapter reports true; the 100 ms delay gives the new row time to
        // lay out before the list jumps to position 0.
        if (adapter.addMessage(message)) {
            rv.postDelayed({
                rv.scrollToPosition(0)
            }, 100L)
        }
    }

    // For example, 0 items shows the empty page and hides the list; 1 item does the reverse.
    private fun updateLayout() {
        val isDataEmpty = adapter.getItemCount() == 0
        clEmptyPage.visibility = if (isDataEmpty) View.VISIBLE else View.GONE
        rv.visibility = if (isDataEmpty) View.GONE else View.VISIBLE
    }

    private fun initOrientationEventListener() {
        // The sensor reports angles very often, so the padding is compared with the wanted value
        // first; for example, 15dp padding while landscape becomes 40dp, and matching padding is
        // left alone.
        eventListener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                // Re-pad only when the current padding no longer fits the orientation
                if (rv.paddingLeft != getPaddingSize()) {
                    updatePadding()
                }
            }
        }
        eventListener.enable()
    }

    private fun updatePadding() {
        // Left and right get the same value, while top and bottom stay as they are.
        rv.setPadding(getPaddingSize(), rv.paddingTop, getPaddingSize(), rv.paddingBottom)
    }

    private fun isLandScape(): Boolean {
        // Reads the orientation from the resource configuration, not the raw sensor angle.
        return requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun getPaddingSize(): Int {
        return if (isLandScape()) {
            PADDING_HORIZONTAL_IN_LANDSCAPE
        } else {
            PADDING_HORIZONTAL_IN_PORTRAIT
        }
    }

    override fun onImageMessageClick(imageData: BroadcastImageData) {
        // A missing url or name becomes an empty string before the media object is built.
        var url: String = imageData.url ?: ""
        var name: String = imageData.name ?: ""
        val media = GNetMedia(url, name)
        MediaHelper.previewPhoto(requireActivity(), media)
    }

    // Routes every item-range callback to the single abstract onChanged, so a subclass handles all
    // changes in one place.
    abstract class DataSetChangeObserver : RecyclerView.AdapterDataObserver() {

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            onChanged()
        }

        abstract override fun onChanged()
    }
}
