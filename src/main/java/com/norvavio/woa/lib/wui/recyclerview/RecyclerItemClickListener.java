/*
 * Turns touch events on a RecyclerView into item click and long-click callbacks that carry the
 * touched child view and its adapter position. onInterceptTouchEvent hands every event to a
 * GestureDetectorCompat without consuming it. The detector's single-tap-up and long-press
 * callbacks find the child under the touch point and look up its adapter position. They call the
 * matching OnItemClickListener method only when a listener is set and the position is valid.
 */
package com.norvavio.woa.lib.wui.recyclerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    /**
     * Both callbacks have empty bodies, so passing this listener ignores every click and long
     * click.
     */
    public static class NoOpItemClickListener implements OnItemClickListener {

        @Override
        public void onItemLongClick(MotionEvent e, View view, int position) {
            //NoOp
        }

        @Override
        public void onItemClick(MotionEvent e, View view, int position) {
            //NoOp
        }
    }

    /**
     * Every callback does nothing and each boolean one returns false; the constructor subclasses
     * it and overrides only long press and single tap up.
     */
    public static class SimpleGestureListener implements GestureDetector.OnGestureListener {

        public void onLongPress(MotionEvent e) {

        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }


        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }



        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    private OnItemClickListener listener;

    private GestureDetectorCompat gestureDetector;

    public RecyclerItemClickListener(RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        // The callbacks hit-test against the recyclerView passed here, so this listener must be
        // added to that same RecyclerView for the event coordinates to match.
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new SimpleGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {

                        // findChildViewUnder returns null when the point falls outside every
                        // child, for example in a gap between items; nothing is reported then.
                        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null && RecyclerItemClickListener.this.listener != null) {
                            int position = recyclerView.getChildAdapterPosition(childView);
                            // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) when the
                            // child has no adapter position, such as while it is being removed, so
                            // the callback is skipped then.
                            if (position >= 0) {
                                RecyclerItemClickListener.this.listener.onItemLongClick(e, childView, position);
                            }
                        }
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null && RecyclerItemClickListener.this.listener != null) {
                            int position = recyclerView.getChildAdapterPosition(childView);
                            if (position >= 0) {
                                RecyclerItemClickListener.this.listener.onItemClick(e, childView, position);
                            }
                        }
                        // Returns true whether or not an item was hit.
                        return true;
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so the RecyclerView keeps scrolling and its
        // children still receive touches; the detector only observes the stream.
        return false;
    }

    /**
     * 内部类接口 OnItemClickListener
     */
    public interface OnItemClickListener {

        /**
         * 长按
         * @param e                 e
         * @param childView         childView
         * @param position          position
         */
        void onItemLongClick(MotionEvent e, View childView, int position);

        /**
         * 单击接口事件
         * @param e                 e
         * @param childView         childView
         * @param position          position
         */
        void onItemClick(MotionEvent e, View childView, int position);
    }
}
