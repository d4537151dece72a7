package cn.norvavio.yun.meetingbase.common.recycler;

import android.util.SparseArray;

/** A type manager filled with put(type, binder); the layout comes from the binder. */
public class SimpleRecyclerTypeManager implements IRecyclerTypeManager {

    private final SparseArray<BaseBindView> bindViews = new SparseArray<>();

    public void put(int viewType, BaseBindView bindView) {
        bindViews.put(viewType, bindView);
    }

    @Override
    public int getItemLayoutResId(int viewType) {
        return getBindView(viewType).getItemLayoutResId();
    }

    /** Throws for a type nothing was put for. */
    @Override
    public BaseBindView getBindView(int viewType) {
        BaseBindView view = bindViews.get(viewType);
        if (view == null) throw new IllegalArgumentException("no bind view for type " + viewType);
        return view;
    }
}
