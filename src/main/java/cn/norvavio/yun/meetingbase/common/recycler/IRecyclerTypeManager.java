package cn.norvavio.yun.meetingbase.common.recycler;

/** Maps an item type to its row layout and binder. */
public interface IRecyclerTypeManager {
    int getItemLayoutResId(int viewType);

    BaseBindView getBindView(int viewType);
}
