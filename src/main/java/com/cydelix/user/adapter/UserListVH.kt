/*
 * Holds one participant row's views, looked up once when the holder is built, and fills them from
 * a GNetUser. bindData stores the search keyword and then calls updateUserDiff once for each
 * UserDiff value, so a full bind and a partial rebind share one code path. The pinned, new-message
 * and expand marks are set only by bindData, because they depend on more than the diffed user
 * fields.
 */
package com.cydelix.user.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.components.UserAvatarLayout
import com.cydelix.meeting.bizeditor.highlightSearchResult
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.AppResources
import com.cydelix.user.vm.UserListDiffCallBack

/**
 * One participant row: avatar, name (the search keyword highlighted), role, and the microphone,
 * video, share, speaking, pinned and new-message marks. A payload rebinds only the part that changed.
 */
class UserListVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val avatar: UserAvatarLayout = itemView.findViewById(AppResources.id.gnet_user_list_item_avatar)
    val nameTv: TextView = itemView.findViewById(AppResources.id.expandable_text)
    val roleTv: TextView = itemView.findViewById(AppResources.id.expand_collapse)
    val micIv: ImageView = itemView.findViewById(AppResources.id.gnet_user_list_item_mic)
    val videoIv: ImageView = itemView.findViewById(AppResources.id.gnet_user_list_item_video)
    val shareIv: ImageView = itemView.findViewById(AppResources.id.gnet_user_list_item_share)
    val speakingIv: ImageView = itemView.findViewById(AppResources.id.gnet_user_list_item_speaking)
    val frontIv: ImageView = itemView.findViewById(AppResources.id.gnet_user_list_item_front)
    val deviceIv: ImageView = itemView.findViewById(AppResources.id.gnet_user_list_item_device)
    val newMessage: View = itemView.findViewById(AppResources.id.gnet_user_list_item_new_message)
    val expandIcon: ImageView = itemView.findViewById(AppResources.id.gnet_user_list_expand_icon)
    /**
     * Only bindData sets this, so a call to updateUserDiff on its own highlights with the keyword
     * from the last full bind.
     */
    private var keyword: String? = null

    fun bindData(user: GNetUser, topSet: Set<Long>, searchKeyword: String?) {
        keyword = searchKeyword
        // Every UserDiff value is passed by name, OTHER included as a no-op, and updateUserDiff
        // parses the name back with valueOf.
        UserListDiffCallBack.UserDiff.values().forEach { updateUserDiff(it.name, user) }
        // The pinned mark depends on topSet rather than on the user alone, so only bindData
        // refreshes it; the new-message and expand marks likewise are never refreshed by a partial
        // rebind.
        frontIv.visibility = if (topSet.contains(user.userId)) View.VISIBLE else View.GONE
        newMessage.visibility = if (user.isNewMessage) View.VISIBLE else View.GONE
        expandIcon.visibility = if (user.isMtgRoom || user.isTeamsHubRoom) View.VISIBLE else View.GONE
    }

    fun updateUserDiff(change: String, user: GNetUser) {
        // valueOf throws IllegalArgumentException for a string that names no UserDiff constant, so
        // change must be an exact constant name such as "AUDIO".
        when (UserListDiffCallBack.UserDiff.valueOf(change)) {
            UserListDiffCallBack.UserDiff.AVATAR -> avatar.updateAvatar(user.imagePath, user.userName)
            UserListDiffCallBack.UserDiff.NAME -> {
                val name = user.userName.orEmpty()
                val kw = keyword
                // A null or empty keyword shows the plain name; otherwise highlightSearchResult
                // marks the keyword in it. A null userName shows as an empty string.
                nameTv.text = if (kw.isNullOrEmpty()) name else highlightSearchResult(name, kw)
                // The shown name is also stored as the user's displayName (the member menu's header).
                user.displayName = name
            }
            UserListDiffCallBack.UserDiff.ROLE -> roleTv.text = user.userCustomizedRoles.orEmpty()
            UserListDiffCallBack.UserDiff.AUDIO -> {
                // The mic icon is visible only while audio is open, and is selected when audio is
                // not muted; the speaking mark is refreshed with audio because both come from the
                // AUDIO diff.
                micIv.visibility = if (GNetUser.AudioStatus.isAudioOpen(user.audioStatus)) View.VISIBLE else View.GONE
                micIv.isSelected = !GNetUser.AudioStatus.isAudioMute(user.audioStatus)
                speakingIv.visibility = if (user.isSpeaking == GNetUser.IsSpeaking.speaking) View.VISIBLE else View.GONE
            }
            // The icon is selected only when videoShareStatus, widened to Long, equals VIDEO_OPEN.
            UserListDiffCallBack.UserDiff.VIDEO -> videoIv.isSelected = user.videoShareStatus.toLong() == GNetUser.VideoShareStatus.VIDEO_OPEN
            UserListDiffCallBack.UserDiff.SHARE -> shareIv.visibility = if (user.isShare) View.VISIBLE else View.GONE
            // A CLIENT change and a TYPE change both refresh the device icon from clientType.
            UserListDiffCallBack.UserDiff.CLIENT, UserListDiffCallBack.UserDiff.TYPE -> deviceIv.isSelected = GNetUser.ClientType.isPhone(user.clientType)
            UserListDiffCallBack.UserDiff.OTHER -> Unit
        }
    }
}
