package com.sellelor.common.widget.view.swipe

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * Log tag for messages written from this file.
 */
private const val TAG = "SwipeMenuRecyclerView"

/**
 * The list whose rows carry their own menu (the document list's rows hold their delete menu);
 * its callers use it as a plain vertical [RecyclerView].
 */
class SwipeMenuRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs)
