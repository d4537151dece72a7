/*
 * A suspend action that fetches user info for a fixed list of member ids through the messenger's
 * getMemberByIds.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.UserInfo

internal class UserInfoListFetcher(
    private val messenger: CustomMessenger,
    private val enterList: List<String>
) : suspend () -> List<UserInfo>? {
    override suspend fun invoke(): List<UserInfo>? {
        return messenger.getMemberByIds(enterList)
    }
}
