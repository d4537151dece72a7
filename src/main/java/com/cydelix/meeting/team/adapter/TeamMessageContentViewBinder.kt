/*
 * Base for the per-type renderers of message content. A subclass names the layout to inflate into
 * the content frame and fills it in bindView, while findView caches view lookups by id.
 */
package com.cydelix.meeting.team.adapter

import android.view.View
import android.widget.FrameLayout
import com.cydelix.meeting.broadcast.MeetingBroadcastMessage

abstract class TeamMessageContentViewBinder {
    abstract val layoutId: Int
    abstract fun bindView(container: FrameLayout, message: MeetingBroadcastMessage, clickListener: TeamMessageContentViewClickListener)

    /**
     * The cache belongs to one binder instance. Because the adapter creates a binder per view
     * holder, each cache maps ids to that holder's views only.
     */
    private val findViewCache by lazy { HashMap<Int, View>() }
    fun findView(container: View, id: Int): View? {
        var view = findViewCache[id]
        if (view == null) {
            view = container.findViewById(id)
            findViewCache[id] = view
        }
        return view
    }
}
