/*
 * Extends MemberGridAdapter2 for pad layouts by tying each cell's j2 frame to a
 * RecycleViewItemSizeRegister. A frame is registered for size-change notices when its cell
 * attaches to the window and unregistered when it detaches, so the register only tracks cells that
 * are on screen. Nothing is registered when j2 is not a MeetingRatioFrameLayout or no register has
 * been set.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.util.Log;
import android.view.View;

import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.RecycleViewItemSizeRegister;
import cn.norvavio.yun.meetingsdk.widget.MeetingRatioFrameLayout;

public class MemberGridAdapterForPad extends MemberGridAdapter2 {


    private static final String TAG = "MemberGridAdapterForPad";
    private RecycleViewItemSizeRegister recycleViewItemSizeRegister;

    public MemberGridAdapterForPad(IMeetingEngine meetingEngine) {
        super(meetingEngine);
    }

    /**
     * Set this before cells attach: cells that attach while it is null are never registered, and a
     * detach while it is null skips unregistration.
     */
    public void setRecycleViewRegister(RecycleViewItemSizeRegister recycleViewItemSizeRegister) {
        this.recycleViewItemSizeRegister = recycleViewItemSizeRegister;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        View view = holder.getView(R.id.j2);
        if (view instanceof MeetingRatioFrameLayout) {
            Log.i(TAG, "onViewAttachedToWindow()");
            if (recycleViewItemSizeRegister != null) {
                recycleViewItemSizeRegister.registerItemSizeChangeListener((MeetingRatioFrameLayout) view);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        View view = holder.getView(R.id.j2);
        if (view instanceof MeetingRatioFrameLayout) {
            Log.i(TAG, "onViewDetachedFromWindow()");
            if (recycleViewItemSizeRegister != null) {
                recycleViewItemSizeRegister.unRegisterItemSizeChangeListener((MeetingRatioFrameLayout) view);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder) {
        // Recycling only delegates, because unregistration already happens on detach.
        super.onViewRecycled(holder);
    }
}
