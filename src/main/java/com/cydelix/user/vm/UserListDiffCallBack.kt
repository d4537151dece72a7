/*
 * Computes RecyclerView DiffUtil results between two snapshots of a list that can mix GNetUser
 * entries and MeetingUserGroupBean groups. Items match by userId or by group uniqueKey, user
 * content is compared over a fixed set of fields, and groups are compared member by member in
 * order. For a changed user, the payload is a Bundle keyed by UserDiff names, so a bind can
 * refresh only the changed parts. The companion builders are public and can also be called on
 * their own, including a single-item form driven by the user's propertyChangeType.
 */
package com.cydelix.user.vm

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.MeetingUserGroupBean

/**
 * @ClassName:      UserListDiffCallBack
 */
class UserListDiffCallBack(oldUsers: List<Any>?, newUsers: List<Any>?) : DiffUtil.Callback() {

    /**
     * Each constant names one payload key; saveUserDiff stores the name as the key and the ordinal
     * as the value, so reordering the constants changes the stored values.
     */
    enum class UserDiff {
        AVATAR, TYPE, CLIENT, NAME, ROLE, AUDIO, VIDEO, SHARE, OTHER
    }

    /**
     * Private copies of the input lists, so later changes to the caller's lists cannot alter the
     * sizes or positions DiffUtil reads during the calculation.
     */
    private val oldUsers = ArrayList<Any>()
    private val newUsers = ArrayList<Any>()

    /**
     * A null input list becomes an empty snapshot, so getOldListSize or getNewListSize returns 0
     * instead of failing.
     */
    init {
        this.oldUsers.clear()
        this.newUsers.clear()
        oldUsers?.apply {
            this@UserListDiffCallBack.oldUsers.addAll(oldUsers)
        }
        newUsers?.apply {
            this@UserListDiffCallBack.newUsers.addAll(newUsers)
        }
    }

    /**
     * Only two users or two groups can have equal content; any other pairing, such as a user
     * against a group, returns false.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldUser = oldUsers[oldItemPosition]
        val newUser = newUsers[newItemPosition]
        if (oldUser is GNetUser && newUser is GNetUser) {
            return areUserContentsTheSame(oldUser, newUser)
        } else if (oldUser is MeetingUserGroupBean && newUser is MeetingUserGroupBean) {
            return areGroupContentsTheSame(oldUser, newUser)
        }
        return false
    }

    /**
     * A user and a group at compared positions never match, so DiffUtil treats that pair as one
     * removal and one insertion.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldUser = oldUsers[oldItemPosition]
        val newUser = newUsers[newItemPosition]
        if (oldUser is GNetUser && newUser is GNetUser) {
            return areSameUsers(oldUser, newUser)
        } else if (oldUser is MeetingUserGroupBean && newUser is MeetingUserGroupBean) {
            return areSameGroup(oldUser, newUser)
        }
        return false
    }

    /**
     * Only user pairs produce a payload, because the companion builder returns null for groups, so
     * a changed group gets a full rebind.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldUser = oldUsers[oldItemPosition]
        val newUser = newUsers[newItemPosition]
        return getItemChangePayload(oldUser, newUser)
    }

    override fun getNewListSize(): Int {
        return newUsers.size
    }

    override fun getOldListSize(): Int {
        return oldUsers.size
    }

    /**
     * 比较两个会议分组的内容是否相同
     */
    private fun areGroupContentsTheSame(
        oldGroup: MeetingUserGroupBean,
        newGroup: MeetingUserGroupBean
    ): Boolean {
        // Groups with different member counts differ at once. Otherwise each position must hold
        // the same userId with equal content, so a reorder inside a group also counts as a change.
        val oldUsers = oldGroup.users
        val newUsers = newGroup.users
        if (oldUsers.size != newUsers.size) {
            return false
        }
        oldUsers.forEachIndexed { index, oldUser ->
            val newUser = newUsers[index]
            if (!areSameUsers(oldUser, newUser)) {
                return false
            }
            if (!areUserContentsTheSame(oldUser, newUser)) {
                return false
            }
        }
        return true
    }

    /**
     * 比较两个分组是否是同一个分组
     */
    private fun areSameGroup(oldGroup: MeetingUserGroupBean, newGroup: MeetingUserGroupBean): Boolean {
        return oldGroup.uniqueKey == newGroup.uniqueKey
    }

    /**
     * 比较两个用户是否是同一个用户
     */
    private fun areSameUsers(oldUser: GNetUser, newUser: GNetUser): Boolean {
        return oldUser.userId == newUser.userId
    }

    /**
     * 比较两个用户内容是否相同
     */
    private fun areUserContentsTheSame(oldUser: GNetUser, newUser: GNetUser): Boolean {
        // Checks the same fields as the companion getChangePayload except propertyChangeType, so a
        // pair judged different here normally yields a non-empty Bundle there.
        if (oldUser.imagePath != newUser.imagePath) {
            return false
        }
        if (oldUser.userType != newUser.userType) {
            return false
        }
        if (oldUser.clientType != newUser.clientType) {
            return false
        }
        if (oldUser.userName != newUser.userName) {
            return false
        }
        if (oldUser.roles != newUser.roles) {
            return false
        }
        if (oldUser.audioStatus != newUser.audioStatus || oldUser.isSpeaking != newUser.isSpeaking) {
            return false
        }
        if (oldUser.videoShareStatus != newUser.videoShareStatus) {
            return false
        }
        return true
    }

    companion object {

        /**
         * For a GNetUser the when always stores exactly one key, because the else branch also
         * catches any other or null type; for any other item the Bundle stays empty and null is
         * returned. Example: chgIsSpeaking stores AUDIO.
         */
        fun getItemChangePayload(item: Any): Any? {
            val diff = Bundle()
            if (item is GNetUser) {
                when (item.propertyChangeType) {
                    GNetUser.PropertyChangeType.chgCardLine -> saveUserDiff(diff, UserDiff.AVATAR)
                    GNetUser.PropertyChangeType.chgUserType -> saveUserDiff(diff, UserDiff.TYPE)
                    GNetUser.PropertyChangeType.chgClientType -> saveUserDiff(diff, UserDiff.CLIENT)
                    GNetUser.PropertyChangeType.chgUserName -> saveUserDiff(diff, UserDiff.NAME)
                    GNetUser.PropertyChangeType.chgUserRoles, GNetUser.PropertyChangeType.chgUserCustomizedRoles -> saveUserDiff(diff, UserDiff.ROLE)
                    GNetUser.PropertyChangeType.chgAudioStatus, GNetUser.PropertyChangeType.chgIsSpeaking -> saveUserDiff(diff, UserDiff.AUDIO)
                    GNetUser.PropertyChangeType.chgVideoShareStatus -> saveUserDiff(diff, UserDiff.VIDEO)
                    GNetUser.PropertyChangeType.chgShare -> saveUserDiff(diff, UserDiff.SHARE)
                    else -> saveUserDiff(diff, UserDiff.OTHER)
                }
            }
            return if (diff.isEmpty) null else diff
        }

        /**
         * 比较两个用户的内容，返回变动信息
         */
        fun getItemChangePayload(oldItem: Any, newItem: Any): Any? {
            // Pairs that are not both GNetUser get no payload.
            return if (oldItem is GNetUser && newItem is GNetUser) {
                getChangePayload(oldItem, newItem)
            } else {
                null
            }
        }

        /**
         * 比较两个用户的内容，返回变动信息
         */
        private fun getChangePayload(oldItem: GNetUser, newItem: GNetUser): Bundle? {
            // Each differing field adds its own key, so one Bundle can hold several, for example
            // NAME and AUDIO together.
            var diff = Bundle()
            if (oldItem.imagePath != newItem.imagePath) {
                saveUserDiff(diff, UserDiff.AVATAR)
            }
            if (oldItem.userType != newItem.userType) {
                saveUserDiff(diff, UserDiff.TYPE)
            }
            if (oldItem.clientType != newItem.clientType) {
                saveUserDiff(diff, UserDiff.CLIENT)
            }
            if (oldItem.userName != newItem.userName) {
                saveUserDiff(diff, UserDiff.NAME)
            }
            if (oldItem.roles != newItem.roles) {
                saveUserDiff(diff, UserDiff.ROLE)
            }
            if (oldItem.audioStatus != newItem.audioStatus || oldItem.isSpeaking != newItem.isSpeaking) {
                saveUserDiff(diff, UserDiff.AUDIO)
            }
            if (oldItem.videoShareStatus != newItem.videoShareStatus) {
                saveUserDiff(diff, UserDiff.VIDEO)
            }
            // When no compared field differs, the payload falls back to the new user's
            // propertyChangeType. For a GNetUser that call always returns a Bundle, so the cast
            // holds.
            if (diff.isEmpty) {
                diff = getItemChangePayload(newItem) as Bundle
            }
            return if (diff.isEmpty) null else diff
        }

        private fun saveUserDiff(payload: Bundle, diff: UserDiff) {
            // Example: UserDiff.AUDIO is stored under the key "AUDIO" with the value 5.
            payload.putInt(diff.name, diff.ordinal)
        }

    }
}
