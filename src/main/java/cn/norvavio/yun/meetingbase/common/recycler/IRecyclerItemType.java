package cn.norvavio.yun.meetingbase.common.recycler;

/** An item of a multi-type list; its type picks the layout and binder (IRecyclerTypeManager). */
public interface IRecyclerItemType {
    int getItemType();
}
