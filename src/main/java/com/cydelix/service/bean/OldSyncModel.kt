/*
 * Synced layout, paging, stream, pin and top lists with their sender; barrage defaults to zero.
 */
package com.cydelix.service.bean

data class OldSyncModel(
        val version: Int?,
        val current: Any?,
        val layout: Int,
        val list: List<Stream>,
        val pagesize: Int,
        val pinList: List<Pin>,
        val sender: Sender,
        val barrage: Int = 0,
        val topList: List<Top>
)
