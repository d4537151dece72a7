/*
 * Shows a list dialog whose result is the map of selected items reported by a SelectItemAdapter.
 * Items set before createView become the list's data. createView also wires the base dialog's yes
 * button to forward the result map to the SelectItemsListener. Calling setItems afterwards pushes
 * new data to the existing adapter. With no valid items, no adapter is made and getResult returns
 * an empty map.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.ui.adapter.SelectItemAdapter;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.R;

import java.util.HashMap;
import java.util.List;

public class ItemsSelectDialog extends CommonBaseDialog<HashMap<Integer, IdName>> {

    private SelectItemsListener listener;
    private List<IdName> items;
    private SelectItemAdapter adapter;

    public ItemsSelectDialog(Context context, DialogParams<HashMap<Integer, IdName>> dialogParams) {
        super(context);
        setDialogParams(dialogParams);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater) {
        // Without a context or inflater no view is built, so no listeners are wired and no adapter
        // exists.
        if (context == null || inflater == null) {
            return null;
        }
        View rootView = inflater.inflate(R.layout.meetingbase_dialog_item_select_list, null);
        setYesOnclickListener(new CommonBaseDialog.onYesOnclickListener<HashMap<Integer, IdName>>() {
            @Override
            public void onYesClick(HashMap<Integer, IdName> value) {
                if (listener != null) {
                    listener.clickPositive(value);
                }
            }
        });
        setNoOnclickListener(new CommonBaseDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                Log.i("SelectItemDialog", "onNoClick");
            }
        });
        // The RecyclerView gets an adapter only when CommonUtil.isListValid accepts the items.
        // Otherwise the list stays empty and adapter remains null.
        if (CommonUtil.isListValid(items)) {
            RecyclerView recyclerView = rootView.findViewById(R.id.select_items_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new SelectItemAdapter(context).setData(items);
            recyclerView.setAdapter(adapter);
        }

        return rootView;
    }

    @Override
    public HashMap<Integer, IdName> getResult() {
        // When there is no adapter, a new empty map is returned on each call, so this branch never
        // yields null.
        if (adapter != null) {
            return adapter.getSelectedItems();
        }
        return new HashMap<>();
    }

    /**
     * Before an adapter exists, the list is only stored, and the next createView uses it.
     */
    public void setItems(List<IdName> items) {
        this.items = items;
        if (adapter != null) {
            adapter.updateDataList(items);
        }
    }

    public void setSelectItemsListener(SelectItemsListener listener) {
        this.listener = listener;
    }

    public interface SelectItemsListener {
        void clickPositive(HashMap<Integer, IdName> items);
    }

}
