/*
 * A list-selection dialog. createView inflates a list layout, fills a RecyclerView with the public
 * items through a SelectItemAdapter, and wires the base dialog's yes and no buttons. The selection
 * lives in the adapter as a map of Integer to IdName; getResult exposes it, and the yes listener
 * forwards the map it receives to positiveCallback. items and positiveCallback must be assigned
 * before the view is created.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.ui.adapter.SelectItemAdapter;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

import java.util.HashMap;
import java.util.List;

public final class SelectItemDialog2 extends CommonBaseDialog<HashMap<Integer, IdName>> {
    /**
     * Read once in createView; reassigning it later does not refresh the list.
     */
    public List<IdName> items;
    public SelectItemAdapter adapter;
    public PositiveCallback positiveCallback;

    public SelectItemDialog2(Activity activity, DialogParams params) {
        super(activity);
        setDialogParams(params);
    }

    public interface PositiveCallback {
        void clickPositive(HashMap<Integer, IdName> items);
    }

    @Override
    public final View createView(Context context, LayoutInflater layoutInflater) {
        if (context == null || layoutInflater == null) {
            return null;
        }
        View view = layoutInflater.inflate(MeetingSdkResources.layout.meetingbase_dialog_item_select_list, null);
        // The data object is cast unchecked to the map type, so a non-HashMap value would throw
        // ClassCastException.
        setYesOnclickListener(new CommonBaseDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(Object data) {
                HashMap<Integer, IdName> hashMap = (HashMap<Integer, IdName>) data;
                if (positiveCallback != null) {
                    positiveCallback.clickPositive(hashMap);
                }
            }
        });
        // The no button only writes a log entry.
        setNoOnclickListener(new NoClickListener());

        // If the list check fails no adapter is created, the RecyclerView stays empty and
        // getResult returns an empty map.
        if (CommonUtil.isListValid(items)) {
            RecyclerView selectedView = view.findViewById(MeetingSdkResources.id.select_items_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            selectedView.setLayoutManager(layoutManager);
            adapter = new SelectItemAdapter(context).setData(items);
            selectedView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public final HashMap<Integer, IdName> getResult() {
        // Falls back to a new empty map, so callers never receive null.
        return adapter != null ? adapter.getSelectedItems() : new HashMap<>();
    }
}
