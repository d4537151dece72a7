/*
 * Turns the raw touches of one RecyclerView into row taps and long presses: every event passes
 * through a GestureDetector, whose callbacks find the row under the touch point and report it with
 * its adapter position.
 */
package cn.norvavio.yun.meetingbase.common.recycler;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the row under the finger of a RecyclerView; it watches the
 * touches and never consumes them.
 */
public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(final RecyclerView recyclerView, final OnItemClickListener listener) {
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // No row lies under a touch in a gap or past the last row, and a row being removed
                // has no adapter position; both cases are skipped.
                int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(child, position);
                }
                // onInterceptTouchEvent ignores what the detector returns, so this value changes
                // nothing.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemLongClick(child, position);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Feeding every event keeps the detector's gesture state whole, and returning false lets
        // the RecyclerView scroll and rows handle their own clicks.
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
