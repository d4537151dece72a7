/*
 * Hosts the meeting's bottom toolbar. Items live in an inner linear container, sorted by item key,
 * and can be looked up or removed by key. Screen points are derived for the more, video and voice
 * items. A document-share notice area is driven by setWpsDocShareView, which init calls once to
 * hide it. The whole toolbar is visible only when the meeting config asks for a foot bar.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.cydelix.meeting.view.toolbar.ToolBarItem
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R_2

class MeetingToolBar : FrameLayout {
    companion object {
        const val TAG = "MeetingToolBar"
    }

    private lateinit var toolbarItemContainer: LinearLayout
    private lateinit var clWpsDocShare: ConstraintLayout
    private lateinit var tvWpsDocShare: TextView
    private lateinit var tvFilePermissionsManager: TextView
    private lateinit var tvStopWpsDocShare: TextView

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * All three constructors route here, so the lateinit views are bound before any public method
     * can run.
     */
    private fun init(context: Context) {
        val rootView =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R_2.layout.gnet_layout_meeting_bottom_area, this)
        toolbarItemContainer = rootView.findViewById(R_2.id.gnet_meeting_toolbar_item_container)

        clWpsDocShare = rootView.findViewById(R_2.id.clWpsDocShare)
        tvWpsDocShare = rootView.findViewById(R_2.id.tvWpsDocShare)
        tvFilePermissionsManager = rootView.findViewById(R_2.id.tvFilePermissionsManager)
        tvStopWpsDocShare = rootView.findViewById(R_2.id.tvStopWpsDocShare)

        val meetingReq = ConfigService.getMeetingReq()
        // A missing meeting request counts as no foot bar, so the toolbar starts hidden.
        visibility = if (meetingReq?.isShowFootBar == true) View.VISIBLE else View.GONE

        setWpsDocShareView(false, false, "")
    }

    /**
     * add toolbar item to MeetingToolBar
     */
    fun addItem(toolBarItem: ToolBarItem) {
        // Inserts before the first existing item with a larger key, so items stay in ascending
        // order and an item whose key equals an existing one goes after it. For keys 1, 2, 6, a
        // new key 3 lands at index 2, and an empty container takes it at index 0.
        val itemContainer = toolbarItemContainer
        val childCount: Int = itemContainer.childCount
        var index = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                // Every child of the container is expected to be a ToolBarItem, because any other
                // view here would make this cast throw.
                val existedItem = itemContainer.getChildAt(i) as ToolBarItem
                if (toolBarItem.getItemKey() < existedItem.getItemKey()) {
                    index = i
                    break
                }
            }
        }
        itemContainer.addView(toolBarItem, index,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                // Equal weight makes the items split the container's space evenly along its
                // orientation.
                weight = 1f
            })
    }

    /**
     * get coordinate of "more" button
     */
    fun getMoreBtnPosition(): Point? {
        // Key 6 is the more item, and without it no position is returned. The point is the item's
        // horizontal centre and bottom edge in its parent container's coordinates: left 200 and
        // width 100 give x 250.
        val moreToolItem = getToolItemByKey(6) ?: return null
        val point = Point()
        point.x = moreToolItem.left + moreToolItem.width / 2
        point.y = moreToolItem.bottom
        return point
    }

    /**
     * get target toolbar item by key
     */
    fun getToolItemByKey(key: Int): ToolBarItem? {
        // Returns the first child with a matching key, or null when none matches or the container
        // is empty.
        return toolbarItemContainer.children.firstOrNull { view -> return@firstOrNull if (view is ToolBarItem) view.getItemKey() == key else false } as? ToolBarItem
    }

    /**
     * get coordinate of "video" button
     */
    fun getVideoBtnPosition(): Point? {
        // Same centre-bottom point as the more button, for the item with key 2.
        val videoToolItem = getToolItemByKey(2) ?: return null
        val point = Point()
        point.x = videoToolItem.left + videoToolItem.width / 2
        point.y = videoToolItem.bottom
        return point
    }

    /**
     * get coordinate of "voice" button
     */
    fun getVoiceBtnPosition(): Point? {
        // Uses the item with key 1, with the same centre-bottom point.
        val memberToolItem = getToolItemByKey(1) ?: return null
        val point = Point()
        point.x = memberToolItem.left + memberToolItem.width / 2
        point.y = memberToolItem.bottom
        return point
    }

    /**
     * remove target toolbar item by key
     */
    fun removeToolItemByKey(key: Int) {
        val itemContainer = toolbarItemContainer
        // Only the first match is removed, and a key with no match leaves the container unchanged.
        val matchedItem = itemContainer.children.firstOrNull { view ->
            return@firstOrNull if (view is ToolBarItem) {
                view.getItemKey() == key
            } else false
        }
        if (matchedItem != null) {
            itemContainer.removeView(matchedItem)
        }
    }

    fun setWpsDocShareView(visible: Boolean, isSelfShare: Boolean, userName: String?) {
        // The stop control follows isSelfShare alone, whatever visible is.
        clWpsDocShare.visibility = if (visible) View.VISIBLE else View.GONE
        tvStopWpsDocShare.visibility = if (isSelfShare) View.VISIBLE else View.GONE
        tvWpsDocShare.visibility = if (visible) View.VISIBLE else View.GONE
        val noticeTxt = tvWpsDocShare.context.getString(R_2.string.wps_doc_share_who)
        // The notice text is the localized template filled with userName, and it is updated even
        // when the notice is hidden.
        tvWpsDocShare.text = String.format(noticeTxt, userName)
        // The permissions entry shows only when the feature plugin reports that the user can
        // manage files. No plugin or no share state hides it.
        val isCanManagerFile = TangInterface.featurePlugin?.getFileShareState()?.isCanManagerFile ?: false
        tvFilePermissionsManager.visibility = if (!isCanManagerFile) View.GONE else View.VISIBLE
    }

    /**
     * Sets the left selector background on the first child
     * and the right selector background on the last child.
     */
    fun updateItemBackground() {
        // Works on this frame's direct children, and with fewer than two it changes no background.
        val count = childCount
        if (count < 2) {
            return
        }
        getChildAt(0).setBackgroundResource(R_2.drawable.gnet_meeting_toolbar_left_selector)
        getChildAt(count - 1).setBackgroundResource(R_2.drawable.gnet_meeting_toolbar_right_selector)
    }
}
