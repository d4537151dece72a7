/*
 * Dialog that lists audio route names and highlights the selected one. The data and selection can
 * be set before or after the view exists: both are stored in fields and also pushed to the adapter
 * once it has been created. Item taps go to Callback with the position and the name, and
 * dismissals go to the registered dismiss listener.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.common.recycler.RecyclerItemClickListener;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.adapter.AudioRouteListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频设备选择切换 弹窗
 */
public class AudioSwitchDialogFragment extends DialogFragment {

    /**
     * Kept here so that data passed to updateDatas before onCreateView is not lost.
     */
    private List<String> datas = new ArrayList<>();
    private RecyclerView rvList;

    private AudioRouteListAdapter mAdapter;
    private Callback mCallback;
    /**
     * Holds the listener given to setOnDismissListener.
     */
    private DialogInterface.OnDismissListener mOnClickListener;
    private String selectedItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meetingsdk_dialog_audio_switch, container, false);
        rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mAdapter = new AudioRouteListAdapter(view.getContext());
        rvList.setAdapter(mAdapter);
        // Replays the stored data and selection into the newly created adapter.
        mAdapter.addAllData(datas, true);
        mAdapter.setSelectedItem(selectedItem);
        rvList.addOnItemTouchListener(new RecyclerItemClickListener(rvList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mCallback != null) {
                    // The item name is read from the adapter's data at the tapped position.
                    mCallback.onItemClick(position, mAdapter.getData().get(position));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnClickListener != null) {
            mOnClickListener.onDismiss(dialog);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnClickListener = listener;
    }

    /**
     * 更新数据源
     */
    public void updateDatas(List<String> list) {
        // The caller's list is copied into datas rather than kept, so later changes to it don't
        // affect the dialog.
        datas.clear();
        datas.addAll(list);
        if (mAdapter != null) {
            mAdapter.addAllData(datas, true);
        }
    }

    /**
     * 更新选中的item
     */
    public void updateSelectedItem(String item) {
        selectedItem = item;
        if (mAdapter != null) {
            mAdapter.setSelectedItem(item);
            // A full redraw clears the old highlight and draws the new one.
            mAdapter.notifyDataSetChanged();
        }
    }

    public static interface Callback {
        void onItemClick(int position, String item);
    }
}
