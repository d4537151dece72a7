/*
 * Holds an account's config, login, profile, short-url, server, WeChat and lookup data, and
 * derives the VIP and contacts-panel checks from config fields and profile status.
 */
package com.sellelor.account.api.response

import com.sellelor.account.api.response.config.Config
import com.sellelor.account.api.response.profile.Profile
import com.sellelor.account.api.response.shorturl.ShortUrl
import com.sellelor.account.api.response.wchat.WeChatInfo
import com.sellelor.account.constants.ProfileStatus

data class AccountInfo(
    @Volatile var config: Config?,
    @Volatile var login: LoginInfo?,
    @Volatile var profile: Profile?,
    @Volatile var shortUrl: ShortUrl?,
    @Volatile var serverUrls: ServerInfo?,
    @Volatile var wechat: WeChatInfo?,
    @Volatile var lookUpData: String?) {

    /**
     * 是否是基础版会员
     */
    fun isBaseVip() = config?.external?.extend?.isBaseVip == 1

    /**
     * 判断通讯录面板对用户是否可见
     */
    fun enableContacts(): Boolean {
        // A null profile never hides the panel; only customer type 1 with a free profile does.
        if (config?.external?.accountCustomerType == 1 && profile != null &&profile?.status == ProfileStatus.FREE.value) {
            return false
        }
        // A missing config or site settings gives false, since null never equals 1.
        return config?.site_settings?.showContacts == 1
    }

    /**
     * 客户类型为 2 且账号不是免费状态时只返回 0，否则返回 0 和 1
     */
    fun contactsType(): MutableList<Int> {
        // A null profile counts as non-free, so customer type 2 with no profile yields only 0.
        if (config?.external?.accountCustomerType != 2 || (profile != null && profile?.status == ProfileStatus.FREE.value)) {
            return mutableListOf(0, 1)
        }
        return mutableListOf(0)
    }
}
