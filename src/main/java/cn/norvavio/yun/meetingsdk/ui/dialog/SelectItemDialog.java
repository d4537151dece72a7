/*
 * Fills a RecyclerView with a SelectItemAdapter over the list given at construction. The adapter
 * keeps the ticks, and the OK handler reads them back through getSelectedItems only when pressed.
 * The listener is optional: without one, OK just closes the dialog.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.ui.adapter.SelectItemAdapter;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Meeting-control dialog: lists the items to tick. OK hands the ticked items (keyed as the adapter
 * reports them) to the listener and closes; cancel only closes.
 */
public class SelectItemDialog extends DialogFragment {
    private final List<IdName> items;
    private SelectItemsListener listener;

    public interface SelectItemsListener {
        void clickPositive(HashMap<Integer, IdName> selectMap);
    }

    /**
     * A fragment manager uses this no-argument constructor when it recreates the dialog, and that
     * dialog then gets an empty list and shows no items.
     */
    public SelectItemDialog() {
        this(new ArrayList<>());
    }

    /**
     * The list reference is stored and passed to a new adapter each time the view is created.
     */
    public SelectItemDialog(List<IdName> items) {
        this.items = items;
    }

    public void setSelectItemsListener(SelectItemsListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_item_select_content, container, false);
        RecyclerView itemsView = rootView.findViewById(MeetingSdkResources.id.select_items_view);
        itemsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final SelectItemAdapter adapter = new SelectItemAdapter(getActivity()).setData(items);
        itemsView.setAdapter(adapter);
        rootView.findViewById(MeetingSdkResources.id.negativeTextView).setOnClickListener(v -> dismiss());
        // The listener is called before dismiss, so it gets the ticks while the adapter still
        // holds them.
        rootView.findViewById(MeetingSdkResources.id.positiveTextView).setOnClickListener(v -> {
            if (listener != null) {
                listener.clickPositive(adapter.getSelectedItems());
            }
            dismiss();
        });
        return rootView;
    }
}
