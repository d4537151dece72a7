/*
 * Fills the paging area according to a State: an empty-state layout, nothing for a single page, or
 * a hint for multiple pages. Whether the hint may show comes from a persisted flag, which is
 * written the first time the hint appears. Any touch on this view hides the hint for this
 * instance. Content is rebuilt on every update call, and onMeasure makes that call on each measure
 * pass.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.sellelor.common.mmkv.factory.PersistUtil
import com.cydelix.tangmeeting.R_2

class PagingHolder : RelativeLayout {

    enum class State {
        EMPTY,
        ONE_PAGE,
        MORE_PAGE
    }

    private var state: State? = null
    private var pageTip: View? = null
    private var showHasMore = true

    constructor(context: Context) : super(context) {
        showHasMore = !PersistUtil.getInstance().getBoolean("hasShowOnStagePageTip")
        // The listener returns false, so after the hint is dismissed the touch still goes on to
        // normal handling.
        setOnTouchListener { _, _ ->
            showHasMore = false
            pageTip?.visibility = View.GONE
            return@setOnTouchListener false
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        showHasMore = !PersistUtil.getInstance().getBoolean("hasShowOnStagePageTip")
        setOnTouchListener { _, _ ->
            showHasMore = false
            pageTip?.visibility = View.GONE
            return@setOnTouchListener false
        }
    }

    fun update(state: State?) {
        this.state = state
        // Clearing first makes each call rebuild from scratch, and a null or ONE_PAGE state leaves
        // the view empty.
        removeAllViews()
        if (state == State.EMPTY) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Orientation is checked again on each rebuild, so after a rotation the next measure
            // picks the matching empty layout.
            val layoutId = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                R_2.layout.gnet_layout_pool_list_4_paging_empty_landscape
            } else {
                R_2.layout.gnet_layout_pool_list_4_paging_empty
            }
            addView(inflater.inflate(layoutId, null), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        } else if (state == State.ONE_PAGE) {
        } else if (state == State.MORE_PAGE) {
            if (showHasMore) {
                // The flag is saved when the hint first shows, so later instances start with it
                // off. This instance keeps showing the hint on each rebuild until it is touched.
                PersistUtil.getInstance().putBoolean("hasShowOnStagePageTip", true)
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                pageTip = inflater.inflate(R_2.layout.gnet_layout_pool_list_4_paging_tip, null)
                addView(pageTip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Rebuilding before measuring keeps the children in step with the current state and
        // orientation.
        update(state)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
