/*
 * Builds the meeting toolbar's buttons and keeps them in step with meeting state. onBind adds the
 * audio, video and more items, and adds the share and user-list items only when ConfigService
 * flags allow. It then subscribes to view-model streams, and each room, role, template or
 * share-enable change calls updateToolItem, which checks the same flags again and adds or removes
 * items. Each item has an integer key, and removeToolItemByKey uses that key to take it off the
 * bar. A non-null item field marks an item that is currently on the bar, and every click is routed
 * through the optional ToolBarItemClickHandler.
 */
package com.cydelix.degelate.toolbar

import com.sellelor.common.base.ItemClickListener
import com.sellelor.common.utils.LogUtil
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.AudioStateMapper
import com.cydelix.degelate.base.ShareState
import com.cydelix.degelate.base.VideoState
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.view.toolbar.AudioItem
import com.cydelix.meeting.view.toolbar.MoreToolItem
import com.cydelix.meeting.view.toolbar.ShareDocItem
import com.cydelix.meeting.view.toolbar.ShareItem
import com.cydelix.meeting.view.toolbar.ToolBarItemData
import com.cydelix.meeting.view.toolbar.UserListItem
import com.cydelix.meeting.view.toolbar.VideoItem
import com.cydelix.meeting.vm.AudioViewModel
import com.cydelix.meeting.vm.ShareViewModel
import com.cydelix.meeting.vm.VideoViewModel
import com.cydelix.service.ConfigService
import com.cydelix.service.room.RoomStateViewModel
import com.cydelix.service.video.VideoStatus
import com.cydelix.tangmeeting.R_2
import com.cydelix.user.vm.UserViewModel

/**
 * @Title: 会议工具条
 */
class MeetingToolBarViewDelegate constructor(private val meetingToolBar: MeetingToolBar,
                                             private val itemClickHandler: ToolBarItemClickHandler? = null)
    : BaseViewDelegate() {

    companion object {
        const val TAG = "MeetingToolBarViewDelegate"
    }

    /**
     * Each view model is fetched through getViewModel on first access, which happens once onBind
     * subscribes to it.
     */
    private val videoViewModel by lazy {
        getViewModel(VideoViewModel::class.java)
    }

    private val audioViewModel by lazy {
        getViewModel(AudioViewModel::class.java)
    }

    private val shareViewModel by lazy {
        getViewModel(ShareViewModel::class.java)
    }

    private val userViewModel by lazy {
        getViewModel(UserViewModel::class.java)
    }

    private val roomStateViewModel: RoomStateViewModel by lazy {
        getViewModel(RoomStateViewModel::class.java)
    }

    /**
     * A non-null field means the item is on the bar, and the unbind functions clear it so a later
     * bind can add the item again. The keys are audio 1, video 2, share 3, user list 4, doc share
     * 5 and more 6.
     */
    private var audioItem: AudioItem? = null
    private var videoItem: VideoItem? = null
    private var shareItem: ShareItem? = null
    private var userListItem: UserListItem? = null
    private var moreToolItem: MoreToolItem? = null
    private var shareDocItem: ShareDocItem? = null

    /**
     * An item's own callback runs only when onClickIntercept returns true. A false result, or no
     * handler at all, makes the click do nothing.
     */
    interface ToolBarItemClickHandler {
        fun onAudioItemHandled()
        fun onVideoItemHandled()
        fun onShareItemHandled(shareState: ShareState)
        fun onUserItemHandled()
        fun onMoreToolItemHandled()
        fun onDocShareItemHandled()
        fun onClickIntercept(): Boolean
    }

    /**
     * Items are created in order: audio, video, optional share, optional user list, then more.
     * After that come the background update and the subscriptions.
     */
    override fun onBind() {
        bindAudioItem()
        bindVideoItem()
        var serviceConfig = ConfigService
        // The share item needs showShare plus at least one of desktop, whiteboard or WPS-document
        // sharing. It is the same test updateToolItem uses.
        if(serviceConfig.showShare()){
            if(serviceConfig.canShareDesktop()
                || serviceConfig.canShareWhiteboard()
                || serviceConfig.canShareWpsDoc()){
                bindShareItem()
            }
        }
        if(serviceConfig.enableUserList()){
            bindUserListItem()
        }
        bindMoreToolItem()
        // This runs only here, after the first set of items. Items added or removed later by
        // updateToolItem do not trigger it again.
        meetingToolBar.updateItemBackground()
        observeVideoChange()
        observeMasterChange()
        // A change in share enablement or in room id both lead to the same re-check of the
        // optional items.
        roomStateViewModel.shareEnable.observe(this) {
            updateToolItem()
        }
        roomStateViewModel.roomIdChange.observe(this) {
            updateToolItem()
        }
    }

    private fun observeMasterChange() {
        // Master changes, role changes and custom-template changes are all handled the same way,
        // because each one may change the ConfigService flags.
        userViewModel.masterChangeResult.observe(this) {

            updateToolItem()
        }
        userViewModel.userRoleChangeEvent.observe(this) {
            updateToolItem()
        }
        userViewModel.userCustomTemplateChanged.observe(this){
            updateToolItem()
        }
    }

    private fun observeVideoChange() {
        // NO_AUTH removes the video item and stops there. Any other status first adds the item
        // back if it is missing, then sets its state. For example, NO_AUTH followed by ON removes
        // the item, then adds a new one and shows it as ON.
        videoViewModel.videoControlResult.observe(this) { status->
            if (status == VideoStatus.NO_AUTH) {
                unbindVideoItem()
                return@observe
            }

            if (videoItem == null) {
                bindVideoItem()
            }

            // Only ON maps to VideoState.ON, and any status not listed maps to OFF.
            val videoState = when (status) {
                VideoStatus.ON -> VideoState.ON
                VideoStatus.NO_AUTH -> VideoState.NO_AUTHORITY
                else -> VideoState.OFF
            }
            videoItem?.onVideoStateChanged(videoState)

        }
    }

    private fun bindAudioItem() {
        audioItem = AudioItem(meetingToolBar.context, ToolBarItemData(itemKey = 1,
            itemImgRes = R_2.drawable.gnet_meeting_audio_on, itemTextRes = R_2.string.gnet_toolbar_txt_voice_open))
        meetingToolBar.addItem(audioItem!!)
        audioItem!!.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                // When itemClickHandler is null, the safe call gives null, which is not true, so
                // the click is ignored.
                if (itemClickHandler?.onClickIntercept() == true) {
                    itemClickHandler.onAudioItemHandled()
                }
            }
        })
        // These observers are registered once, because the audio item is never removed.
        audioViewModel.audioStatusChangeEvent.observe(this) {
            val audioItemState = AudioStateMapper.mapAudioState(it)
            audioItem?.onAudioStateChanged(audioItemState)
        }
        audioViewModel.selfSpeakingState.observe(this) {
            audioItem?.onSpeakingStateChanged(it)
        }
    }

    /**
     * Removal uses key 2, the same key that bindVideoItem gives the item.
     */
    private fun unbindVideoItem() {
        if (videoItem != null) {
            meetingToolBar.removeToolItemByKey(2)
        }
        videoItem = null
    }

    private fun bindVideoItem() {
        videoItem = VideoItem(meetingToolBar.context, ToolBarItemData(itemKey = 2,
            itemImgRes = R_2.drawable.gnet_meeting_video_off, itemTextRes = R_2.string.gnet_toolbar_txt_video_open))
        meetingToolBar.addItem(videoItem!!)
        videoItem!!.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                if (itemClickHandler?.onClickIntercept() == true) {
                    itemClickHandler.onVideoItemHandled()
                }
            }
        })
    }



    private fun unbindShareItem() {
        if (shareItem != null) {
            meetingToolBar.removeToolItemByKey(3)
        }
        shareItem = null
        // Clearing the observers on share status 4 keeps a later bindShareItem from stacking a
        // second observer on the same stream. It must use the same argument as bindShareItem.
        shareViewModel.getShareStatus(4).removeObservers(this)
    }

    private fun bindShareItem() {
        shareItem = ShareItem(meetingToolBar.context, ToolBarItemData(itemKey = 3,
            itemImgRes = R_2.drawable.gnet_ic_share_screen_off, itemTextRes = R_2.string.gnet_toolbar_txt_share_open))
        meetingToolBar.addItem(shareItem!!)
        shareItem!!.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                if (itemClickHandler?.onClickIntercept() == true) {
                    // The state is read when the click happens. If the item has already been
                    // removed, NONE is passed instead.
                    val shareState = shareItem?.getCurrentState() ?: ShareState.NONE
                    itemClickHandler.onShareItemHandled(shareState)
                }
            }
        })
        // A true share status shows the item as STARTED, and false resets it to NONE.
        shareViewModel.getShareStatus(4)
            .observe(this) {
                LogUtil.i(TAG, "shareStatus::it==$it")
                if (it) {
                    shareItem?.onShareStateChanged(ShareState.STARTED)
                } else {
                    shareItem?.onShareStateChanged(ShareState.NONE)
                }
            }
    }

    private fun unbindUserListItem() {
        if (userListItem != null) {
            meetingToolBar.removeToolItemByKey(4)
        }
        userListItem = null
    }

    private fun bindUserListItem() {
        // enableRedDot is true so that showUserDot can show a dot on this item.
        userListItem = UserListItem(meetingToolBar.context,
            ToolBarItemData(itemKey = 4,
                itemImgRes = R_2.drawable.gnet_ic_user_icon,
                itemTextRes = R_2.string.gnet_user_list_title_only, enableRedDot = true))
        meetingToolBar.addItem(userListItem!!)
        userListItem!!.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                if (itemClickHandler?.onClickIntercept() == true) {
                    itemClickHandler.onUserItemHandled()
                }

            }
        })
    }

    private fun bindShareDocItem() {
        // The doc-share item uses key 5, which is the key unbindShareDocItem removes.
        shareDocItem = ShareDocItem(meetingToolBar.context, ToolBarItemData(itemKey = 5,
            itemImgRes = R_2.drawable.gnet_ic_doc_share,
            itemTextRes = R_2.string.gnet_doc_share))
        meetingToolBar.addItem(shareDocItem!!)
        shareDocItem!!.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                if (itemClickHandler?.onClickIntercept() == true) {
                    itemClickHandler.onDocShareItemHandled()
                }
            }
        })

    }

    private fun unbindShareDocItem() {
        if (shareDocItem != null) {
            meetingToolBar.removeToolItemByKey(5)
        }
        shareDocItem = null
    }

    private fun bindMoreToolItem() {
        // enableRedDot is true so that showMoreDot can show a dot on this item.
        moreToolItem = MoreToolItem(meetingToolBar.context, ToolBarItemData(itemKey = 6,
            itemImgRes = R_2.drawable.gnet_ic_more_icon,
            itemTextRes = R_2.string.gnet_toolbar_txt_more, enableRedDot = true))
        meetingToolBar.addItem(moreToolItem!!)
        moreToolItem!!.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                if (itemClickHandler?.onClickIntercept() == true) {
                    itemClickHandler.onMoreToolItemHandled()
                }
            }
        })
    }

    /**
     * Reconciles the optional items with the current flags, so calling it repeatedly gives the
     * same result. For example, if sharing turns on while the user list turns off, the share item
     * is added, any doc-share item is removed and the user-list item is removed.
     */
    private fun updateToolItem() {
        val serviceConfig = ConfigService
        if(serviceConfig.showShare()
            && (serviceConfig.canShareDesktop()
                || serviceConfig.canShareWhiteboard()
                || serviceConfig.canShareWpsDoc())){
            if (shareItem == null) {
                bindShareItem()
            }
            // When the share item is allowed, the doc-share item is always removed.
            // unbindShareDocItem checks for null itself.
            unbindShareDocItem()
        }else{
            // When sharing is not allowed, both share-related items come off the bar, and
            // unbindShareItem also drops its status observer.
            if(shareItem != null) unbindShareItem()
            if(shareDocItem != null) unbindShareDocItem()
        }

        if (serviceConfig.enableUserList()) {
            if (userListItem == null) {
                bindUserListItem()
            }
        } else {
            if (userListItem != null) {
                unbindUserListItem()
            }
        }
    }

    /**
     * This does nothing before onBind has created the more item.
     */
    fun showMoreDot(isShow: Boolean){
        moreToolItem?.showRedDot(isShow)
    }

    /**
     * This does nothing while the user-list item is not on the bar, for example when the user list
     * is disabled.
     */
    fun showUserDot(isShow: Boolean){
        userListItem?.showRedDot(isShow)
    }

}
