/*
 * Merges each received user-info map into the shared userInfoMap, then passes it to the wrapped
 * block.
 */
package com.sellelor.interaction

import com.sellelor.interaction.model.UserInfo

class UserInfoMapCallback(private val block: (map: Map<String, UserInfo>) -> Unit) :
    (Map<String, UserInfo>) -> Unit {
    override fun invoke(map: Map<String, UserInfo>) {
        RealInteraction.userInfoMap.putAll(map)
        block(map)
    }
}
