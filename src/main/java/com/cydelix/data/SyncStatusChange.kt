package com.cydelix.data

/**
 * 同屏变化
 */
data class SyncStatusChange(
    var isSync:Boolean,
    var showToast:Boolean
)
