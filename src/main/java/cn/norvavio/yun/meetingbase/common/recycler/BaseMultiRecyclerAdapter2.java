/*
 * A base RecyclerView adapter that keeps a list of IRecyclerItemType items and leaves view types,
 * layouts and binding to the IRecyclerTypeManager that each subclass returns. Each item's
 * getItemType becomes the view type, the manager maps that type to a layout on create, and the
 * manager's binder fills the holder on bind. A single selected item is tracked in mSelectedItem,
 * and checkedStatus mirrors it with at most one entry. Mutation methods change mList first and
 * then send the matching RecyclerView notify call, while click listeners look up their item by
 * layout position only when the click happens.
 */
package cn.norvavio.yun.meetingbase.common.recycler;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * common Recycler Adapter use 该adpter 不需要关心 getItemViewType  ,getItemCount方法 ,
 * 数据类型 将IRecyclerItemType 接口
 */
public abstract class BaseMultiRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerViewHolder> {

    public static final String FLAG_LOCAL_REFRESH = "FLAG_LOCAL_REFRESH";

    /**
     * Single calls on this synchronized list are atomic, but compound steps such as indexOf
     * followed by set are not, so updateItem also holds the list's own lock around them.
     */
    protected final List<IRecyclerItemType> mList = Collections.synchronizedList(new ArrayList<IRecyclerItemType>());
    /**
     * 选中
     */
    private IRecyclerItemType mSelectedItem;

    /**
     * 打勾选择判断
     */
    private final Map<IRecyclerItemType, Boolean> checkedStatus = Collections.synchronizedMap(new HashMap<IRecyclerItemType, Boolean>());

    private static final String TAG = "BaseRecyclerAdapter2";

    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    public interface OnItemClickListener<IRecyclerItemType> {
        /**
         * The interface's type parameter is named IRecyclerItemType and hides the real interface,
         * which is why the parameter type here is written out with its full package name.
         */
        void onItemClick(View view, int position, cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType tType);
    }

    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    public interface OnItemLongClickListener<IRecyclerItemType> {
        void onItemLongClick(View view, int position, cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType iRecyclerItemType);
    }

    /**
     * Both listeners are read at bind time to decide whether to attach handlers, and read again at
     * click time in case they were set to null since then.
     */
    private OnItemClickListener<IRecyclerItemType> mOnItemClickLitener;
    private OnItemLongClickListener<IRecyclerItemType> mOnItemLongClickLitener;

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false because RecyclerView attaches item views
        // itself, and the layout comes from the manager for this viewType.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutResId(viewType), parent, false);
        return new RecyclerViewHolder(view);
    }


    /**
     * This must exist because it is abstract in RecyclerView.Adapter, but it stays empty because
     * all binding happens in the payload overload below, which RecyclerView calls.
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

    }

    public int getItemLayoutResId(int viewType) {
        return getRecyclerTypeManager().getItemLayoutResId(viewType);
    }


    /**
     * The payloads list is empty for a full bind; it holds the payload objects for a partial bind
     * requested with notifyItemChanged(position, payload).
     */
    public void onBindViewHolderExtend(RecyclerViewHolder holder, int position, int viewType, IRecyclerItemType item, @NonNull List<Object> payloads) {
        getRecyclerTypeManager().getBindView(viewType).bindViewData(holder, position, item, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The view type is read from the item again, so the manager's binder is chosen from the
        // same getItemType value that getItemViewType returned.
        onBindViewHolderExtend(holder, position, mList.get(position).getItemType(), mList.get(position), payloads);
        setClickListener(holder);
    }


    /**
     * 获取到 recyclerView 对应的 res of viewType
     */
    @NonNull
    public abstract IRecyclerTypeManager getRecyclerTypeManager();

    @Override
    public int getItemViewType(int position) {
        // Every type returned here must be known to the manager, since the same number picks both
        // the layout and the binder.
        return mList.get(position).getItemType();
    }

    private void setClickListener(@NonNull final RecyclerViewHolder holder) {
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row was bound, so
                    // rows inserted or removed since then are taken into account; if it is -1,
                    // getItem catches the exception and passes null.
                    int position = holder.getLayoutPosition();
                    OnItemClickListener<IRecyclerItemType> onItemClickListener =
                            BaseMultiRecyclerAdapter2.this.mOnItemClickLitener;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(
                                holder.itemView,
                                position,
                                BaseMultiRecyclerAdapter2.this.getItem(position));
                    }
                }
            });
        }

        if (mOnItemLongClickLitener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    OnItemLongClickListener<IRecyclerItemType> onItemLongClickListener =
                            BaseMultiRecyclerAdapter2.this.mOnItemLongClickLitener;
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(
                                holder.itemView,
                                position,
                                BaseMultiRecyclerAdapter2.this.getItem(position));
                    }
                    // Returning false leaves the long press reported as not handled.
                    return false;
                }
            });
        }
    }


    /**
     * 获取item 数据
     *
     * @param position position
     * @return item, or null if the position is invalid
     */
    public IRecyclerItemType getItem(int position) {
        // Any bad index, for example -1 or mList.size(), throws inside get; the exception is
        // printed and null is returned instead.
        try {
            return mList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    @SuppressWarnings({"unused", "unchecked"})
    public void setData(@NonNull
                                List list) {
        if (list == null) {
            return;
        }
        // The contents are replaced in the same list object, so a list returned earlier by getData
        // still reflects the adapter; the selection is not reset here.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    public void addData(@NonNull IRecyclerItemType iRecyclerItemType) {
        mList.add(iRecyclerItemType);
        notifyDataSetChanged();
    }


    @SuppressWarnings("unused")
    public void clearData() {
        // Unlike setData, this also clears the selection and the checked map.
        mSelectedItem = null;
        checkedStatus.clear();
        mList.clear();
        notifyDataSetChanged();
    }

    public List<IRecyclerItemType> getData() {
        // This is the live backing list, not a copy, and changes made through it send no notify
        // call.
        return mList;
    }

    /**
     * item 被选中
     */
    @SuppressWarnings("unused")
    public boolean isChecked(IRecyclerItemType adapterData) {
        // The map only ever holds true for the item last passed to setSelectedItem, so this checks
        // the selection, matched by equals and hashCode.
        return checkedStatus.get(adapterData) != null;
    }


    public void smoothScrollToSelectedPosition(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // This is -1 when nothing is selected or the selected item is no longer in the list.
        int position = getSelectedItemPosition();
        if (position != -1) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * @param position position
     * @param item     item
     */
    @SuppressWarnings("unused")
    public void updateItem(int position, IRecyclerItemType item) {
        if (item == null) {
            return;
        }
        try {
            synchronized (mList) {
                // Out-of-range positions are ignored without error instead of throwing.
                if (position >= 0 && position < mList.size()) {
                    mList.set(position, item);
                    notifyItemChanged(position);
                }
            }
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void updateItem(IRecyclerItemType item) {
        if (item == null) {
            return;
        }
        try {
            synchronized (mList) {
                // indexOf matches by equals, so a new instance equal to an existing one replaces
                // it at that index; for example, if the match is at index 3, set(3, item) then
                // refreshes row 3.
                int position = mList.indexOf(item);
                if (position >= 0 && position < mList.size()) {
                    mList.set(position, item);
                    notifyItemChanged(position);
                }
            }
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * @param position position
     * @param item     item
     */
    public void addItem(int position, IRecyclerItemType item) {
        if (item == null) {
            return;
        }
        // No range check is made, so position must lie between 0 and mList.size() inclusive.
        mList.add(position, item);

        notifyItemInserted(position);
        // After the insert, rows from position onward are rebound so that views which show or use
        // their position pick up the shifted indices.
        notifyItemRangeChanged(position, mList.size());
    }

    @SuppressWarnings("unused")
    public void addItem(IRecyclerItemType item) {
        if (mList == null) {
            return;
        }
        // Appends by inserting at the current size.
        addItem(mList.size(), item);
    }

    /**
     * @param position position
     * @param tag      tag
     */
    @SuppressWarnings("unused")
    public void removeItem(int position, String tag) {
        // Only negative positions are skipped; position must still be below mList.size().
        if (position >= 0) {
            mList.remove(position);

            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mList.size());
            Log.d(TAG, tag + " removeItem index:" + position + ",Range (" + position + "," + mList.size() + ")");
        }
    }


    public void removeItem(IRecyclerItemType item, String tag) {
        if (item == null) {
            return;
        }
        // Only the first element equal to item is removed.
        int position = mList.indexOf(item);
        if (position >= 0) {
            mList.remove(position);

            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mList.size());
            Log.d(TAG, tag + " removeItem index:" + position + ",Range (" + position + "," + mList.size() + ")");
        }
    }


    @SuppressWarnings("unchecked")
    public void addAllData(
            @NonNull List cloudFiles) {
        // The default is to append without clearing and then refresh every row.
        addAllData(cloudFiles, false, true);
    }


    @SuppressWarnings({"WeakerAccess", "unchecked"})
    public void addAllData(@NonNull List cloudFiles, boolean clear) {
        addAllData(cloudFiles, clear, true);
    }


    @SuppressWarnings("WeakerAccess")
    public void addAllData(
            @NonNull List<? extends IRecyclerItemType> cloudFiles,
            boolean clear,
            boolean flagChanged) {
        // With clear true the old contents are dropped first; flagChanged false skips the notify
        // call, so the caller must refresh the view itself.
        if (clear) {
            mList.clear();
        }
        mList.addAll(cloudFiles);
        if (flagChanged) {
            notifyDataSetChanged();
        }
    }


    @SuppressWarnings({"unused", "DeprecatedIsStillUsed"})
    @Deprecated
    public void setOnItemLongClickListener(
            OnItemLongClickListener<IRecyclerItemType> onItemLongClickListener) {
        this.mOnItemLongClickLitener = onItemLongClickListener;
    }

    @SuppressWarnings({"unused", "DeprecatedIsStillUsed"})
    @Deprecated
    public void setOnItemClickLitener(OnItemClickListener<IRecyclerItemType> onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @SuppressWarnings("unused")
    @Nullable
    public IRecyclerItemType getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Selecting an item replaces any earlier one and makes it the only checked entry; nothing is
     * redrawn here, so callers must notify for the change to appear.
     */
    public void setSelectedItem(IRecyclerItemType mSelectedItem) {
        this.mSelectedItem = mSelectedItem;
        checkedStatus.clear();
        if (mSelectedItem != null) {
            checkedStatus.put(mSelectedItem, true);
        }
    }

    public int getSelectedItemPosition() {
        if (mList == null) {
            return -1;
        }
        IRecyclerItemType selectedItem = getSelectedItem();
        if (selectedItem == null) {
            return -1;
        }
        // The position is found with equals, so an equal item that replaced the selected one still
        // counts as selected.
        return mList.indexOf(selectedItem);
    }

    @SuppressWarnings("unused")
    public int getItemPosition(IRecyclerItemType item) {
        // A null item returns -1, like an item that is not in the list.
        if (item == null) {
            return -1;
        }
        return mList.indexOf(item);
    }

}
