package com.sellelor.emoji.view

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns taps, long presses and a drag that follows a long press on a RecyclerView's items into
 * CallBack events. Nothing happens until attach() has been called.
 */
class EmojiTouchHelper(private val callback: EmojiTouchHelper.CallBack? = null) {

    private var mGestureDetector: GestureDetectorCompat? = null
    private var mEmojiItemTouchGestureListener: EmojiItemTouchGestureListener? = null

    private var mRecyclerView: RecyclerView? = null

    private var mSelected: View? = null

    private fun getChildViewPosition(childView: View?): Int {
        if (childView == null) {
            return RecyclerView.NO_POSITION
        }
        return mRecyclerView?.getChildAdapterPosition(childView) ?: RecyclerView.NO_POSITION
    }

    private val mOnItemTouchListener: RecyclerView.OnItemTouchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
            // The detector sees every event, but the stream is only taken over while a long press
            // has set a selection, so scrolling and the children's own touches still work.
            mGestureDetector?.onTouchEvent(event)
            return mSelected != null
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            if (!disallowIntercept) {
                setSelect(null)
            }
        }

        override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {
            mGestureDetector?.onTouchEvent(event)

            // A drag only changes the selection after a long press has set one. Moving over
            // another item selects it, but moving over empty space (null child) keeps the current
            // item.
            if (event.action == MotionEvent.ACTION_MOVE && mSelected != null) {
                findChildView(event)?.run {
                    setSelect(this)
                }
            }
            else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                mRecyclerView?.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    private fun setupCallBacks() {
        mRecyclerView?.addOnItemTouchListener(mOnItemTouchListener)
        startGestureDetection()
    }

    private fun startGestureDetection() {
        mRecyclerView?.run {
            mEmojiItemTouchGestureListener = EmojiItemTouchGestureListener()
            // The detector needs a Context, so it can only be built once a RecyclerView is known.
            mGestureDetector = GestureDetectorCompat(this.context, mEmojiItemTouchGestureListener)
        }
    }

    /**
     * Null always clears the selection and fires onCancel. Choosing the same view again does
     * nothing, so onItemLongClick fires once per item entered.
     */
    private fun setSelect(itemView: View?) {
        if (itemView == null) {
            mSelected = null
            callback?.onCancel()
        }
        else if (mSelected != itemView) {
            mSelected = itemView
            // The view stays selected even when it has no adapter position and no callback is
            // made.
            dispatchItemLongClick(itemView)
        }
    }

    private fun dispatchItemClick(itemView: View?) {
        itemView?.run {
            val childPosition = getChildViewPosition(this)
            // Views with no adapter position, such as ones being removed, produce no click.
            if (childPosition != RecyclerView.NO_POSITION) {
                callback?.onItemClick(itemView, childPosition)
            }
        }
    }

    private fun dispatchItemLongClick(itemView: View) {
        val childPosition = getChildViewPosition(itemView)
        if (childPosition != RecyclerView.NO_POSITION) {
            callback?.onItemLongClick(itemView, childPosition)
        }
    }

    inner class EmojiItemTouchGestureListener : GestureDetector.OnGestureListener {

        /**
         * Notified when a tap occurs with the down [MotionEvent]
         * that triggered it. This will be triggered immediately for
         * every down event. All other events should be preceded by this.
         *
         * @param e The down motion event.
         */
        override fun onDown(e: MotionEvent): Boolean {
            // This must return true, or the detector stops tracking the gesture and never reports
            // a tap or long press.
            return true
        }

        /**
         * Notified when a tap occurs with the up [MotionEvent]
         * that triggered it.
         *
         * @param e The up motion event that completed the first tap
         * @return true if the event is consumed, else false
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            dispatchItemClick(findChildView(e))
            return true
        }

        /**
         * The user has performed a down [MotionEvent] and not performed
         * a move or up yet. This event is commonly used to provide visual
         * feedback to the user to let them know that their action has been
         * recognized i.e. highlight an element.
         *
         * @param e The down motion event
         */
        override fun onShowPress(e: MotionEvent) {

        }

        /**
         * Notified when a scroll occurs with the initial on down [MotionEvent] and the
         * current move [MotionEvent]. The distance in x and y is also supplied for
         * convenience.
         *
         * @param e1`The first down motion event that started the scrolling.
         * @param e2 `The move motion event that triggered the current onScroll.
         * @param distanceX `The distance along the X axis that has been scrolled since the last
         * call to onScroll. This is NOT the distance between `e1
         * and `e2.
         * @param distanceY `The distance along the Y axis that has been scrolled since the last
         * call to onScroll. This is NOT the distance between `e1
         * and `e2.
         * @return true if the event is consumed, else false
         */
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        /**
         * Notified when a long press occurs with the initial on down [MotionEvent]
         * that trigged it.
         *
         * @param e The initial on down motion event that started the longpress.
         */
        override fun onLongPress(e: MotionEvent) {
            findChildView(e)?.run {
                // A view that is not shown, itself or through a hidden ancestor, cannot start a
                // selection.
                if (!isShown) {
                    return
                }
                setSelect(this)
                mRecyclerView?.requestDisallowInterceptTouchEvent(true)
            }
        }

        /**
         * Notified of a fling event when it occurs with the initial on down [MotionEvent]
         * and the matching up [MotionEvent]. The calculated velocity is supplied along
         * the x and y axis in pixels per second.
         *
         * @param e1 The first down motion event that started the fling.
         * @param e2 The move motion event that triggered the current onFling.
         * @param velocityX The velocity of this fling measured in pixels per second
         * along the x axis.
         * @param velocityY The velocity of this fling measured in pixels per second
         * along the y axis.
         * @return true if the event is consumed, else false
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }
    }

    private fun findChildView(event: MotionEvent): View? {
        val x = event.x
        val y = event.y
        // x and y are relative to the RecyclerView, so padding and gaps between items give null.
        return mRecyclerView?.findChildViewUnder(x, y)
    }

    fun attach(recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        setupCallBacks()
    }

    interface CallBack {

        fun onItemClick(itemView: View, adapterPosition: Int)

        fun onItemLongClick(itemView: View, adapterPosition: Int)

        fun onCancel()
    }

    companion object {

        private const val TAG = "EmojiTouchHelper"
    }
}
