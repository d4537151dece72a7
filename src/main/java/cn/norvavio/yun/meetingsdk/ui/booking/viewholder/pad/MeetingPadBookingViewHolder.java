/*
 * Drives the tablet screen for scheduling or starting a meeting by binding its views to a
 * MeetingBookingViewModel in both directions. initView runs first: it finds every view, adds the
 * top bar fragment, and attaches listeners that forward taps, checkbox changes and typed text to
 * the view model. onViewCreated then stores the view model and subscribes to its LiveData, and
 * those observers are what write times, lists, labels and visibility back into the views. Choices
 * made in selection dialogs come back through the static helpers at the end, which post the chosen
 * bean into LiveData so the matching observer renders it. The isAutoRecordOrSummaryListenerActive
 * flag stops programmatic switch changes from re-entering the auto-record listener.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.constant.Constant;
import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meetingbase.bean.MeetingPickerBean;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.MeetingDatePickerviewDialog;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.InputUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.screenshare.gles.TextBuilderUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingBookingResultBean;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingRecurrenceWarpBean;
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenUtil;
import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager;
import cn.norvavio.yun.meetingsdk.ui.booking.MeetingBookingViewModel;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.IMeetingBookingViewHolder;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.IMeetingRecurrenceListener;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBaseBookingViewHolder;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingJoinRight;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingRepeat;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectAdapter;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.home.pad.top.MeetingPadCommonTopBarFragment;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.widget.ItemSwitchView;
import cn.norvavio.yun.meetingsdk.widget.create.MeetingCommonEditItem;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class MeetingPadBookingViewHolder extends MeetingBaseBookingViewHolder implements View.OnClickListener, IMeetingBookingViewHolder {

    /**
     * Used as the log tag and also as the fragment tag for the selection dialogs shown through the
     * activity's fragment manager.
     */
    private static final String TAG = "MeetingPadBookingViewHolder";
    /**
     * Created in initView only when an activity is present; onClick resolves head and delete taps
     * through it by the adapter position stored in each view's tag.
     */
    private MeetingPadBookingAdapter adapter;

    /******************** view and click ******************/
    private EditText etTheme;
    /**
     * Hidden when function 37 is unavailable, and also in third or mixed-third mode, whatever the
     * function check decided.
     */
    private TextView tvChangeHost;
    private TextView joinUsersTv;

    //start time
    private RelativeLayout rlStart;
    //end time
    private RelativeLayout rlEnd;

    private TextView tvStartTime;
    private TextView tvEndTime;
    private CheckBox cbAllDay;
    private CheckBox cbOpenCamera;
    private TextView tvOpenCameraSubtitle;
    private RelativeLayout rlMore;
    private ImageView ivExpand;
    private View viewMoreSetting;
    private TextView tvRepeat;
    private TextView tvRepeateEnd;
    private RelativeLayout rlAttach;
    private TextView tvAttach;
    private ImageView ivAttach;
    private RecyclerView rvAttach;
    /**
     * Each delete button in this list carries its item position in its view tag, and the click
     * handler built in initView reads it back.
     */
    private MeetingBookingAttachAdapter attachAdapter;
    private RelativeLayout rlRepeat;
    private RelativeLayout rlRepeatEnd;
    private RelativeLayout rlRepeatEndValue;
    private RelativeLayout rlHint;
    private RecyclerView rvSelectedJoiner;
    private RelativeLayout rlPwd;
    private LinearLayout joinUsersLL;
    private View recordAndSummaryView;

    //录制和转录
    private ItemSwitchView isvRecordAndAISummary;
    private MeetingCommonEditItem meiRecordSummaryAuto;
    private MeetingCommonEditItem meiSummaryPermission;
    private MeetingCommonEditItem mceMeetingType;

    private MeetingBookingSelectAdapter mAutoRecordAndAISummaryListAdapter;
    /**
     * Cleared only around the programmatic setCheck in updateAutoRecordAndAISummaryView, so that
     * setting the switch from data does not run the switch listener and post a new selection back
     * to the view model.
     */
    private boolean isAutoRecordOrSummaryListenerActive = true;//添加此变量避免录制功能勾选与会议转录勾选互相干扰

    private TextView tvHint;
    private EditText etLocation;
    private RelativeLayout rlRight;
    private TextView tvRight;
    private RelativeLayout rlMeetingApply;
    private CheckBox cbApply;
    private CheckBox cbAllowStart;
    private EditText etMask;
    private Button btCreate;
    private RelativeLayout thirdSettingRL;
    private TextView thirdSettingTv;
    private TextView tvTitleWarn;
    private TextView tvMarkWarn;
    private TextView tvLocationWarn;
    private LinearLayout llAllowStart;


    private Switch swPwd;
    private RelativeLayout rlPwdEdit;
    private EditText etPwd;
    private LinearLayout autoRecordLL;
    private MeetingCommonEditItem mceMuteMicEnter;
    private boolean isShowMuteMicEnterSwitch = SDKConfigManager.getInstance().isShowMuteEnter();


    /**
     * TextWatcher that only toggles a warning view and never trims the text: the warning shows
     * once the length reaches max (with max 200, 200 characters shows it and 199 hides it). A null
     * warnView turns every branch into a no-op.
     */
    public static class EditTextListener implements TextWatcher {
        private int max;
        private View warnView;

        public EditTextListener(int max, View warnView) {
            this.max = max;
            this.warnView = warnView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * A null Editable is handled like short text and hides the warning.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && s.toString() != null) {
                if (s.toString().length() >= max) {
                    if (warnView != null) {
                        warnView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (warnView != null) {
                        warnView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (warnView != null) {
                    warnView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * No views are bound here; fields stay null until initView runs, and viewModel stays unset
     * until onViewCreated.
     */
    public MeetingPadBookingViewHolder(Fragment fragment,
                                       FragmentActivity activity,
                                       FragmentManager fragmentManager,
                                       View rootView,
                                       IWebMeetingCallback callback,
                                       IFragmentCallback normalFragmentCallback,
                                       int type) {
        super(fragment, activity, fragmentManager, rootView, callback, normalFragmentCallback, type);

    }

    @Override
    public void initView(View rootView) {
        // Without a root there is nothing to bind, so every view field stays null and the later
        // null checks make the listeners and observers do nothing.
        if (rootView == null) return;

        // The top bar is added into fl_top_bar; commitAllowingStateLoss lets the add go through
        // even after the host state has been saved, and the bar's back action calls finish().
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null) {
                MeetingPadCommonTopBarFragment mMeetingPadCommonTopBarFragment = new MeetingPadCommonTopBarFragment.TopBarBuild()
                        .setTitle(AppUtil.getString(R.string.meetingsdk_new_meeting_title))
                        .setShowBack(true)
                        .setShowScan(true)
                        .setShowHelp(true)
                        .setShowLogo(false)
                        .setShowAccountChange(false)
                        .setCallback(callback)
                        .setFragmentCallback(fragmentCallback)
                        .setListener(() -> {
                            finish();
                        })
                        .build();
                transaction.add(R.id.fl_top_bar, mMeetingPadCommonTopBarFragment);
                transaction.commitAllowingStateLoss();
            }
        }

        etTheme = rootView.findViewById(R.id.et_schedule_topic);

        // Forwards every edit of the topic to the view model. Text written by the theme LiveData
        // observer in onViewCreated also passes through this watcher.
        etTheme.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;
                if (viewModel != null) {
                    viewModel.handlerThemeChange(s.toString());
                }
            }
        });

        // The title warning appears once the topic reaches 200 characters.
        tvTitleWarn = rootView.findViewById(R.id.tv_title_warn);
        etTheme.addTextChangedListener(new EditTextListener(200, tvTitleWarn));

        tvTitleWarn = rootView.findViewById(R.id.tv_title_warn);
        etTheme.addTextChangedListener(new EditTextListener(200, tvTitleWarn));

        joinUsersTv = rootView.findViewById(R.id.tv_join_meeting);
        joinUsersLL = rootView.findViewById(R.id.ll_select);
        rvSelectedJoiner = rootView.findViewById(R.id.rv_selecte);
        // Six-column grid of joiner avatars; the adapter gets this holder as its click listener,
        // so head and delete taps arrive in onClick.
        if (activity != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 6);
            rvSelectedJoiner.setLayoutManager(gridLayoutManager);
            adapter = new MeetingPadBookingAdapter(activity, callback, this);
            rvSelectedJoiner.setAdapter(adapter);
        }

        tvChangeHost = rootView.findViewById(R.id.tv_change_host);
        tvChangeHost.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.onClickChangeHost();
            }
        });

        // Function 37 gates the joiner list. When it is off, the label becomes INVISIBLE and keeps
        // its layout space while the list and the change-host link are GONE, and the row gets a
        // plain white background.
        if (FunctionConfigManager.getInstance().isFuncAvailable(37)) {
            joinUsersTv.setVisibility(View.VISIBLE);
            rvSelectedJoiner.setVisibility(View.VISIBLE);
            tvChangeHost.setVisibility(View.VISIBLE);
        } else {
            joinUsersTv.setVisibility(View.INVISIBLE);
            rvSelectedJoiner.setVisibility(View.GONE);
            tvChangeHost.setVisibility(View.GONE);

            joinUsersLL.setBackgroundResource(R.drawable.meetingbase_common_bg_white);
        }

        // In third or mixed-third mode the change-host link is hidden after the check above, so
        // this wins over it.
        if (CommonApp.INSTANCE.isThird() || CommonApp.INSTANCE.isMixThirdByDef(provider)) {
            tvChangeHost.setVisibility(View.GONE);
        }

        rlStart = rootView.findViewById(R.id.ll_start);
        rlEnd = rootView.findViewById(R.id.ll_end);
        tvStartTime = rootView.findViewById(R.id.tv_start_time);
        // Taps only notify the view model; the shown text changes only through the start and end
        // time observers in onViewCreated, which call setTvTime.
        tvStartTime.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.onClickStartTime();
            }
        });
        tvEndTime = rootView.findViewById(R.id.tv_end_time);
        tvEndTime.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.onClickEndTime();
            }
        });

        cbAllDay = rootView.findViewById(R.id.cb_all_day);
        // The all-day state goes to the view model, which owns how the start and end times are
        // adjusted.
        cbAllDay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (viewModel != null) {
                viewModel.onCheckBoxAllDayChange(isChecked);
            }
        });

        cbOpenCamera = rootView.findViewById(R.id.cb_open_camera);
        // postValue hands the value to the main thread later, so observers see it on a following
        // frame rather than inside this callback.
        cbOpenCamera.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (viewModel != null) {
                viewModel.getMeetingOpenCamera().postValue(isChecked);
            }
        });

        tvOpenCameraSubtitle = rootView.findViewById(R.id.tv_open_camera_sub_title);

        // One-way expand: a tap shows the extra settings and hides the arrow, and nothing here
        // collapses them again. The listener reads ivExpand and viewMoreSetting at tap time, so
        // binding them after this line is fine.
        rlMore = rootView.findViewById(R.id.rl_more);
        rlMore.setOnClickListener(v -> {
            if (viewMoreSetting != null
                    && viewMoreSetting.getVisibility() == View.GONE) {
                viewMoreSetting.setVisibility(View.VISIBLE);
            }

            if (ivExpand != null
                    && ivExpand.getVisibility() == View.VISIBLE) {
                ivExpand.setVisibility(View.GONE);
            }
        });

        ivExpand = rootView.findViewById(R.id.iv_expand);
        viewMoreSetting = rootView.findViewById(R.id.ll_seetting_more);

        ivAttach = rootView.findViewById(R.id.iv_attach_add);
        // Function 4 gates adding attachments; when it is off the add icon is hidden and gets no
        // click listener.
        if (FunctionConfigManager.getInstance().isFuncAvailable(4)) {
            ivAttach.setVisibility(View.VISIBLE);
            ivAttach.setOnClickListener(v -> {
                if (viewModel != null) {
                    viewModel.onClickAttachAdd();
                }
            });
        } else {
            ivAttach.setVisibility(View.GONE);
        }

        rvAttach = rootView.findViewById(R.id.rv_attach);
        // Turning off scrolling in both directions makes the attachment list lay out at full
        // height inside the page instead of scrolling by itself.
        rvAttach.setLayoutManager(new LinearLayoutManager(activity) {
            //不可滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        attachAdapter = new MeetingBookingAttachAdapter(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) return;
                // The tag holds the item position set by the attachment adapter; it is unboxed to
                // int and passed to the view model for deletion.
                int position = (int) v.getTag();
                if (viewModel != null) {
                    viewModel.onClickAttachDelete(position);
                }
            }
        });
        rvAttach.setAdapter(attachAdapter);

        /************ repeat ************/

        rlRepeat = rootView.findViewById(R.id.rl_repeat);
        // Opens the repeat dialog with the view model's forbidden rule and its current recurrence
        // list, stored under the simple class name of MeetingBookingSelectItemBean. A chosen rule
        // goes to onRecurrenceSelect, and the recurrence observer then updates the label and the
        // repeat-end row; the customize callback does nothing here.
        rlRepeat.setOnClickListener(v -> {

            MeetingBookingRepeat meetingBookingRepeat = new MeetingBookingRepeat(viewModel.getForbidRRule());
            Bundle bundle = new Bundle();
            if (viewModel != null) {
                bundle.putSerializable(MeetingBookingSelectItemBean.class.getSimpleName(),
                        viewModel.getRecurrenceListData());
            }
            meetingBookingRepeat.setArguments(bundle);
            meetingBookingRepeat.setListener(new IMeetingRecurrenceListener() {
                @Override
                public void onSelect(MeetingRecurrenceWarpBean meetingRecurrenceWarpBean) {
                    if (viewModel != null) {
                        viewModel.onRecurrenceSelect(meetingRecurrenceWarpBean);
                    }
                }

                @Override
                public void onSelectCustomize() {

                }
            });
            meetingBookingRepeat.show(fragmentManager, "MeetingBookingRepeat");
        });

        tvRepeat = rootView.findViewById(R.id.tv_repeat_value);
        tvRepeateEnd = rootView.findViewById(R.id.tv_rend_value);
        rlRepeatEnd = rootView.findViewById(R.id.rl_repeat_end);
        rlRepeatEndValue = rootView.findViewById(R.id.rl_repeat_end_value);
        // Picks the repeat end date; the result goes to onSelectRepeatEnd, and the repeat end
        // observer shows it through setTvRepeatEndDate.
        rlRepeatEndValue.setOnClickListener(v -> {
            MeetingDatePickerviewDialog mMeetingDatePickerviewDialog = new MeetingDatePickerviewDialog(new MeetingDatePickerviewDialog.MeetingPickerListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void success(MeetingPickerBean meetingPickerBean) {
                    LogUtil.d(TAG, "end time meetingPickerBean is " + (meetingPickerBean == null ? "" : meetingPickerBean.toString()));
                    if (viewModel != null) {
                        viewModel.onSelectRepeatEnd(meetingPickerBean);
                    }
                }
            });
            mMeetingDatePickerviewDialog.show(fragmentManager, "MeetingTimePickerviewDialog");
        });

        rlHint = rootView.findViewById(R.id.rl_hint);
        // The hint dialog is seeded with the current hint list from LiveData; the selection goes
        // back through onHintListSelected to the view model.
        rlHint.setOnClickListener(v -> {
            if (viewModel == null) return;

            MeetingBookingHintSelect meetingBookingHint =
                    new MeetingBookingHintSelect(value -> onHintListSelected(this, value), viewModel.getHintDataLiveData().getValue());
            meetingBookingHint.show(fragmentManager, "MeetingBookingHintSelect");
        });

        tvHint = rootView.findViewById(R.id.tv_hint_value);

        /***********  区域输入 start **********/
        etLocation = rootView.findViewById(R.id.et_location);
        // Location shows its warning from 200 characters, the same limit as the topic.
        tvLocationWarn = rootView.findViewById(R.id.tv_location_warn);
        etLocation.addTextChangedListener(new EditTextListener(200, tvLocationWarn));
        /***********  区域输入 end **********/

        /*********** Right *********/
        rlRight = rootView.findViewById(R.id.rl_right_container);
        // The keyboard is hidden first and the rights dialog opens 200 ms later. viewModel is
        // checked again inside the runnable because it runs after the delay; the chosen list is
        // posted by postRightSelection, and the rights observer shows the selected title.
        rlRight.setOnClickListener(view -> {
            if (rlRight != null) {
                InputUtil.hideKeyboard(rlRight);
            }
            ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewModel == null) return;
                    MeetingBookingJoinRight meetingBookingRepeat = new MeetingBookingJoinRight(viewModel.getRightLiveData().getValue(),
                            value -> postRightSelection(MeetingPadBookingViewHolder.this, value));
                    meetingBookingRepeat.show(fragmentManager, "MeetingBookingRepeat");
                }
            }, 200);
        });
        tvRight = rootView.findViewById(R.id.tv_right_value);

        // The mute-on-entry row is shown or hidden from the SDK config read at this moment.
        boolean isShowMuteEnter = SDKConfigManager.getInstance().isShowMuteEnter();
        mceMuteMicEnter = rootView.findViewById(R.id.mute_enter_permission_Edit_view);

        if (isShowMuteEnter) {
            mceMuteMicEnter.setVisibility(View.VISIBLE);
        } else {
            mceMuteMicEnter.setVisibility(View.GONE);
        }

        // Tapping the row's expand area opens the mute-on-entry selection dialog.
        if (mceMuteMicEnter != null) {
            mceMuteMicEnter.setShowClose(false);
            mceMuteMicEnter.setExpandViewClickListener(view -> {
                showMuteMicEnterPage();
            });
        }

        rlMeetingApply = rootView.findViewById(R.id.rl_meeting_apply);

        cbApply = rootView.findViewById(R.id.cb_apply);
        // Apply and allow-start exclude each other. Checking apply posts apply=true and
        // allowStart=false; the allow-start observer then unchecks cbAllowStart, which runs its
        // listener with false, so it only posts allowStart=false and leaves apply alone, and the
        // loop stops there.
        cbApply.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (viewModel == null) return;
            viewModel.getMeetingApply().postValue(isChecked);
            if (isChecked) {
                viewModel.getMeetingAllowStart().postValue(Boolean.FALSE);
            }
        });

        llAllowStart = rootView.findViewById(R.id.ll_allow_start);
        cbAllowStart = rootView.findViewById(R.id.cb_allow_start);
        // The mirror of the apply listener: checking allow-start posts false for apply, and the
        // apply observer unchecks cbApply.
        cbAllowStart.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (viewModel == null) return;
            viewModel.getMeetingAllowStart().postValue(isChecked);
            if (isChecked) {
                viewModel.getMeetingApply().postValue(Boolean.FALSE);
            }
        });

        /*************** 录制转转录 ***************/
        initAutoRecordAndAISummaryView(rootView);

        etMask = rootView.findViewById(R.id.et_mask);
        tvMarkWarn = rootView.findViewById(R.id.tv_mark_warn);
        // Remarks show their warning from 500 characters.
        etMask.addTextChangedListener(new EditTextListener(500, tvMarkWarn));



        btCreate = rootView.findViewById(R.id.bt_create);
        // Sends the current topic, location and remark, each as an empty string when the field or
        // its text is null. updateCreateButtonStatus goes along as the progress callback, so the
        // button locks while the request runs.
        btCreate.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.onClickCreate(
                        etTheme != null && etTheme.getText() != null ? etTheme.getText().toString() : ""
                        , etLocation != null && etLocation.getText() != null ? etLocation.getText().toString() : ""
                        , etMask != null && etMask.getText() != null ? etMask.getText().toString() : "",
                        this::updateCreateButtonStatus,
                        fragment);
            }
        });

        thirdSettingRL = rootView.findViewById(R.id.ll_setting_third);
        thirdSettingTv = rootView.findViewById(R.id.tv_setting_third);
        // The click acts only in third or mixed-third mode. The row itself is visible only for
        // third mode without isXy, or mixed-third without mixed-Xy.
        thirdSettingTv.setOnClickListener(view -> {
            if (CommonApp.INSTANCE.isThird() || CommonApp.INSTANCE.isMixThirdByDef(provider)) {
                viewModel.onClickThirdSetting();
            }
        });
        thirdSettingRL.setVisibility((CommonApp.INSTANCE.isThird() && !CommonApp.INSTANCE.isXy())
                || (CommonApp.INSTANCE.isMixThirdByDef(provider) && !CommonApp.INSTANCE.isMixXyByDef(provider)) ? View.VISIBLE : View.GONE);

        //设置参会密码
        rlPwd = rootView.findViewById(R.id.rl_pwd);
        if (rlPwd != null) {
            rlPwd.setVisibility(CommonApp.INSTANCE.isXy() ? View.VISIBLE : View.GONE);
        }

        swPwd = (Switch) rootView.findViewById(R.id.switch_meeting_pwd);
        if (swPwd != null) {
            // The switch posts to IsSettingPwd, and that observer shows the edit area and sets the
            // switch again. Setting a switch to the state it already has does not fire this
            // listener again.
            swPwd.setOnCheckedChangeListener((compoundButton, aBoolean) -> {
                if (viewModel != null) {
                    viewModel.getIsSettingPwd().postValue(aBoolean);
                }
            });
        }

        rlPwdEdit = rootView.findViewById(R.id.rl_pwd_edit);

        etPwd = (EditText) rootView.findViewById(R.id.edit_pwd);
        if (etPwd != null) {
            // The typed password is written straight into viewModel.pwd on every change; the pwd
            // LiveData observer also writes into etPwd, and that text comes back here.
            etPwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        if (viewModel != null) {
                            viewModel.pwd = s.toString();
                        }
                    }
                }
            });
        }
    }

    /**
     * 录制/AI转写列表
     * 转录权限
     */
    private void initAutoRecordAndAISummaryView(View rootView) {
        // Binds the recording and AI summary section: the meeting type item, the auto-record
        // switch, and the auto-record type and permission items, which are visible only while the
        // switch is on.
        recordAndSummaryView = rootView.findViewById(R.id.ll_record_ai_summary);
        mceMeetingType = rootView.findViewById(R.id.meeting_type_Edit_view);
        isvRecordAndAISummary = rootView.findViewById(R.id.switch_auto_record_summary);
        meiSummaryPermission = rootView.findViewById(R.id.mei_summary_permission);
        // The meeting type item is shown only for corporate accounts outside third and mixed-third
        // mode.
        boolean isAutoRecordShowMeetingType = !CommonApp.INSTANCE.isThird() && !CommonApp.INSTANCE.isMixThirdByDef(provider) && MeetingSDKApp.getInstance().isCorpAccount();
        mceMeetingType.setVisibility(isAutoRecordShowMeetingType ? View.VISIBLE : View.GONE);
        if (mceMeetingType != null) {
            mceMeetingType.setShowClose(false);
            // Hides the keyboard, then waits 250 ms before opening the type dialog. The other
            // expand items in this section follow the same order.
            mceMeetingType.setExpandViewClickListener(view -> {
                hideKeyBoardWrap(mceMeetingType);
                ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMeetingTypePage();
                    }
                }, 250);
            });
        }
        meiRecordSummaryAuto = rootView.findViewById(R.id.mei_record_summary_auto);
        meiRecordSummaryAuto.setShowClose(false);
        isvRecordAndAISummary.setTitleDrawableRight(R.drawable.meetingsdk_ic_summary_on);
        meiRecordSummaryAuto.setExpandViewClickListener(view -> {
            hideKeyBoardWrap(meiRecordSummaryAuto);
            ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                @Override
                public void run() {
                    showAutoRecordAndSummaryTypePage();
                }
            }, 250);
        });
        // Switching on shows both detail items and asks the view model canShowAISummary: true
        // selects 0, false or null selects 2. Switching off selects -1 and hides them.
        // updateAutoRecordAndAISummaryView reads -1 as off, and while the flag is false the
        // listener returns at once.
        isvRecordAndAISummary.setCheckedListener((aBoolean, swiitchButton) -> {
            LogUtil.d(TAG, "isvRecordAndAISummary aBoolean = " + aBoolean + "  isAutoRecordOrSummaryListenerActive = " + isAutoRecordOrSummaryListenerActive);
            if (!isAutoRecordOrSummaryListenerActive) return;
            if (aBoolean) {
                meiRecordSummaryAuto.setVisibility(View.VISIBLE);
                meiSummaryPermission.setVisibility(View.VISIBLE);
                ((MeetingBookingViewModel) viewModel).canShowAISummary(value -> {
                    LogUtil.d(TAG, "canShowAISummary value = " + value);
                    if (value != null && value) {
                        viewModel.updateAutoRecordAndAISummarySelect(0);
                    } else {
                        viewModel.updateAutoRecordAndAISummarySelect(2);
                    }
                });
            } else {
                viewModel.updateAutoRecordAndAISummarySelect(-1);
                meiRecordSummaryAuto.setVisibility(View.GONE);
                meiSummaryPermission.setVisibility(View.GONE);
            }
        });
        // The permission item opens the dialog for who may view recordings and summaries, after
        // the keyboard is hidden.
        if (meiSummaryPermission != null) {
            meiSummaryPermission.setShowClose(false);
            meiSummaryPermission.setExpandViewClickListener(view -> {
                hideKeyBoardWrap(meiSummaryPermission);
                ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRecordPermissionPage();
                    }
                }, 250);
            });
        }
        // Renders the section once from the current state, before any observer is registered.
        updateAutoRecordAndAISummaryView();
    }

    /**
     * A null view has no window to hide the keyboard from, so it is skipped.
     */
    private void hideKeyBoardWrap(View childView){
        if (childView != null){
            InputUtil.hideKeyboard(childView);
        }
    }

    /**
     * Head or participant-button taps open that joiner and delete taps remove them. Both read the
     * adapter position from the view's tag, and any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == null) return;
        int viewId = v.getId();
        int tagPosition = -1;
        if (viewId == R.id.iv_head || viewId == R.id.btn_schedule_participants) {
            if (viewModel != null && adapter != null) {
                tagPosition = (int) v.getTag();
                viewModel.onClickJoinUserListHead(adapter.getItem(tagPosition));
            }
        } else if (v.getId() == R.id.iv_delete) {
            if (viewModel != null) {
                tagPosition = (int) v.getTag();
                viewModel.onClickJoinUserListDelete(adapter.getItem(tagPosition));
            }
        }
    }

    @Override
    public void handleScreenChange(boolean isFullScreen) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Lets MultiScreenUtil drop whatever it holds for this holder when the screen is torn down.
     */
    @Override
    public void onDestroy() {
        MultiScreenUtil.releaseViewHolder(this);
    }

    /**
     * Pops one fragment when the back stack has more than one entry and finishes the activity
     * otherwise. With 2 entries the top one is popped; with 1 or 0 the activity closes.
     */
    @Override
    public void finish() {
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 1) {
                fm.popBackStack();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Back handling is left to MultiScreenUtil; its result says whether the press was consumed.
     */
    @Override
    public boolean onFragmentBackPressed() {
        return MultiScreenUtil.consumeBackPress(this);
    }

    /**
     * Sets the list as given, without the first and last entries the joiner observer in
     * onViewCreated adds.
     */
    @Override
    public void setJoinerList(List<MeetingPadBookingAdapter.MeetingJoinerBean> dataList) {
        if (adapter != null) {
            adapter.setDataList(dataList);
        }
    }

    /**
     * The text is set on the view's message queue, and fragment and context are checked when it
     * runs, since the fragment may have lost its context by then. count is placed into the
     * localized subtitle.
     */
    public void setOpenCameraSubTitle(String count) {

        if (tvOpenCameraSubtitle != null) {
            tvOpenCameraSubtitle.post(() -> {
                if (fragment == null || fragment.getContext() == null) {
                    return;
                }
                tvOpenCameraSubtitle.setText(fragment.getString(R.string.meetingsdk_open_camera_join_meeting_subtitle, count));
            });
        }
    }

    /**
     * STARTED or PROCESSING disables the button at half opacity and schedules btEnableTask in 2000
     * ms; removing the pending task first means repeated calls restart the 2 s window instead of
     * stacking. Any other status leaves the button as it is.
     */
    public void updateCreateButtonStatus(Constant.ProcessStatus value) {
        if (btCreate == null) return;
        if (value == Constant.ProcessStatus.STARTED || value == Constant.ProcessStatus.PROCESSING) {
            btCreate.setEnabled(false);
            btCreate.setAlpha(0.5f);
            btCreate.removeCallbacks(btEnableTask);
            btCreate.postDelayed(btEnableTask, 2000);
        }
    }

    /**
     * Restores the create button unless the activity is already destroyed, in which case the views
     * are not touched.
     */
    private final Runnable btEnableTask = () -> {
        if (AppUtil.isDestroy(activity)) {
            return;
        }
        if (btCreate != null) {
            btCreate.setEnabled(true);
            btCreate.setAlpha(1);
        }
    };

    /**
     * Must follow initView, since every observer writes into views bound there. viewModel is
     * assigned before the null check, so a null view model leaves all listeners inert, and all
     * observers are bound to the fragment's view lifecycle.
     */
    @Override
    public void onViewCreated(MeetingBookingViewModel viewModel) {

        LogUtil.d(TAG, "onViewCreated");


        this.viewModel = viewModel;

        if (viewModel == null || fragment == null) {
            return;
        }
        // The view model gets the fragment manager, callback and activity here, before any
        // observer can fire.
        viewModel.setFragmentManager(fragmentManager);
        this.viewModel.setCallBack(callback);
        this.viewModel.setActivity(activity);
        viewModel.getTypeLiveData().observe(fragment.getViewLifecycleOwner(), type -> {
            // The root gets the page_new_schedule id only while the type is 0.
            rootView.setId(type == 0 ? R.id.page_new_schedule : View.NO_ID);
        });

        ((MeetingBookingViewModel) this.viewModel).getThemeLiveData().observe(fragment.getViewLifecycleOwner(), s -> {
            if (etTheme != null) {
                etTheme.setText(s);
            }
        });

        // Copies the joiners. With more than 10 it keeps the first 10 and appends the view model's
        // last bean, then it always puts the first bean in front. For example, 15 joiners give 12
        // items (first + 10 + last), and 3 joiners give 4.
        this.viewModel.getJoinDataList().observe(fragment.getViewLifecycleOwner(), meetingJoinerBeans -> {
            List<MeetingPadBookingAdapter.MeetingJoinerBean> dataList = new LinkedList<>();

            if (meetingJoinerBeans != null) {
                dataList.addAll(meetingJoinerBeans);
            }
            if (dataList.size() > 10) {
                dataList = dataList.subList(0, 10);
                dataList.add(this.viewModel.createLastJoinerBean());
            }
            dataList.add(0, this.viewModel.createFirstJoinerBean());
            if (adapter != null) {
                adapter.setDataList(dataList);
            }
        });

        // A new start time also refreshes the recurrence data from its calendar, since the
        // recurrence choices depend on the start date.
        this.viewModel.getStartTimeLiveData().observe(fragment.getViewLifecycleOwner(), timeData -> {
            setTvTime(tvStartTime, timeData);
            if (this.viewModel != null && timeData != null) {
                ((MeetingBookingViewModel) this.viewModel).updateRecurrentData(timeData.calendar);
            }
        });

        this.viewModel.getEndTimeLiveData().observe(fragment.getViewLifecycleOwner(), timeData -> {
            setTvTime(tvEndTime, timeData);
        });

        ((MeetingBookingViewModel) this.viewModel).getAttachLiveData().observe(fragment.getViewLifecycleOwner(), attachData -> {
            if (attachAdapter != null) {
                attachAdapter.setDataList(attachData);
            }
        });

        // CLOSE leaves the page through finish(), and ENTER_MEETING opens the meeting with its
        // link, camera flag, access code and schedule token; any other result type is ignored.
        this.viewModel.getMeetingLinkLiveData().observe(fragment.getViewLifecycleOwner(), meetingInfoBean -> {
            if (meetingInfoBean == null || meetingInfoBean.resultType == null) {
                return;
            }
            if (meetingInfoBean.resultType == MeetingBookingResultBean.ResultType.CLOSE) {
                finish();
            } else if (meetingInfoBean.resultType == MeetingBookingResultBean.ResultType.ENTER_MEETING) {
                goToMeetingFragment(meetingInfoBean.meetingUrl, meetingInfoBean.mustOpenCamera, meetingInfoBean.accessCode, meetingInfoBean.scheduleToken);
            }
        });

        // Joins the selected hint titles with "、" in list order: selected A and C give "A、C", and
        // no selection gives an empty label. A null list leaves the label unchanged.
        this.viewModel.getHintDataLiveData().observe(fragment.getViewLifecycleOwner(), hintData -> {

            if (hintData == null) return;
            String value = "";
            for (MeetingBookingSelectItemBean itemBean : hintData) {
                if (itemBean.isSelect) {
                    if (TextUtils.isEmpty(value)) {
                        value = itemBean.title;
                    } else {
                        value = TextBuilderUtil.append(value, "、").append(itemBean.title).toString();
                    }
                }
            }
            if (tvHint != null) {
                tvHint.setText(value);
            }
        });

        // A null recurrence or id 0 hides the repeat-end row, and any other id shows it. The
        // description label is updated only for a non-null recurrence.
        this.viewModel.getRecurrenceLiveData().observe(fragment.getViewLifecycleOwner(), meetingRecurrenceWarpBean -> {
            if (meetingRecurrenceWarpBean == null) {
                if (rlRepeatEnd != null) {
                    rlRepeatEnd.setVisibility(View.GONE);
                }
                return;
            }

            if (meetingRecurrenceWarpBean.id == 0) {
                if (rlRepeatEnd != null) {
                    rlRepeatEnd.setVisibility(View.GONE);
                }
            } else {
                if (rlRepeatEnd != null) {
                    rlRepeatEnd.setVisibility(View.VISIBLE);
                }
            }

            if (tvRepeat != null) {
                tvRepeat.setText(meetingRecurrenceWarpBean.desc);
            }
        });

        this.viewModel.getRepeatEndLiveData().observe(fragment.getViewLifecycleOwner(), meetingPickerBean -> {
            setTvRepeatEndDate(tvRepeateEnd, meetingPickerBean);
        });

        // The create button reads as schedule while booking and as start now otherwise.
        this.viewModel.getIsBookingMeeting().observe(fragment.getViewLifecycleOwner(), isBookingMeeting -> {

            if (btCreate != null && activity != null) {
                if (isBookingMeeting) {
                    btCreate.setText(activity.getString(R.string.meetingsdk_home_tab_schedule));
                } else {
                    btCreate.setText(activity.getString(R.string.meetingsdk_meeting_start_right_now));
                }
            }

        });

        // Only the first selected rights entry is shown, and an empty string when none is
        // selected.
        this.viewModel.getRightLiveData().observe(fragment.getViewLifecycleOwner(), rightData -> {
            if (rightData == null) return;
            String value = "";
            for (MeetingBookingSelectItemBean itemBean : rightData) {
                if (itemBean.isSelect) {
                    value = itemBean.title;
                    break;
                }
            }
            if (tvRight != null) {
                tvRight.setText(value);
            }
        });

        this.viewModel.getMeetingApply().observe(fragment.getViewLifecycleOwner(), applyData -> {
            if (cbApply != null) {
                cbApply.setChecked(applyData);
            }
        });

        this.viewModel.getMeetingAllowStart().observe(fragment.getViewLifecycleOwner(), allowStart -> {
            if (cbAllowStart != null) {
                cbAllowStart.setChecked(allowStart);
            }
        });

        // When disabled, rights, apply and allow-start are all hidden. Otherwise rights shows only
        // for a corporate account that is either not third (or isXy) or not mixed-third (or
        // mixed-Xy); apply is also hidden under isXy, and allow-start always shows.
        this.viewModel.getIsDisableMeetingPermission().observe(fragment.getViewLifecycleOwner(), isDisable -> {
            LogUtil.d(TAG, "isDisableMeetingPermission isDisable = " + isDisable);
            if (isDisable) {
                if (rlRight != null) {
                    rlRight.setVisibility(View.GONE);
                }

                if (rlMeetingApply != null) {
                    rlMeetingApply.setVisibility(View.GONE);
                }

                if (llAllowStart != null) {
                    llAllowStart.setVisibility(View.GONE);
                }

            } else {
                if ((MeetingSDKApp.getInstance().isCorpAccount() && (!CommonApp.INSTANCE.isThird() || CommonApp.INSTANCE.isXy())) ||
                        (MeetingSDKApp.getInstance().isCorpAccount() && (!CommonApp.INSTANCE.isMixThirdByDef(provider) || CommonApp.INSTANCE.isMixXyByDef(provider)))
                ) {
                    if (rlRight != null) {
                        rlRight.setVisibility(View.VISIBLE);
                    }

                    if (CommonApp.INSTANCE.isXy()) {
                        if (rlMeetingApply != null) {
                            rlMeetingApply.setVisibility(View.GONE);
                        }
                    } else {
                        if (rlMeetingApply != null) {
                            rlMeetingApply.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    if (rlRight != null) {
                        rlRight.setVisibility(View.GONE);
                    }

                    if (rlMeetingApply != null) {
                        rlMeetingApply.setVisibility(View.GONE);
                    }
                }

                if (llAllowStart != null) {
                    llAllowStart.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each of these selection observers forwards the new bean to the view model, updates the
        // matching item label, or both.
        if (this.viewModel != null && fragment != null) {
            ((MeetingBookingViewModel) this.viewModel).getRecordPermissionLiveData()
                    .observe(fragment.getViewLifecycleOwner(), bean -> updateRecordPermissionStatus(bean));
        }
        if (this.viewModel != null && fragment != null) {
            ((MeetingBookingViewModel) this.viewModel).getTemplateLiveData()
                    .observe(fragment.getViewLifecycleOwner(), bean -> updateMeetingTemplate(bean));
        }

        if (this.viewModel != null && fragment != null) {
            ((MeetingBookingViewModel) this.viewModel).getIsOpenSummaryLiveData()
                    .observe(fragment.getViewLifecycleOwner(), bean -> updateMeetingSummary(bean));
        }

        if (this.viewModel != null && fragment != null) {
            ((MeetingBookingViewModel) this.viewModel).getAutoRecordLiveData()
                    .observe(fragment.getViewLifecycleOwner(), bean -> updateAutoRecord(bean));
        }

        if (this.viewModel != null && fragment != null) {
            ((MeetingBookingViewModel) this.viewModel).getAutoRecordAISummaryLiveData()
                    .observe(fragment.getViewLifecycleOwner(), bean -> updateAutoRecordAndAISummary(bean));
        }

        // Scoped to the activity, so this MeetingViewModel is the one shared with the activity's
        // other fragments.
        if (fragment != null) {
            mMeetingViewModel = new ViewModelProvider(fragment.getActivity()).get(MeetingViewModel.class);
        }

        // The maximum push number becomes the camera subtitle count as a string.
        if (this.viewModel != null) {
            ((MeetingBookingViewModel) this.viewModel).getMaxPushNumData()
                    .observe(fragment.getViewLifecycleOwner(), s -> setOpenCameraSubTitle("" + s));
        }

        if (this.viewModel != null && fragment != null) {
            ((MeetingBookingViewModel) this.viewModel).getMuteMicroEnterLiveData()
                    .observe(fragment.getViewLifecycleOwner(), bean -> updateMuteMicEnterViewStatus(bean));
        }

        // Shows the password edit area only while a password is being set, and keeps the switch in
        // the same state.
        if (this.viewModel != null && fragment != null) {
            ((MeetingBookingViewModel) this.viewModel).getIsSettingPwd()
                    .observe(fragment.getViewLifecycleOwner(), isSettingPwd -> {
                        if (rlPwdEdit != null) {
                            rlPwdEdit.setVisibility(isSettingPwd ? View.VISIBLE : View.GONE);
                        }

                        if (swPwd != null) {
                            swPwd.setChecked(isSettingPwd);
                        }
                    });
        }

        // A new password from the view model fills the field, and the etPwd watcher then copies it
        // back into viewModel.pwd.
        if (this.viewModel != null && fragment != null) {
            ((MeetingBookingViewModel) this.viewModel).getPwdLiveData()
                    .observe(fragment.getViewLifecycleOwner(), pwd -> {
                        LogUtil.d(TAG, "pwdLiveData pwd changed");
                        if (etPwd != null) {
                            etPwd.setText(pwd);
                        }
                    });
        }
    }

    /**
     * A null calendar clears the label; otherwise it shows the formatted date followed by the
     * localized repeat-close suffix.
     */
    private void setTvRepeatEndDate(TextView textView, MeetingPickerBean meetingPickerBean) {
        if (textView == null || meetingPickerBean == null) return;
        if (meetingPickerBean.calendar == null) {
            textView.setText("");
            return;
        }
        textView.setText(MeetingCldrDateTimeUtil.formatBookingRepeatEndDate(meetingPickerBean.calendar) + " "
                + AppUtil.getString(R.string.meetingsdk_repeat_close));
    }

    /**
     * Unlike the repeat-end label, a null calendar leaves the current text in place. The all-day
     * flag and the view's context decide the format.
     */
    private void setTvTime(TextView textView, MeetingPickerBean meetingPickerBean) {
        if (textView == null || meetingPickerBean == null) return;
        Calendar calendar = meetingPickerBean.calendar;
        if (calendar != null) {
            textView.setText(MeetingCldrDateTimeUtil.formatBookingPickerDisplay(calendar, meetingPickerBean.isAllDay,
                    textView.getContext()));
        }
    }

    /**
     * Pads single digits to two characters: 5 gives "05", and 12 gives "12".
     */
    private String transIntString(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return "" + value;
    }

    /**
     * Opens the auto-record type dialog over the view model's list. checkSelectEnable allows a
     * choice by running the runnable, and onSelect sends the id of the first selected item to the
     * view model.
     */
    private void showAutoRecordAndSummaryTypePage() {
        if (activity == null || viewModel == null) return;
        MeetingBookingJoinRight autoRecordTypeDialog = new MeetingBookingJoinRight(viewModel.getAutoRecordAISummaryList(),
                new MeetingBookingSelectListener() {
                    @Override
                    public void checkSelectEnable(List<MeetingBookingSelectItemBean> list,
                                                  MeetingBookingSelectItemBean itemBean, Runnable runnable) {
                        // Ids other than 0 and 1 are always allowed. For ids 0 and 1 the runnable
                        // is run only when ai_minutes_visible is on; otherwise the choice is not
                        // applied.
                        if (itemBean == null || runnable == null) return;
                        // items 0 and 1 can only be chosen when the AI minutes feature is visible
                        if (itemBean.id != 0 && itemBean.id != 1) {
                            runnable.run();
                            return;
                        }
                        if (FeatureVisibleManager.Companion.getInstance().isFeatureVisible("ai_minutes_visible")) {
                            runnable.run();
                        }
                    }

                    @Override
                    public void onSelect(List<MeetingBookingSelectItemBean> list) {
                        for (MeetingBookingSelectItemBean itemBean : list) {
                            if (!itemBean.isSelect) {
                                continue;
                            }
                            if (viewModel != null) {
                                viewModel.updateAutoRecordAndAISummarySelect(itemBean.id);
                            }
                            break;
                        }
                    }
                }, activity.getString(R.string.meetingsdk_auto_record_type_title));
        autoRecordTypeDialog.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * The meeting type dialog lists the view model's templates, and the choice goes back through
     * selectMeetingTemplate.
     */
    private void showMeetingTypePage() {
        if (activity == null || viewModel == null) return;
        MeetingBookingJoinRight meetingTypeDialog = new MeetingBookingJoinRight(viewModel.getTemplateDataList(),
                value -> selectMeetingTemplate(this, value),
                activity.getString(R.string.meetingsdk_meeting_type));
        meetingTypeDialog.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Lists the mute-on-entry options; the choice is posted by selectMuteMicEnter and shown by
     * updateMuteMicEnterViewStatus.
     */
    private void showMuteMicEnterPage() {
        if (activity == null || viewModel == null) return;
        MeetingBookingJoinRight muteMicEnterDialog = new MeetingBookingJoinRight(viewModel.getMuteMicroEnterDataList(),
                value -> selectMuteMicEnter(this, value),
                AppUtil.getString(R.string.meetingsdk_meeting_need_mute_audio_join));
        muteMicEnterDialog.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Lists the recording and summary permission options; the choice is posted by
     * selectRecordPermission and shown by updateRecordPermissionStatus.
     */
    private void showRecordPermissionPage() {
        if (activity == null || viewModel == null) return;
        MeetingBookingJoinRight recordPermissionDialog = new MeetingBookingJoinRight(viewModel.getRecordPermissionDataList(),
                value -> selectRecordPermission(this, value),
                activity.getString(R.string.meetingsdk_summary_and_recording_viewing_permissions));
        recordPermissionDialog.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Null beans are dropped; anything else goes to the view model unchanged.
     */
    private void updateAutoRecord(MeetingBookingSelectItemBean itemBean) {
        LogUtil.d(TAG, "updateAutoRecord itemBean = " + (itemBean == null ? "null" : itemBean.toString()));
        if (itemBean == null) return;
        if (viewModel != null) {
            viewModel.onAutoRecordChange(itemBean);
        }
    }

    /**
     * After the view model takes the new selection, the section is redrawn so the switch, item
     * visibility and type label match it.
     */
    private void updateAutoRecordAndAISummary(MeetingBookingSelectItemBean itemBean) {
        LogUtil.d(TAG, "onAutoRecordAndAISummaryChange | itemBean = " + (itemBean == null ? "null" : itemBean.toString()));
        if (itemBean == null) return;
        if (viewModel != null) {
            viewModel.onAutoRecordAndAISummaryChange(itemBean);
        }
        updateAutoRecordAndAISummaryView();
    }

    /**
     * Picks the title and subtitle set by whether ai_minutes_visible is on. The section shows only
     * when cloud recording is not disabled and the mode is neither third nor mixed-third;
     * otherwise it is hidden and the switch is not touched.
     */
    private void updateAutoRecordAndAISummaryView() {
        boolean canShowAISummary = FeatureVisibleManager.Companion.getInstance().isFeatureVisible("ai_minutes_visible");
        int titleRes = canShowAISummary ? R.string.meetingsdk_auto_record_summary_title
                : R.string.meetingsdk_auto_record_summary_title_2;
        int subTitleRes = canShowAISummary ? R.string.meetingsdk_auto_record_summary_subtitle
                : R.string.meetingsdk_auto_record_summary_subtitle_2;
        isvRecordAndAISummary.setTitle(AppUtil.getString(titleRes));
        isvRecordAndAISummary.setSubTitle(AppUtil.getString(subTitleRes));
        boolean isThird = CommonApp.INSTANCE.isThird() || CommonApp.INSTANCE.isMixThirdByDef(provider);
        boolean isDisableCloudRecord = SDKConfigManager.getInstance().isDisableCloudRecord();
        boolean isPrivate = CommonApp.INSTANCE.isPrivatization();
        LogUtil.d(TAG, "initAutoRecordAndAISummaryView | isThird = " + isThird
                + "   isRecordEquity = " + !isDisableCloudRecord
                + "  isPrivate = " + isPrivate
                + "  canShowAISummary = " + FeatureVisibleManager.Companion.getInstance().isFeatureVisible("ai_minutes_visible"));
        if (!isDisableCloudRecord && !isThird) {
            if (recordAndSummaryView != null) {
                recordAndSummaryView.setVisibility(View.VISIBLE);
            }
            // The switch is on exactly when a selection exists and its id is not -1, the value the
            // switch listener posts when turned off.
            boolean isAutoRecordOn = viewModel != null
                    && viewModel.getAutoRecordAISummaryLiveData().getValue() != null
                    && viewModel.getAutoRecordAISummaryLiveData().getValue().id != -1;
            // The flag is lowered around setCheck so this data-driven change skips the switch
            // listener, which would otherwise post a new selection and run this method again.
            isAutoRecordOrSummaryListenerActive = false;
            isvRecordAndAISummary.setCheck(isAutoRecordOn);
            isAutoRecordOrSummaryListenerActive = true;
            meiRecordSummaryAuto.setVisibility(isAutoRecordOn ? View.VISIBLE : View.GONE);
            meiSummaryPermission.setVisibility(isAutoRecordOn ? View.VISIBLE : View.GONE);
            if (viewModel != null && viewModel.getAutoRecordAISummaryLiveData().getValue() != null) {
                meiRecordSummaryAuto.setRightStr(viewModel.getAutoRecordAISummaryLiveData().getValue().title);
            }
            return;
        }
        if (recordAndSummaryView != null) {
            recordAndSummaryView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards non-null summary selections to the view model and touches no view.
     */
    private void updateMeetingSummary(MeetingBookingSelectItemBean itemBean) {
        LogUtil.d(TAG, "updateMeetingSummary itemBean = " + (itemBean == null ? "null" : itemBean.toString()));
        if (itemBean == null) return;
        if (viewModel != null) {
            viewModel.onSummaryChange(itemBean);
        }
    }

    /**
     * Shows the template title, passes its ids to the view model, and clears hasTemplateSelecting,
     * which selectMeetingTemplate set just before posting.
     */
    private void updateMeetingTemplate(MeetingBookingSelectItemBean itemBean) {
        LogUtil.d(TAG, "updateMeetingTemplate itemBean = " + (itemBean == null ? "null" : itemBean.toString()));
        if (itemBean == null) return;
        String title = itemBean.title;
        if (mceMeetingType != null) {
            mceMeetingType.setRightStr(title);
        }
        if (viewModel != null) {
            viewModel.onTempleChange(itemBean.ids);
            viewModel.hasTemplateSelecting = false;
        }
    }

    private void updateMuteMicEnterViewStatus(MeetingBookingSelectItemBean itemBean) {
        if (itemBean == null) return;
        String title = itemBean.title;
        if (mceMuteMicEnter != null) {
            // Set through post, so the label changes on the next pass of the view's message queue.
            mceMuteMicEnter.post(() -> mceMuteMicEnter.setRightStr(title));
        }
    }

    /**
     * Only the label changes; the permission value itself lives in the view model's LiveData.
     */
    private void updateRecordPermissionStatus(MeetingBookingSelectItemBean itemBean) {
        LogUtil.d(TAG, "updateRecordPermissionStatus itemBean = " + (itemBean == null ? "null" : itemBean.toString()));
        if (itemBean == null) return;
        String title = itemBean.title;
        if (meiSummaryPermission != null) {
            meiSummaryPermission.setRightStr(title);
        }
    }

    /**
     * Finds the first bean marked isSelect in the view model's template list, flags
     * hasTemplateSelecting, and posts that bean. The template observer then runs
     * updateMeetingTemplate. With no selected bean nothing is posted.
     */
    static void selectMeetingTemplate(MeetingPadBookingViewHolder viewHolder, List value) {
        for (MeetingBookingSelectItemBean bean : ((MeetingBookingViewModel) viewHolder.viewModel).getTemplateDataList()) {
            if (bean.isSelect) {
                ((MeetingBookingViewModel) viewHolder.viewModel).hasTemplateSelecting = true;
                ((MeetingBookingViewModel) viewHolder.viewModel).getTemplateLiveData().postValue(bean);
                break;
            }
        }
    }

    /**
     * Passes the chosen hint list to the view model, which owns the hint selection state.
     */
    static void onHintListSelected(MeetingPadBookingViewHolder meetingPadBookingViewHolder, List meetingBookingSelectItemBean) {
        LogUtil.d(TAG, "meetingBookingSelectItemBean " + meetingBookingSelectItemBean);
        if (meetingPadBookingViewHolder.viewModel != null) {
            meetingPadBookingViewHolder.viewModel.onClickHint(meetingBookingSelectItemBean);
        }
    }

    /**
     * Posts the chosen list as a whole, and the rights observer then shows its first selected
     * title.
     */
    static void postRightSelection(MeetingPadBookingViewHolder meetingPadBookingViewHolder, List meetingBookingSelectItemBean) {
        if (meetingPadBookingViewHolder.viewModel == null) return;
        ((MeetingBookingViewModel) meetingPadBookingViewHolder.viewModel).getRightLiveData().postValue(meetingBookingSelectItemBean);
    }

    /**
     * Posts the first selected bean from the view model's permission list, and the permission
     * observer shows its title. With no selection nothing is posted.
     */
    static void selectRecordPermission(MeetingPadBookingViewHolder meetingPadBookingViewHolder, List value) {
        for (MeetingBookingSelectItemBean bean : ((MeetingBookingViewModel) meetingPadBookingViewHolder.viewModel).getRecordPermissionDataList()) {
            if (bean.isSelect) {
                ((MeetingBookingViewModel) meetingPadBookingViewHolder.viewModel).getRecordPermissionLiveData().postValue(bean);
                break;
            }
        }
    }

    /**
     * Posts the first selected bean from the view model's mute-on-entry list, and the mute
     * observer shows its title. With no selection nothing is posted.
     */
    static void selectMuteMicEnter(MeetingPadBookingViewHolder meetingPadJoinViewHolder, List value) {
        for (MeetingBookingSelectItemBean bean : ((MeetingBookingViewModel) meetingPadJoinViewHolder.viewModel).getMuteMicroEnterDataList()) {
            if (bean.isSelect) {
                ((MeetingBookingViewModel) meetingPadJoinViewHolder.viewModel).getMuteMicroEnterLiveData().postValue(bean);
                break;
            }
        }
    }
}
