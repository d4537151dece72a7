/*
 * Holds nullable WeChat binding fields: relation id, third-party id and nickname.
 */
package com.sellelor.account.api.response.wchat

data class WeChatInfo (
    var relation_id: String?,    // 关系ID
    var third_id: String?,       // 微信三方ID
    var third_name: String?      // 微信呢称
)
