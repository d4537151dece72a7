/*
 * Immutable value holding the page count, the current page index and the page size.
 */
package com.cydelix.meeting.pool

data class ViewPagerInfo(
        val totalPageSize: Int,
        val currentPageIndex: Int,
        val pageSize: Int
)
