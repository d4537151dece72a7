/*
 * Callback that, given a user map, shows userId's avatar under the given name, passing a null
 * avatar when the user is absent or mapped to null.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.ui.view.UserAvatarLayout

internal class UserAvatarCallback(
    val userId: String,
    private val userAvatar: UserAvatarLayout,
    private val name: String
) :
    Function1<Map<String, UserInfo?>, Unit> {

    override fun invoke(users: Map<String, UserInfo?>) {
        users[userId]?.also {
            userAvatar.showAvatar(name, it.avatar)
        } ?: userAvatar.showAvatar(name, null)
    }
}
