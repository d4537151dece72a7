package com.sellelor.common.widget.view.swipe

/**
 * Log tag for messages written from this file.
 */
private const val TAG = "SwipeMenuRecyclerView"
