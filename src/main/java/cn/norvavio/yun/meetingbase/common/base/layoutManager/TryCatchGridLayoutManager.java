package cn.norvavio.yun.meetingbase.common.base.layoutManager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/**
 * GridLayoutManager that logs and skips the layout pass that fails with
 * IndexOutOfBoundsException when the adapter data changed without a matching notify.
 */
public class TryCatchGridLayoutManager extends GridLayoutManager {
    public TryCatchGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("TryCatchGridLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
