/*
 * Shows a dialog listing selectable items, lets the user pick one and reports the whole list back
 * through a MeetingBookingSelectListener. A tap reads the row position from the clicked view's
 * tag. It then passes the list, the tapped item and a callback to the listener's
 * checkSelectEnable. When that callback runs, onItemSelect marks that single item selected,
 * refreshes the adapter, calls onSelect with the list and dismisses. The constructors store the
 * caller's list itself, so the selection flags set here are visible to the caller.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.common.base.MeetingPadDialogFragment;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

import java.util.ArrayList;
import java.util.List;

public class MeetingBookingJoinRight extends MeetingPadDialogFragment {
    private View mRootView;
    private MeetingBookingSelectListener mListener;
    private RecyclerView mRVBody;
    private MeetingBookingSelectAdapter mAdapter;
    /**
     * Replaced by the constructors' list, which is then shared with the caller and the adapter.
     */
    private List<MeetingBookingSelectItemBean> mDataList = new ArrayList<>();
    private View mBackIv;
    private TextView tvTitle;
    private String mTitle;

    public MeetingBookingJoinRight(List<MeetingBookingSelectItemBean> dataList, MeetingBookingSelectListener listener) {
        mDataList = dataList;
        mListener = listener;
    }

    /**
     * With this constructor there is no listener, so taps are ignored.
     */
    public MeetingBookingJoinRight() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getContext()).inflate(MeetingSdkResources.layout.meetingsdk_booking_join_right, null, false);
        mBackIv = mRootView.findViewById(MeetingSdkResources.id.iv_back);
        mBackIv.setOnClickListener(v -> dismiss());
        mRVBody = mRootView.findViewById(MeetingSdkResources.id.rv_body);
        mRVBody.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MeetingBookingSelectAdapter(getContext(), mDataList, v -> {
            // The clicked view's tag must be an Integer holding the row position; anything else is
            // ignored.
            if (v == null || v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }
            int position = (int) v.getTag();
            if (position < 0 || mDataList == null || position >= mDataList.size()) {
                return;
            }
            if (mListener != null) {
                // Exceptions thrown by the listener's check are caught and printed, so they do not
                // propagate out of the tap.
                try {
                    mListener.checkSelectEnable(mDataList, mDataList.get(position), () -> {
                        onItemSelect(position);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mRVBody.setAdapter(mAdapter);
        tvTitle = mRootView.findViewById(MeetingSdkResources.id.tv_title);
        // Without a valid title, the text from the layout stays.
        if (CommonUtil.isStrValid(mTitle)) {
            tvTitle.setText(mTitle);
        }
        return mRootView;
    }

    private void onItemSelect(int position) {
        // 更新选择和非选择
        for (int i = 0; i < mDataList.size(); i++) {
            if (i == position) {
                mDataList.get(i).isSelect = true;
            } else {
                mDataList.get(i).isSelect = false;
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (mListener != null) {
            mListener.onSelect(mDataList);
        }
        // Dismisses after notifying, so the listener sees the new flags before the dialog closes.
        dismiss();
    }

    public MeetingBookingJoinRight(List<MeetingBookingSelectItemBean> dataList, MeetingBookingSelectListener listener, String title) {
        mDataList = dataList;
        mListener = listener;
        mTitle = title;
    }
}
