package com.cydelix.videosdk

interface QSVideoViewPagerAdapter {
    // Called when a page is selected and on notifyItemChanged
    fun onBindCustomView(customView: QSVideoCustomView, position: Int)
    fun onCreateCustomView(position: Int): QSVideoCustomView

    /**
     * LIVE disables preloading and proxied URLs in the pager.
     */
    fun getVideoType(): QSVideoType
}
