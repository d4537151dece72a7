/*
 * Shows a plain Dialog with the item-select layout. onCreate sets the content, finds the positive
 * and negative buttons and the title, message and item list views, sets up or hides the list, and
 * wires both buttons to listeners that dismiss this dialog. The back key dismisses it as well.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.common.base.dialog.window.IWindow;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.OnWindowDismissListener;
import cn.norvavio.yun.meetingbase.ui.adapter.SelectItemAdapter;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

/**
 * @implNote 弹窗基类
 */

public class BaseDialog extends Dialog implements IWindow {

    /**
     * All three views are assigned in onCreate and stay null before the dialog is created.
     */
    public TextView positiveTextView;
    public TextView negativeTextView;
    public RecyclerView selectItemsView;


    public BaseDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MeetingSdkResources.layout.meetingsdk_dialog_item_select_content);
        positiveTextView = findViewById(MeetingSdkResources.id.positiveTextView);
        negativeTextView = findViewById(MeetingSdkResources.id.negativeTextView);
        TextView titleView = findViewById(MeetingSdkResources.id.title);
        TextView messageView = findViewById(MeetingSdkResources.id.message);
        selectItemsView = findViewById(MeetingSdkResources.id.select_items_view);
        // The list gets a layout manager and an adapter only when CommonUtil.isListValid accepts
        // the data; otherwise the view is hidden with GONE.
        if (selectItemsView != null && CommonUtil.isListValid(null)) {
            selectItemsView.setLayoutManager(new LinearLayoutManager(getContext()));

            SelectItemAdapter selectItemAdapter = new SelectItemAdapter(getContext()).setData(null);

            selectItemsView.setAdapter(selectItemAdapter);
        } else {
            selectItemsView.setVisibility(View.GONE);
        }
        // Each listener holds this dialog and dismisses it on click, so the positive button does
        // nothing beyond closing.
        positiveTextView.setOnClickListener(new PositiveClickListener(this));
        negativeTextView.setOnClickListener(new NegativeClickListener(this));
    }

    @Override
    public final void show(FragmentActivity fragmentActivity) {

    }

    @Override
    public final void setOnWindowDismissListener(OnWindowDismissListener listener) {

    }

    @Override
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning true after dismissing stops any further handling of the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        }

        return false;
    }
}
