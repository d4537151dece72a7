/*
 * Works out the member grid layout for a meeting body view. It builds a 6-span grid whose span per
 * tile, column count and line count depend on meetingViewMode (only mode 1 varies), the member
 * count, the orientation and whether the aside panel is open. An item decoration leaves
 * leftPadding gaps between tiles. notifyAllItemSizeChanged packs those counts, plus the body
 * view's usable rect minus the gaps, into an ObserverBean. It publishes that bean through a
 * LiveData, and registered listeners observe it under a lifecycle owner.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.Tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.common.base.layoutManager.TryCatchGridLayoutManager;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberGridAdapter2;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.RecycleViewItemSizeRegister;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycle;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyViewCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.pad.MeetingBodyPadView;

import java.util.Collections;

public class MeetingRecycleViewTool extends ViewModel implements ViewLifeCycle, RecycleViewItemSizeRegister {

    private static final String TAG = "MeetingRecycleViewTool";

    /**
     * Total spans per row. getSpanSize returns 6, 3 or 2, so a row holds 1, 2 or 3 tiles, and 6 /
     * spanSize equals getColumnCount for the same state.
     */
    public static final int recycleViewSpanCount = 6;

    private Context context;

    private IMeetingBodyView meetingBodyPadView;

    /** Owner of the size observers; null for the pad view, whose own view lifecycle owner is used. */
    private LifecycleOwner lifecycleOwner;

    private MeetingData meetingData;

    private MemberGridAdapter2 memberGridAdapter2;

    /**
     * Holds the latest size snapshot. It is written with setValue, so notifyAllItemSizeChanged
     * must run on the main thread.
     */
    private MutableLiveData<ObserverBean> mutableLiveData = new MutableLiveData<>();

    private final int padding;//margin
    private final int galleryPadding;//gallery margin
    /**
     * Gap between neighbouring tiles. The decoration splits it across tiles, and
     * notifyAllItemSizeChanged subtracts it from the container size.
     */
    private final int leftPadding;
    /**
     * Takes the adapter from the pad view's field and leaves lifecycleOwner null, so
     * registerItemSizeChangeListener falls back to casting the pad view to Fragment.
     */
    public MeetingRecycleViewTool(MeetingBodyPadView meetingBodyPadView) {
        this.context = meetingBodyPadView.getContext();
        this.meetingData = meetingBodyPadView.getMeetingData();
        this.memberGridAdapter2 = meetingBodyPadView.memberGridAdapter2;
        this.meetingBodyPadView = meetingBodyPadView;
        this.padding = context.getResources().getDimensionPixelSize(R.dimen.meetingsdk_member_grid_margin);
        this.galleryPadding = context.getResources().getDimensionPixelSize(R.dimen.meetingsdk_member_gallery_margin);
        this.leftPadding = context.getResources().getDimensionPixelSize(R.dimen.meetingsdk_member_grid_space);
    }

    /** For a body view that hands in its adapter and the owner of the size observers. */
    public <V extends MeetingChildBaseView<IMeetingBodyViewCallBack> & IMeetingBodyView> MeetingRecycleViewTool(
            V bodyView, LifecycleOwner lifecycleOwner, MemberGridAdapter2 memberGridAdapter2) {
        this.context = bodyView.getContext();
        this.meetingData = bodyView.getMeetingData();
        this.memberGridAdapter2 = memberGridAdapter2;
        this.meetingBodyPadView = bodyView;
        this.lifecycleOwner = lifecycleOwner;
        this.padding = context.getResources().getDimensionPixelSize(R.dimen.meetingsdk_member_grid_margin);
        this.galleryPadding = context.getResources().getDimensionPixelSize(R.dimen.meetingsdk_member_gallery_margin);
        this.leftPadding = context.getResources().getDimensionPixelSize(R.dimen.meetingsdk_member_grid_space);
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void initViews() {

    }

    /**
     * Returns null for a null activity. The lookup asks getSpanSize on every layout pass, so a
     * change in members, orientation or panel state takes effect at the next layout.
     */
    public GridLayoutManager createLayoutManager(Activity activity) {
        if (activity == null) {
            return null;
        }
        GridLayoutManager glmanager = new TryCatchGridLayoutManager(activity, recycleViewSpanCount);
        //根据MeetingData#meeting_view_mode的值来控制布局
        glmanager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return MeetingRecycleViewTool.this.getSpanSize(position);
            }
        });
        return glmanager;
    }

    /**
     * Gaps of leftPadding between tiles and none at the outer edges, as notifyAllItemSizeChanged
     * counts them. A single tile gets no gap.
     */
    public RecyclerView.ItemDecoration createItemDecoration(Activity activity) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position < 0 || state.getItemCount() <= 1 || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
                    return;
                }
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = Math.max(1, lp.getSpanSize());
                // Each tile gives up the same width, and the gaps between columns equal
                // leftPadding. With leftPadding 30 and 3 columns, column 0 gets left 0 and right
                // 20, column 1 gets 10 and 10, and column 2 gets 20 and 0.
                int columnCount = recycleViewSpanCount / spanSize;
                int column = lp.getSpanIndex() / spanSize;
                outRect.left = column * leftPadding / columnCount;
                outRect.right = leftPadding - (column + 1) * leftPadding / columnCount;
                // Any position past the first row gets a top gap, so rows are spaced by
                // leftPadding and the first row touches the top.
                outRect.top = position >= columnCount ? leftPadding : 0;
            }
        };
    }

    @Override
    public void destroy() {
        this.meetingData = null;
        this.memberGridAdapter2 = null;
        this.meetingBodyPadView = null;
        this.context = null;
    }

    /**
     * 获取当前布局有多少列
     */
    public int getColumnCount() {
        // Outside mode 1 this returns 1. A null adapter counts as one member. With zero members,
        // every branch ends at 1 column.
        boolean isLandScape = SystemUiUtil.isLand(context);//是否是横屏
        int columnCount = 1;
        int meetingMode = meetingData.meetingViewMode;
        if (meetingMode == 1) { //根据meeting_view_mode的值，分为不同的布局形式
            int itemCount = memberGridAdapter2 != null ? memberGridAdapter2.getItemCount() : 1;
            boolean isAsidePanelOpen = meetingBodyPadView.isAsidePanelOpened();
            /*
            ********************************
            * 人总数 为2-4时 一行显示两个Image，
            * 人总数 为1 时，特殊处理，一行显示一个Image
            * 人总数 为5-9时 一行显示三个Image
            * 人总数 大于9时 一行显示三个Image *******************************
             */
            if (isAsidePanelOpen) {//侧边栏展开
                // With the panel open, several members get 2 columns in landscape and 1 in
                // portrait.
                columnCount = itemCount == 1 ? 1 : (isLandScape ? 2 : 1);//人数不等于一，适应横屏还是竖屏
            } else {
                // With the panel closed, 2–4 members give 2 columns and 5 or more give 3. For
                // example, 6 members in landscape give 3 columns.
                columnCount = itemCount == 1 ? 1 : ((itemCount >= 2 && itemCount <= 4) ? 2 : ((itemCount >= 5 && itemCount <= 9) || itemCount > 9 ? 3 : 1));
            }
            if (!isLandScape) {
                // Portrait never exceeds 2 columns. For example, 6 members with the panel closed
                // drop from 3 to 2.
                columnCount = Math.min(columnCount, 2);
            }
        }
        return columnCount;
    }

    /**
     * 获取当前布局有多少行
     */
    public int getLineCount() {
        int lineCount = 1;
        boolean isLandScape = SystemUiUtil.isLand(context); //是否是横屏
        int meetingMode = meetingData.meetingViewMode;
        if (meetingMode == 1) { //根据meeting_view_mode的值，分为不同的布局形式
            int itemCount = memberGridAdapter2 != null ? memberGridAdapter2.getItemCount() : 1;
            boolean isAsidePanelOpen = meetingBodyPadView.isAsidePanelOpened();
            if (isAsidePanelOpen) { //侧边栏展开
                if (isLandScape) {//横屏
                    // Landscape: 1–2 members take 1 line, 3–4 take 2, 5 or more take 3. 0 members
                    // keeps 1.
                    if (itemCount == 1 || itemCount == 2) {
                        lineCount = 1;
                    } else if (itemCount >= 3 && itemCount <= 4) {
                        lineCount = 2;
                    } else if (itemCount >= 5) {
                        lineCount = 3;
                    }
                } else {
                    // In portrait with the panel open there is 1 column, so up to 3 members take
                    // one line each and more are capped at 4. Zero members yields 0 lines here.
                    lineCount = itemCount <= 3 ? itemCount : 4;
                }
            } else {
                if (isLandScape) {//横屏
                    if (itemCount == 1 || itemCount == 2) {
                        lineCount = 1;
                    } else if ((itemCount >= 3 && itemCount <= 4) || (itemCount >= 5 && itemCount <= 6)) {
                        lineCount = 2;
                    } else if (itemCount >= 7) {
                        // Capped at 3 even when more rows exist. For example, 12 members in 3
                        // columns fill 4 rows.
                        lineCount = 3;
                    }
                } else {
                    if (itemCount == 1 || itemCount == 2) {
                        lineCount = 1;
                    } else if (itemCount >= 3 && itemCount <= 4) {
                        lineCount = 2;
                    } else if (itemCount >= 5 && itemCount <= 6) {
                        lineCount = 3;
                    } else {
                        // Also reached with zero members, which gives 4 lines.
                        lineCount = 4;
                    }
                }
            }
        }
        return lineCount;
    }

    /**
     * Span per tile, kept in step with getColumnCount. For example, 6 members in landscape with
     * the panel closed give span 2, which makes 3 tiles per row.
     */
    public int getSpanSize(int position) {
        int spanSize = recycleViewSpanCount;
        boolean isLandScape = SystemUiUtil.isLand(context); //是否是横屏
        int meetingMode = meetingData.meetingViewMode;
        if (meetingMode == 1) { //根据meeting_view_mode的值，分为不同的布局形式
            int itemCount = memberGridAdapter2 != null ? memberGridAdapter2.getItemCount() : 1;
            boolean isAsidePanelOpen = meetingBodyPadView.isAsidePanelOpened();
            /*
            ********************************
            * 人总数 为2-4时 一行显示两个Image，
            * 人总数 为1 时，特殊处理，一行显示一个Image
            * 人总数 为5-9时 一行显示三个Image
            * 人总数 大于9时 一行显示三个Image *******************************
             */
            if (isAsidePanelOpen) {
                spanSize = itemCount == 1 ? spanSize : (isLandScape ? 3 : spanSize);
            } else {
                spanSize = itemCount == 1 ? spanSize : ((itemCount >= 2 && itemCount <= 4) ? 3 : ((itemCount >= 5 && itemCount <= 9) || itemCount > 9 ? 2 : spanSize));
            }
            if (!isLandScape) {
                // Portrait raises span 2 to 3, so at most 2 tiles share a row, which matches the
                // 2-column cap in getColumnCount.
                spanSize = Math.max(spanSize, 3);
            }
        }
        return spanSize;
    }

    @Override
    public void notifyAllItemSizeChanged() {
        // itemCount stays -1 without an adapter, and since -1 differs from 1 the gaps are still
        // subtracted.
        ObserverBean observerBean= new ObserverBean();
        if(memberGridAdapter2 != null) {
            observerBean.itemCount = memberGridAdapter2.getItemCount();
        }
        observerBean.columnCount = getColumnCount();
        observerBean.lineCount = getLineCount();
        observerBean.meetingViewMode = meetingData.meetingViewMode;
        observerBean.asidePanelOpened = meetingBodyPadView.isAsidePanelOpened();
        Rect validateRect = meetingBodyPadView.getRecycleViewValidateRect();
        observerBean.destContainerWidth = validateRect.width();
        if(observerBean.itemCount != 1){
            // For example, a width of 1000 with 3 columns and leftPadding 10 leaves 980 for the
            // tiles. A single member keeps the full width, just as the decoration adds no offsets
            // for one item.
            observerBean.destContainerWidth = observerBean.destContainerWidth - (leftPadding * (observerBean.columnCount - 1));//图片之间有margin,不是一个人的时候 最左和最右无需要留出margin
        }
        observerBean.destContainerHeight = validateRect.height();
        if(observerBean.itemCount != 1){
            observerBean.destContainerHeight = observerBean.destContainerHeight - (leftPadding * (observerBean.lineCount - 1));//图片之间有margin,不是一个人的时候 最上和最下无需要留出margin
        }
        mutableLiveData.setValue(observerBean);
    }

    @Override
    public void registerItemSizeChangeListener(Observer<ObserverBean> listener) {
        if(mutableLiveData != null && meetingBodyPadView != null) {
            // Observers are tied to the given owner, else the pad view's view lifecycle owner.
            // After destroy this call does nothing.
            mutableLiveData.observe(lifecycleOwner != null ? lifecycleOwner
                    : ((Fragment) meetingBodyPadView).getViewLifecycleOwner(), listener);
        }
    }

    @Override
    public void unRegisterItemSizeChangeListener(Observer<ObserverBean> listener) {
        if(mutableLiveData != null && meetingBodyPadView != null) {
            mutableLiveData.removeObserver(listener);
        }
    }

    /**
     * Randomly reorders the adapter's list in place and redraws every item. The list from getData
     * must allow element replacement, or Collections.shuffle throws.
     */
    public void sortRecycleViewDataList() {
        if(memberGridAdapter2 == null) return;
        Collections.shuffle(memberGridAdapter2.getData());
        memberGridAdapter2.notifyDataSetChanged();
    }

    @Keep
    public static class ObserverBean {
        public int meetingViewMode = 1;
        public int columnCount;
        public int lineCount;
        public int destContainerWidth;
        public int destContainerHeight;
        public boolean asidePanelOpened;
        public int itemCount = -1;
    }

}
