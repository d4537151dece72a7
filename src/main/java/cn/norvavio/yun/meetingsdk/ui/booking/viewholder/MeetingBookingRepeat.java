/*
 * Shows the recurrence choices for a meeting in a dialog and reports the chosen rule to an
 * IMeetingRecurrenceListener. The item list arrives as a serializable argument under
 * "MeetingBookingSelectItemBean". The forbidden rule string given to the constructor is saved and
 * restored across recreation and handed on to MeetingBookingCustomize. Tapping the entry with id
 * -1 hides this dialog and opens the customize dialog. Its result is forwarded and dismisses this
 * dialog, while its onSelectCustomize shows this dialog again. Tapping any other unselected entry
 * makes it the only selected one and reports it after 200 ms.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.MeetingPadDialogFragment;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingRecurrenceBean;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingRecurrenceWarpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择重复类型
 */
public class MeetingBookingRepeat extends MeetingPadDialogFragment {
    public static final String TAG = "MeetingBookingRepeat";
    private View mRootView;
    private IMeetingRecurrenceListener mListener;
    private RecyclerView mRVBody;
    private MeetingBookingSelectAdapter mAdapter;
    private List<MeetingBookingSelectItemBean> mDataList = new ArrayList<>();
    private ImageView mIvBack;
    private MeetingRecurrenceWarpBean mDefaultRecurrenceBean;
    private boolean mIsDefault = true;
    private String mForbidRRule;

    /**
     * forbidRRule is only stored here and passed on to MeetingBookingCustomize.
     */
    public MeetingBookingRepeat(String forbidRRule) {
        mForbidRRule  = forbidRRule;
    }

    public MeetingBookingRepeat() {
        this(null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("forbidRRule", mForbidRRule);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment comes back through the no-arg constructor, so the saved rule is
        // restored from the bundle, overriding the null that constructor set.
        if (savedInstanceState != null) {
            mForbidRRule = savedInstanceState.getString("forbidRRule");
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The list is read from the arguments; if arguments exist without this key, mDataList
            // becomes null, which the click handler checks for.
            mDataList = (List<MeetingBookingSelectItemBean>) arguments.getSerializable("MeetingBookingSelectItemBean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_booking_repeat, null, false);
        mIvBack = mRootView.findViewById(MeetingSdkResources.id.iv_back);
        mIvBack.setOnClickListener(v -> dismiss());
        mRVBody = mRootView.findViewById(MeetingSdkResources.id.rv_body);
        mRVBody.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MeetingBookingSelectAdapter(getContext(), mDataList, v -> {
            if (v != null) {
                // The row position is read from the clicked view's tag.
                int position = (int) v.getTag();
                if (mDataList == null || position >= mDataList.size()) {
                    return;
                }
                // 重复选择，不响应
                if (mDataList.get(position).isSelect) {
                    return;
                }
                // 自定义
                if (mDataList.get(position).id == -1) {
                    // The dialog is hidden, not dismissed, so onSelectCustomize can show it again.
                    if (getDialog() != null) {
                        getDialog().hide();
                    }
                    MeetingBookingCustomize fragment = new MeetingBookingCustomize(mForbidRRule);
                    fragment.setListener(new IMeetingRecurrenceListener() {
                        @Override
                        public void onSelect(MeetingRecurrenceWarpBean bean) {
                            // The listener is read when the customize result arrives, and this
                            // dialog is dismissed even when no listener is set.
                            IMeetingRecurrenceListener listener = MeetingBookingRepeat.this.mListener;
                            if (listener != null) {
                                listener.onSelect(bean);
                            }
                            MeetingBookingRepeat.this.dismiss();
                        }

                        @Override
                        public void onSelectCustomize() {
                            if (MeetingBookingRepeat.this.getDialog() != null) {
                                MeetingBookingRepeat.this.getDialog().show();
                            }
                        }
                    });
                    // Shown through the parent fragment manager under the tag
                    // "MeetingBookingCustomize".
                    fragment.show(getParentFragmentManager(), "MeetingBookingCustomize");
                } else {
                    // Already-selected rows returned above, so isSelect is always true here and
                    // the tapped row becomes the only selected one.
                    boolean isSelect = !mDataList.get(position).isSelect;
                    mDataList.get(position).isSelect = isSelect;
                    if (mDataList.get(position).isSelect) {
                        for (int i = 0; i < mDataList.size(); i++) {
                            if (i != position) {
                                mDataList.get(i).isSelect = false;
                            }
                        }
                    }

                    if (mAdapter != null) {
                        // setDataList hands the same list back to the adapter so it redraws the
                        // new flags.
                        mAdapter.setDataList(mDataList);
                    }

                    // The report waits 200 ms and fires only if the row is still selected then;
                    // the dialog is dismissed only when a listener is set.
                    ThreadManager.getInstance().runOnUiDelayed(() -> {
                        if (isSelect && mDataList.get(position).isSelect) {
                            if (mListener != null) {
                                mListener.onSelect(mDataList.get(position).meetingRecurrenceWarpBean);
                                dismiss();
                            }
                        }
                    }, 200L);

                }
            }
        }, false, true);
        mRVBody.setAdapter(mAdapter);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void setListener(IMeetingRecurrenceListener listener) {
        mListener = listener;
    }

    /**
     * Wraps id and desc and attaches a new MeetingRecurrenceBean holding the four rule fields;
     * null arguments are stored as null.
     */
    private MeetingRecurrenceWarpBean createRecurrenceBean(int id, String desc, String freq, String byDay, String byMonthDay, String byMonth) {
        MeetingRecurrenceWarpBean meetingRecurrenceWarpBean = new MeetingRecurrenceWarpBean();
        meetingRecurrenceWarpBean.id = id;
        meetingRecurrenceWarpBean.desc = desc;
        MeetingRecurrenceBean meetingRecurrenceBean = new MeetingRecurrenceBean();
        meetingRecurrenceBean.freq = freq;
        meetingRecurrenceBean.byDay = byDay;
        meetingRecurrenceBean.byMonth = byMonth;
        meetingRecurrenceBean.byMonthDay = byMonthDay;
        meetingRecurrenceWarpBean.meetingRecurrenceBean = meetingRecurrenceBean;
        return meetingRecurrenceWarpBean;
    }

    /**
     * Maps a preset id to a recurrence bean. Id 0 gives a wrapper with no inner rule. Ids 1 to 8
     * go through the builder above with fixed values, e.g. id 2 gives freq WEEKLY with byDay
     * "MO,TU,WE,TH,FR". An id above 8 returns the bean already held at that index of mDataList. A
     * negative id matches no case and returns null. Any exception, such as an index beyond the
     * list, is swallowed and also returns null.
     */
    private MeetingRecurrenceWarpBean createRecurrenceBean(String desc, int id) {
        MeetingRecurrenceWarpBean bean = null;
        try {
            if (id <= 8) {
                switch (id) {
                    case 0: {
                        MeetingRecurrenceWarpBean meetingRecurrenceWarpBean = new MeetingRecurrenceWarpBean();
                        meetingRecurrenceWarpBean.id = id;
                        meetingRecurrenceWarpBean.desc = desc;
                        return meetingRecurrenceWarpBean;
                    }
                    case 1:
                        return createRecurrenceBean(id, desc, "DAILY", null, null, null);
                    case 2:
                        return createRecurrenceBean(id, desc, "WEEKLY", "MO,TU,WE,TH,FR", null, null);
                    case 3:
                        return createRecurrenceBean(id, desc, "WEEKLY", "SA,SU", null, null);
                    case 4:
                        return createRecurrenceBean(id, desc, "WEEKLY", "WE", null, null);
                    case 5:
                        return createRecurrenceBean(id, desc, "MONTHLY", null, "1", null);
                    case 6:
                        return createRecurrenceBean(id, desc, "MONTHLY", "1WE", null, null);
                    case 7:
                        return createRecurrenceBean(id, desc, "YEARLY", null, "7", "9");
                    case 8:
                        return createRecurrenceBean(id, desc, "LUNAR_YEARLY", null, "15", "7");
                }
            } else {
                return mDataList.get(id).meetingRecurrenceWarpBean;
            }
        } catch (Exception ignored) {

        }
        return bean;
    }

}
