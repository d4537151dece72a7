/*
 * Shows the item-select layout as a DialogFragment that cannot be cancelled, with an empty title
 * and message, a negative button that dismisses it, and a list built from the items field.
 * onCreateView builds and wires the view and asks for a window without a title bar; onStart then
 * makes the window background transparent.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.ui.adapter.SelectItemAdapter;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

import java.util.ArrayList;

public class BaseSelectItemDialog extends DialogFragment {

    public TextView messageView;
    public TextView titleView;

    /**
     * A raw ArrayList that onCreateView reads only once, so items must be added before the view is
     * created or they won't show.
     */
    public final ArrayList items = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        // Inflated with a null parent, so no container supplies layout params for the root.
        View rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_item_select_content, null);

        titleView = rootView.findViewById(MeetingSdkResources.id.title);
        messageView = rootView.findViewById(MeetingSdkResources.id.message);

        // Title and message are reset to empty each time the view is created.
        titleView.setText("");

        messageView.setText("");

        TextView negativeTextView = rootView.findViewById(MeetingSdkResources.id.negativeTextView);
        negativeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView items_view = rootView.findViewById(MeetingSdkResources.id.select_items_view);
        // The adapter receives the same list as both its data and its selected items; when
        // CommonUtil.isListValid rejects the list, the RecyclerView is hidden instead.
        if (CommonUtil.isListValid(items)) {
            items_view.setLayoutManager(new LinearLayoutManager(getActivity()));

            SelectItemAdapter selectItemAdapter = new SelectItemAdapter(getActivity())
                    .setData(items)
                    .setSeletedItem(items);

            items_view.setAdapter(selectItemAdapter);
        } else {
            items_view.setVisibility(View.GONE);
        }


        // The back key and taps outside cannot close it, which leaves the negative button as the
        // way out on screen.
        setCancelable(false);

        if (null != dialog) {
            // Window features must be requested before content is set, and this runs before the
            // DialogFragment places this view into the dialog.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        }

        return rootView;
    }

    /**
     * The window background is fully transparent, so only the layout's own background shows.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
