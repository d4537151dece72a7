package com.cydelix.videosdk

/**
 * Told by [QSVideoViewPager] which page became current: the first page once videos are set, then
 * each page the user pages to.
 */
interface QSVideoViewOnPageChangeListener {
    fun onPageSelected(position: Int)
}
