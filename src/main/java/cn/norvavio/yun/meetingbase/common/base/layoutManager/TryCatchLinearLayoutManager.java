package cn.norvavio.yun.meetingbase.common.base.layoutManager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/**
 * LinearLayoutManager that logs and skips the layout pass that fails with
 * IndexOutOfBoundsException when the adapter data changed without a matching notify.
 */
public class TryCatchLinearLayoutManager extends LinearLayoutManager {
    public TryCatchLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("TryCatchLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
