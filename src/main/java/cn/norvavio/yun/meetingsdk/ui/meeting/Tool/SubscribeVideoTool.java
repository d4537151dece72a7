package cn.norvavio.yun.meetingsdk.ui.meeting.Tool;

import android.util.Log;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberGridAdapter2;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycle;

/**
 * Subscribes remote video only for the grid rows that can be seen, plus cacheSize rows on each
 * side. Before a scroll or panel animation the shown range is noted (collectVisibleUser); after it
 * (handleCollectedVisibleUser) rows that left the range are marked invisible (4) and their video
 * muted, rows in the range are marked shown (0) and their video resumed. The local user and the
 * selected row are never muted.
 */
public class SubscribeVideoTool implements ViewLifeCycle {
    private static final String TAG = "SubscribeVideoTool";
    private MemberGridAdapter2 adapter;
    private GridLayoutManager layoutManager;
    private int cacheSize = 0;
    private int collectedFrom = -1;
    private int collectedTo = -1;

    public SubscribeVideoTool(MemberGridAdapter2 adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = Math.max(0, cacheSize);
    }

    public int getCacheSize() {
        return cacheSize;
    }

    /** Notes the rows shown now (with the cache on each side). */
    public void collectVisibleUser() {
        if (layoutManager == null || adapter == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first < 0 || last < 0) {
            return;
        }
        collectedFrom = Math.max(0, first - cacheSize);
        collectedTo = Math.min(adapter.getItemCount() - 1, last + cacheSize);
    }

    /** Mutes the rows that left the noted range and resumes the rows now in range. */
    public void handleCollectedVisibleUser() {
        if (layoutManager == null || adapter == null) {
            return;
        }
        int oldFrom = collectedFrom;
        int oldTo = collectedTo;
        collectVisibleUser();
        if (collectedFrom < 0) {
            return;
        }
        Log.d(TAG, "visible (" + oldFrom + "," + oldTo + ") -> (" + collectedFrom + "," + collectedTo + ")");
        if (oldFrom >= 0) {
            for (int i = oldFrom; i <= oldTo; i++) {
                if (i < collectedFrom || i > collectedTo) {
                    setShowStatus(adapter.getItem(i), 4);
                }
            }
        }
        for (int i = collectedFrom; i <= collectedTo; i++) {
            setShowStatus(adapter.getItem(i), 0);
        }
    }

    private void setShowStatus(IRecyclerItemType item, int status) {
        if (!(item instanceof CombUser)) {
            return;
        }
        CombUser user = (CombUser) item;
        user.setUserShowStatus(status);
        MeetingUserBean cameraUser = user.getCameraUser();
        IMeetingEngine engine = adapter.getMeetingEngine();
        MeetingDataBase data = adapter.getMeetingDataBase();
        if (cameraUser == null || cameraUser.getAgoraUserId() <= 0 || engine == null
                || (data != null && data.isLocalUser(user.getCombUserUniqueKey()))
                || (status == 4 && user.equals(adapter.getSelectedItem()))) {
            return;
        }
        engine.muteUserRemoteVideoStream(cameraUser.getAgoraUserId(), status == 4);
    }

    /** Once the list has laid out its new rows, subscribes what is now shown. */
    public void addOnGlobalLayoutListener(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                handleCollectedVisibleUser();
            }
        });
    }

    @Override
    public void initViews() {
    }

    @Override
    public void destroy() {
        adapter = null;
        layoutManager = null;
    }

    @Override
    public boolean handleBack() {
        return false;
    }
}
