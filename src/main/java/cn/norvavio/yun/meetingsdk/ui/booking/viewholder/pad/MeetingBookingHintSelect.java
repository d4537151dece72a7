/*
 * Shows a pad dialog with a list of selectable items and hands the list back when the user
 * confirms. The constructor stores the listener and a list made of each caller item's copy(), and
 * the adapter built in onCreateView shows and edits that list. A click flips one item's isSelect,
 * and the first item excludes all the others. The confirm button passes the whole list to the
 * listener and closes the dialog, while the back button only closes it.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.common.base.MeetingPadDialogFragment;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectAdapter;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener;

import java.util.ArrayList;
import java.util.List;

public class MeetingBookingHintSelect extends MeetingPadDialogFragment {
    public static final String TAG = "MeetingBookingHintSelect";

    private View mRootView;

    /**
     * Starts empty so the no-arg constructor still has a list to show; the two-arg constructor
     * replaces it, and sets it to null when given null.
     */
    private List<MeetingBookingSelectItemBean> mDataList = new ArrayList<>();
    private MeetingBookingSelectListener mListener;

    private CheckBox mCBHead;
    private RelativeLayout mRLHead;
    private TextView mTvHead;
    private RecyclerView mRVBody;

    private MeetingBookingSelectItemBean mHeadData;
    private MeetingBookingSelectAdapter mAdapter;

    public MeetingBookingHintSelect() {
    }

    public MeetingBookingHintSelect(MeetingBookingSelectListener listener, List<MeetingBookingSelectItemBean> dataList) {
        mListener = listener;
        mDataList = copyDataList(dataList);
    }

    /**
     * Returns null for null input, otherwise a new list with one copy() per item in the same
     * order.
     */
    private List<MeetingBookingSelectItemBean> copyDataList(List<MeetingBookingSelectItemBean> dataList) {
        if (dataList == null) {
            return null;
        }
        List<MeetingBookingSelectItemBean> copyList = new ArrayList<>();
        for (MeetingBookingSelectItemBean bean : dataList) {
            copyList.add(bean.copy());
        }
        return copyList;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.meetingsdk_booking_hint, null, false);

        mRootView.findViewById(R.id.iv_back).setOnClickListener((view) -> dismiss());
        // The listener gets every item, selected or not, and reads isSelect itself; dismiss runs
        // even when no listener is set.
        mRootView.findViewById(R.id.tv_confirm).setOnClickListener((view) -> {
            if (mListener != null) {
                mListener.onSelect(mDataList);
            }
            dismiss();
        });

        mRVBody = (RecyclerView) mRootView.findViewById(R.id.rv_body);
        mRVBody.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MeetingBookingSelectAdapter(getContext(), mDataList, (view) -> {
            if (view == null) {
                return;
            }

            // The tag holds the item's position; a stale or too-large position is ignored by the
            // check below.
            int position = (int) view.getTag();
            if (mDataList == null || position >= mDataList.size()) {
                return;
            }

            // For example, with items [All, A, B] where A is selected, clicking All selects it and
            // clears A and B, and clicking B then clears All. Clearing a selection never changes
            // the other items.
            boolean isSelect = mDataList.get(position).isSelect;
            mDataList.get(position).isSelect = !isSelect;
            // 清除其余位置已选择数据
            if (!isSelect) { // 之前未选择，点击才需要清除
                if (position == 0) { // 选中首项时清除其余选择
                    for (int i = 1; i < mDataList.size(); i++) {
                        mDataList.get(i).isSelect = false;
                    }
                } else { // 选中其他项时清除首项选择
                    mDataList.get(0).isSelect = false;
                }
            }
            // The full refresh is posted, so it runs on a later UI-thread pass after this click
            // handler has returned.
            mRVBody.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });

        }, true, false);
        mRVBody.setAdapter(mAdapter);

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
