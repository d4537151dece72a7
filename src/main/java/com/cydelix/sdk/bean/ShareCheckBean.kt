package com.cydelix.sdk.bean

/**
 * Answer of a share check: [checkShare] 0 means the user [oldUserId] holds the share now (ask
 * before taking it over), 1 refuses, other values let the share start.
 */
data class ShareCheckBean(val oldUserId: Long, val checkShare: Long)
