/*
 * Shows IdName entries as checkboxes in a RecyclerView and records the checked ones in a map keyed
 * by id. onBindViewHolder sets each checkbox from that map and attaches a listener that adds or
 * removes the entry as the user toggles it. setData and setSeletedItem fill the list and preselect
 * entries but do not notify the RecyclerView. updateDataList replaces the list, clears every
 * selection and redraws.
 */
package cn.norvavio.yun.meetingbase.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.R_2;
import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<IdName> idNames = new ArrayList<>();
    /**
     * Keyed by IdName.id, so list entries sharing an id share one checked state; rebound rows read
     * their state from here.
     */
    private final HashMap<Integer, IdName> selectedItems = new HashMap<>();
    private final Context context;

    public SelectItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return idNames.size();
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller show on the next
     * bind.
     */
    public HashMap<Integer, IdName> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final IdName idName = idNames.get(position);
        itemViewHolder.checkBox.setText(idName.name);
        // Detach the recycled holder's old listener so setChecked does not change another item's selection
        itemViewHolder.checkBox.setOnCheckedChangeListener(null);
        itemViewHolder.checkBox.setChecked(selectedItems.containsKey(idName.id));
        itemViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The containsKey check keeps the IdName already stored for this id instead of
                // replacing it.
                if (isChecked && !selectedItems.containsKey(idName.id)) {
                    selectedItems.put(idName.id,idName);
                }
                if (isChecked == false) {
                    selectedItems.remove(idName.id);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(context).inflate(R_2.layout.meetingbase_dialog_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    public SelectItemAdapter setData(List<IdName> data) {
        idNames.clear();
        idNames.addAll(data);
        return this;
    }

    /**
     * Adds to any existing selections without clearing them; when CommonUtil.isListValid rejects
     * the list, nothing is added. A later entry with a repeated id replaces the earlier one.
     */
    public SelectItemAdapter setSeletedItem(List<IdName> data) {
        if (CommonUtil.isListValid(data)) {
            for (IdName idName : data) {
                selectedItems.put(idName.id, idName);
            }
        }
        return this;
    }

    /**
     * Unlike setData, this also clears every selection and calls notifyDataSetChanged, so all rows
     * rebind with their boxes unchecked.
     */
    public void updateDataList(List<IdName> data) {
        idNames.clear();
        idNames.addAll(data);
        selectedItems.clear();
        notifyDataSetChanged();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R_2.id.check_item);
        }
    }

}
