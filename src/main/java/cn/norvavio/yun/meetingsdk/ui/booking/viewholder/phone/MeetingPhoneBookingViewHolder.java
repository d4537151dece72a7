/*
 * Drives the phone screen for creating or editing a scheduled meeting by linking its form widgets
 * to a MeetingBookingViewModel in both directions. initView finds every widget and attaches
 * listeners that pass user input to the view model. Most picker rows first hide the keyboard and
 * then open a bottom sheet after a 200 or 250 ms delay. onViewCreated stores the view model and
 * registers LiveData observers that write its state back into the widgets. Because viewModel is
 * assigned only there, nearly every listener checks it for null. Create and save are locked for
 * two seconds while a request runs, and finish either pops the back stack or closes the activity.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder.phone;

import app.log.BooleanLogger;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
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
import cn.norvavio.yun.meetingbase.common.base.MeetingPhoneDatePickerviewDialog;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.InputUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.screenshare.gles.TextBuilderUtil;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.ConcatBuilder;
import cn.norvavio.yun.meetingsdk.app.EmptyStringLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingBookingResultBean;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingRecurrenceWarpBean;
import cn.norvavio.yun.meetingsdk.bean.eventbus.RefreshScheduleList;
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenUtil;
import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager;
import cn.norvavio.yun.meetingsdk.ui.booking.MeetingBookingViewModel;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.IMeetingBookingViewHolder;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.IMeetingRecurrenceListener;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBaseBookingViewHolder;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingJoinRight;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingRepeat;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad.MeetingBookingAttachAdapter;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad.MeetingBookingHintSelect;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad.MeetingPadBookingAdapter;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.widget.ItemSwitchView;
import cn.norvavio.yun.meetingsdk.widget.create.MeetingCommonEditItem;
import cn.norvavio.yun.meetingsdk.widget.create.MeetingLimitEditView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

/**
 * Implements View.OnClickListener so the joiner grid adapter, built with this holder as its
 * listener, can send head, participant and delete clicks back through onClick.
 */
public class MeetingPhoneBookingViewHolder extends MeetingBaseBookingViewHolder implements
    IMeetingBookingViewHolder, View.OnClickListener {
    private static final String TAG = "MeetingPhoneBookingViewHolder";

    private MeetingLimitEditView etTheme;
    private ImageView ivClose;
    private Button btSave;
    private Button btCancle;
    private Button btCreate;
    private TextView titleTv;
    private LinearLayout updateOpt;

    //joiner
    private RecyclerView rvSelectedJoiner;
    /**
     * Holds the joiner avatars; the observer in onViewCreated fills it with a leading bean, at
     * most eight joiners and a trailing bean when there are more, so it holds at most ten entries.
     */
    private MeetingPadBookingAdapter adapter;
    private RelativeLayout changeHostRL;

    //time
    private Switch allDaySwitch;
    private RelativeLayout startTimeRL;
    private TextView startTimeTv;
    private RelativeLayout endTimeRL;
    private TextView endTimeTv;

    //repeat
    private MeetingCommonEditItem mceRepeat;
    private MeetingCommonEditItem mceRepeatEnd;
    private MeetingCommonEditItem mceHint;
    private RelativeLayout moreRL;
    private View moreView;

    //location and desc
    private MeetingLimitEditView etLocation;
    private MeetingLimitEditView etMask;
    private RecyclerView rvAttach;
    private RelativeLayout addAttachRL;
    private MeetingBookingAttachAdapter attachAdapter;

    //join right
    private MeetingCommonEditItem mceRight;
    private RelativeLayout meetingApplyRL;
    private Switch applySwitch;
    private RelativeLayout allowStartRL;
    private Switch allowStart;
    private RelativeLayout meetingSettingRL;
    private MeetingCommonEditItem meiSummaryPermission;
    private MeetingCommonEditItem meiRecordSummaryAuto;
    private ItemSwitchView isvRecordAndAISummary;
    private MeetingCommonEditItem mceMeetingType;
    private View recordAndSummaryView;
    private MeetingCommonEditItem mceMuteMicEnter;

    private ItemSwitchView isvOpenCamera;

    //userLimit
    private TextView userLimitTv;
    private TextView summaryTV;

    /**
     * Set to false while updateAutoRecordAndAISummaryView sets the switch from code, so the
     * checked listener returns early and does not write a selection back to the view model.
     */
    private boolean isAutoRecordOrSummaryListenerActive = true;
    private LinearLayout llPwd;
    private Switch swPwd;
    private RelativeLayout rlPwdEdit;
    private EditText etPwd;

    /**
     * Passes every argument to the base holder, then asks the callback, if there is one, to set
     * the status bar to this page's light background color.
     */
    public MeetingPhoneBookingViewHolder(Fragment fragment, FragmentActivity activity,
            FragmentManager fragmentManager, View rootView,
            IWebMeetingCallback callback, IFragmentCallback fragmentCallback, int type) {
        super(fragment, activity, fragmentManager, rootView, callback, fragmentCallback, type);
        if (callback != null) {
            callback.setStatusBarColor("#F5F7F9", true);
        }
    }

    /**
     * Only finds views and attaches listeners; nothing is read from the view model here, and rows
     * tied to a feature flag or app mode get their visibility once, in this method.
     */
    @Override
    public void initView(View rootView) {
        titleTv = rootView.findViewById(R.id.tv_title);
        updateOpt = rootView.findViewById(R.id.ll_bt);
        btCancle = rootView.findViewById(R.id.bt_cancel);
        btCancle.setOnClickListener(view -> finish());
        btSave = rootView.findViewById(R.id.bt_save);
        // isFastClick drops rapid repeat taps. Each text field falls back to an empty string if
        // its view was not found, and updateSaveButtonStatus is passed along as the progress
        // callback that locks the button.
        btSave.setOnClickListener(v -> {
            if (isFastClick()) {
                return;
            }
            if (viewModel != null) {
                viewModel.onClickSave(etTheme != null ? etTheme.getContent() : "",
                    etLocation != null ? etLocation.getContent() : "",
                    etMask != null ? etMask.getContent() : "", this::updateSaveButtonStatus,
                    fragment);
            }
        });
        ivClose = rootView.findViewById(R.id.iv_back);
        ivClose.setOnClickListener(view -> {
            finish();
        });

        etTheme = rootView.findViewById(R.id.theme);
        etTheme.setInputViewId(R.id.et_schedule_topic);
        // Every edit of the topic is sent to handlerThemeChange in afterTextChanged; the other two
        // callbacks are required by TextWatcher and stay empty.
        etTheme.setWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (viewModel != null && editable != null){
                    viewModel.handlerThemeChange(editable.toString());
                }
            }
        });

        rvSelectedJoiner = rootView.findViewById(R.id.rv_selecte);
        // Five avatar columns per row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 5);
        // 设置布局管理器
        rvSelectedJoiner.setLayoutManager(mGridLayoutManager);
        adapter = new MeetingPadBookingAdapter(activity, callback, this);
        rvSelectedJoiner.setAdapter(adapter);
        changeHostRL = rootView.findViewById(R.id.rl_change_host);
        // Hides the keyboard first, then waits 200 ms on the UI thread before opening host
        // selection, so the keyboard can close; most picker rows below use the same
        // hide-then-delay order.
        changeHostRL.setOnClickListener(v -> {
            if (changeHostRL != null) {
                InputUtil.hideKeyboard(changeHostRL);
            }
            ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewModel != null) {
                        viewModel.onClickChangeHost();
                    }
                }
            }, 200);
        });
        // The third-party check below runs after this one, so in third-party or mixed-third-party
        // mode the host row stays hidden even when function 37 is available.
        if (FunctionConfigManager.getInstance().isFuncAvailable(37)) {
            rvSelectedJoiner.setVisibility(View.VISIBLE);
            changeHostRL.setVisibility(View.VISIBLE);
        } else {
            rvSelectedJoiner.setVisibility(View.GONE);
            changeHostRL.setVisibility(View.GONE);
        }
        if (CommonApp.INSTANCE.isThird() || CommonApp.INSTANCE.isMixThirdByDef(provider)) {
            changeHostRL.setVisibility(View.GONE);
        }

        startTimeRL = rootView.findViewById(R.id.rl_start);
        endTimeRL = rootView.findViewById(R.id.rl_end);
        startTimeTv = rootView.findViewById(R.id.tv_start);
        endTimeTv = rootView.findViewById(R.id.tv_end);
        startTimeRL.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.onClickStartTime();
            }
        });
        endTimeRL.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.onClickEndTime();
            }
        });

        allDaySwitch = rootView.findViewById(R.id.switch_all_day);
        // Runs on user taps and also when the all-day observer calls setChecked with a changed
        // value, so the view model also gets its own value back through onCheckBoxAllDayChange.
        allDaySwitch.setOnCheckedChangeListener(
            (buttonView, isChecked) -> {
                if (viewModel != null) {
                    viewModel.onCheckBoxAllDayChange(isChecked);
                }

            });
        moreView = rootView.findViewById(R.id.ll_seetting_more);
        moreRL = rootView.findViewById(R.id.rl_more);
        // Expanding the extra settings only goes one way: the More row hides itself and the
        // settings block appears. Edit mode does the same in the type observer.
        moreRL.setOnClickListener(v -> {
            if (moreRL != null) {
                moreRL.setVisibility(View.GONE);
            }
            if (moreView != null){
                moreView.setVisibility(View.VISIBLE);
            }
        });
        mceRepeat = rootView.findViewById(R.id.mce_repeat);

        // Builds a new repeat sheet on each tap, passing the forbidden-rule value and the current
        // recurrence list under the key MeetingBookingSelectItemBean.
        mceRepeat.setExpandViewClickListener(v -> {
            if (mceRepeat != null){
                InputUtil.hideKeyboard(mceRepeat);
            }
            ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                @Override
                public void run() {
                    MeetingBookingRepeat meetingBookingRepeat = new MeetingBookingRepeat(viewModel.getForbidRRule());
                    Bundle ar = new Bundle();
                    if (viewModel != null) {
                        ar.putSerializable("MeetingBookingSelectItemBean",
                            viewModel.getRecurrenceListData());
                    }
                    meetingBookingRepeat.setArguments(ar);
                    // Only a concrete choice is passed to onRecurrenceSelect; onSelectCustomize
                    // does nothing on this screen.
                    meetingBookingRepeat.setListener(new IMeetingRecurrenceListener() {
                        @Override
                        public void onSelect(MeetingRecurrenceWarpBean bean) {
                            if (viewModel != null) {
                                viewModel.onRecurrenceSelect(bean);
                            }
                        }

                        @Override
                        public void onSelectCustomize() {

                        }
                    });
                    meetingBookingRepeat.show(fragmentManager, "MeetingBookingRepeat");
                }
            }, 200);
        });
        // The close icon clears the recurrence, and the recurrence observer then hides the
        // repeat-end row when the value becomes null or has id 0.
        mceRepeat.setCloseViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewModel != null) {
                    viewModel.onRecurreceClear();
                }
            }
        });
        mceRepeatEnd = rootView.findViewById(R.id.mce_end);
        // Opens the date picker at once, without the keyboard-hide delay; cancel changes nothing,
        // and a chosen bean, possibly null, goes to onSelectRepeatEnd.
        mceRepeatEnd.setExpandViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeetingPhoneDatePickerviewDialog meetingDatePickerviewDialog = new MeetingPhoneDatePickerviewDialog(
                    new MeetingPhoneDatePickerviewDialog.MeetingPickerListener() {
                        @Override
                        public void cancel() {
                        }

                        @Override
                        public void success(MeetingPickerBean meetingPickerBean) {
                            LogUtil.d(TAG, "end time meetingPickerBean is " + (meetingPickerBean
                                == null ? "" : meetingPickerBean.toString()));
                            if (viewModel != null) {
                                viewModel.onSelectRepeatEnd(meetingPickerBean);
                            }
                        }
                    });
                meetingDatePickerviewDialog.show(fragmentManager,
                    "MeetingPhoneDatePickerviewDialog");
            }
        });
        mceRepeatEnd.setCloseViewClickListener(view -> {
            if (viewModel != null) {
                viewModel.onClearRecurreceEndTime();
            }
        });

        mceHint = rootView.findViewById(R.id.mce_tips);
        // The hint sheet starts from the current hint list in LiveData and reports back through
        // onHintSelect; with no view model the delayed task does nothing.
        mceHint.setExpandViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mceHint != null) {
                    InputUtil.hideKeyboard(mceHint);
                }
                ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewModel == null) {
                            return;
                        }
                        MeetingBookingHintSelect hintSelect = new MeetingBookingHintSelect(
                            MeetingPhoneBookingViewHolder.this::onHintSelect,
                            viewModel.getHintDataLiveData().getValue());
                        hintSelect.show(fragmentManager, "MeetingBookingHintSelect");
                    }
                }, 200);

            }
        });
        mceHint.setCloseViewClickListener(view -> {
            if (viewModel != null) {
                viewModel.onHintClear();
            }
        });
        etLocation = rootView.findViewById(R.id.mle_location);
        etMask = rootView.findViewById(R.id.mle_mask);
        addAttachRL = rootView.findViewById(R.id.rl_attach);
        rvAttach = rootView.findViewById(R.id.rv_attach);
        // The add-attachment row depends on function 4. Its click listener is attached in either
        // case, and it cannot fire while the row is gone.
        if (!FunctionConfigManager.getInstance().isFuncAvailable(4)) {
            addAttachRL.setVisibility(View.GONE);
        } else {
            addAttachRL.setVisibility(View.VISIBLE);
        }
        addAttachRL.setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.onClickAttachAdd();
            }
        });
        // Both scroll directions are turned off, so the attachment list never scrolls by itself.
        rvAttach.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Each delete button carries its row position as an Integer tag, which is read and passed
        // to onClickAttachDelete.
        attachAdapter = new MeetingBookingAttachAdapter(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == null) {
                    return;
                }
                int pos = (int) view.getTag();
                if (viewModel != null) {
                    viewModel.onClickAttachDelete(pos);
                }
            }
        });
        rvAttach.setAdapter(attachAdapter);

        btCreate = rootView.findViewById(R.id.bt_create);
        // Create has no isFastClick check. Repeat taps are slowed only by
        // updateCreateButtonStatus, which is passed to the view model as the progress callback.
        btCreate.setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.onClickCreate(etTheme != null ? etTheme.getContent() : "",
                    etLocation != null ? etLocation.getContent() : "",
                    etMask != null ? etMask.getContent() : "", this::updateCreateButtonStatus,
                    fragment);
            }
        });

        // The limit text is always filled in. It is shown only outside third-party and
        // mixed-third-party modes and only when the limit is above zero, so a limit of 0 hides it.
        long maxMember = MeetingSDKApp.getInstance().getWpsPlusMeetingMaxMember();
        userLimitTv = rootView.findViewById(R.id.tv_max_tips);
        userLimitTv.setText(
            String.format(activity.getString(R.string.meetingsdk_support_join_nums_format),
                maxMember + ""));
        if (!CommonApp.INSTANCE.isThird() && !CommonApp.INSTANCE.isMixThirdByDef(provider) && maxMember > 0) {
            userLimitTv.setVisibility(View.VISIBLE);
        } else {
            userLimitTv.setVisibility(View.GONE);
        }

        // The join-right sheet starts from the current rights list and writes the user's choice
        // back through onRightSelect, whose observer then shows the first selected title.
        mceRight = rootView.findViewById(R.id.mce_right);
        mceRight.setShowClose(false);
        mceRight.setExpandViewClickListener(view -> {
            if (mceRight != null) {
                InputUtil.hideKeyboard(mceRight);
            }
            ThreadManager.getInstance().runOnUiDelayed(() -> {
                if (viewModel == null) {
                    return;
                }
                MeetingBookingJoinRight repeatBottomSheet = new MeetingBookingJoinRight(
                        viewModel.getRightLiveData().getValue(),
                        this::onRightSelect);
                repeatBottomSheet.show(fragmentManager, "MeetingBookingRepeat");
            }, 200);

        });

        meetingApplyRL = rootView.findViewById(R.id.rl_meeting_apply);
        applySwitch = rootView.findViewById(R.id.switch_meeting_apply);
        // Apply and allow-start cannot both be on: turning one on posts false to the other, and
        // that observer unchecks its switch. Values go through postValue, so the switches change
        // on a later main-thread pass.
        applySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (viewModel == null) {
                return;
            }
            viewModel.getMeetingApply().postValue(isChecked);
            if (isChecked) {
                viewModel.getMeetingAllowStart().postValue(false);
            }
        });
        allowStartRL = rootView.findViewById(R.id.rl_allow_start);
        allowStart = rootView.findViewById(R.id.switch_allow_start);
        allowStart.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (viewModel == null) {
                return;
            }
            viewModel.getMeetingAllowStart().postValue(isChecked);
            if (isChecked) {
                viewModel.getMeetingApply().postValue(false);
            }
        });

        // The camera switch only posts its state; the observer for getMeetingOpenCamera sets the
        // switch back, and getMaxPushNumData later rewrites the subtitle with a count.
        isvOpenCamera = rootView.findViewById(R.id.switch_open_camera_join_meeting);
        isvOpenCamera.setTitle(R.string.meetingsdk_meeting_detail_need_open_camera);
        isvOpenCamera.setSubTitle(R.string.meetingsdk_open_camera_join_meeting_subtitle);
        isvOpenCamera.setCheckedListener((isChecked, buttonView) -> {
            if (viewModel == null) {
                return;
            }
            viewModel.getMeetingOpenCamera().postValue(isChecked);
        });

        // 自动录制
        initAutoRecordAndAISummaryView(rootView);

        // SDKConfigManager decides whether the mute-on-enter row is shown; its sheet opens 250 ms
        // after the keyboard is hidden.
        boolean isShowMuteEnter = SDKConfigManager.getInstance().isShowMuteEnter();
        mceMuteMicEnter = rootView.findViewById(R.id.mute_enter_permission_Edit_view);
        if (isShowMuteEnter) {
            mceMuteMicEnter.setVisibility(View.VISIBLE);
        } else {
            mceMuteMicEnter.setVisibility(View.GONE);
        }
        if (mceMuteMicEnter != null) {
            mceMuteMicEnter.setShowClose(false);
            mceMuteMicEnter.setExpandViewClickListener(view -> {
                hideKeyBoardWrap(mceMuteMicEnter);
                ThreadManager.getInstance().runOnUiDelayed(() -> showMuteMicEnterPage(), 250);
            });
        }

        meetingSettingRL = rootView.findViewById(R.id.rl_meeting_setting);
        // Hides the keyboard, using the mute row view, and after 250 ms opens the third-party
        // settings through the view model.
        meetingSettingRL.setOnClickListener(view -> {
            if (viewModel != null) {
                hideKeyBoardWrap(mceMuteMicEnter);
                ThreadManager.getInstance().runOnUiDelayed(() -> {
                    viewModel.onClickThirdSetting();
                }, 250);
            }
        });
        // && binds tighter than ||, so the row is shown in plain third-party mode that is not Xy,
        // or in mixed mode whose default provider is third-party but not Xy, and hidden in every
        // other case.
        if (CommonApp.INSTANCE.isThird() && !CommonApp.INSTANCE.isXy() || CommonApp.INSTANCE.isMixThirdByDef(provider) && !CommonApp.INSTANCE.isMixXyByDef(provider)) {
            meetingSettingRL.setVisibility(View.VISIBLE);
        } else {
            meetingSettingRL.setVisibility(View.GONE);
        }

        llPwd = rootView.findViewById(R.id.ll_pwd);
        swPwd = rootView.findViewById(R.id.switch_meeting_pwd);
        rlPwdEdit = rootView.findViewById(R.id.rl_pwd_edit);
        etPwd = rootView.findViewById(R.id.edit_pwd);
        // The password block exists only in Xy mode. The switch posts to getIsSettingPwd, and that
        // observer shows or hides the edit row and syncs the switch.
        if (llPwd != null) {
            llPwd.setVisibility(CommonApp.INSTANCE.isXy() ? View.VISIBLE : View.GONE);
        }
        if (swPwd != null) {
            swPwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (viewModel != null) {
                    viewModel.getIsSettingPwd().postValue(isChecked);
                }
            });
        }
        if (etPwd != null) {
            etPwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable != null && viewModel != null) {
                        // The typed password goes straight into the view model's pwd field on
                        // every change, not through LiveData. This also runs when the password
                        // observer calls setText.
                        viewModel.pwd = editable.toString();
                    }
                }
            });
        }
    }

    /**
     * In mixed mode, true when the default provider is Agora or Xy. In plain third-party mode,
     * true only for Xy. Any other mode returns true. Used with the corporate-account check to
     * decide whether the join-right row is shown.
     */
    private boolean isAgoraOrXy() {
        if (CommonApp.INSTANCE.isMix()) {
            return CommonApp.INSTANCE.isMixAgoraByDef(provider) || CommonApp.INSTANCE.isMixXyByDef(
                provider);
        } else {
            if (CommonApp.INSTANCE.isThird()) {
                return CommonApp.INSTANCE.isXy();
            }
        }
        return true;
    }

    /**
     * Sets up the meeting type, the auto record and summary switch, the record method row and the
     * permission row, then syncs them once through updateAutoRecordAndAISummaryView. If viewModel
     * is still null at that point, the switch starts unchecked and the two sub-rows hidden.
     */
    private void initAutoRecordAndAISummaryView(View rootView) {
        recordAndSummaryView = rootView.findViewById(R.id.ll_record_ai_summary);
        mceMeetingType = rootView.findViewById(R.id.mei_meeting_type);
        isvRecordAndAISummary = rootView.findViewById(R.id.switch_auto_record_summary);
        meiSummaryPermission = rootView.findViewById(R.id.mei_summary_permission);
        // 会议类型仅对非第三方的企业账号显示
        boolean isMeetingTypeVisible = !CommonApp.INSTANCE.isThird()
            && !CommonApp.INSTANCE.isMixThirdByDef(provider)
            && MeetingSDKApp.getInstance().isCorpAccount();
        mceMeetingType.setVisibility(isMeetingTypeVisible ? View.VISIBLE : View.GONE);
        if (mceMeetingType != null) {
            mceMeetingType.setShowClose(false);
            mceMeetingType.setExpandViewClickListener(view -> {
                hideKeyBoardWrap(mceMeetingType);
                ThreadManager.getInstance().runOnUiDelayed(() -> {
                    showMeetingTypePage();
                }, 250);
            });
        }
        //录制纪要
        meiRecordSummaryAuto = rootView.findViewById(R.id.mei_record_summary_auto);
        meiRecordSummaryAuto.setShowClose(false);
        isvRecordAndAISummary.setTitleDrawableRight(R.drawable.meetingsdk_ic_summary_on);
        meiRecordSummaryAuto.setExpandViewClickListener(view -> {
            hideKeyBoardWrap(meiRecordSummaryAuto);
            ThreadManager.getInstance().runOnUiDelayed(() -> {
                showAutoRecordAndSummaryTypePage();
            }, 250);
        });
        // On a user check, both sub-rows appear and the view model is asked whether AI summary may
        // be shown: selection 0 when it may, 2 when it may not or the answer is null. Unchecking
        // selects -1, which updateAutoRecordAndAISummaryView treats as off.
        isvRecordAndAISummary.setCheckedListener((isChecked, buttonView) -> {
            BooleanLogAppender.appendAndLog(new StringBuilder("isvRecordAndAISummary aBoolean = ")
                    .append(isChecked).append("  isAutoRecordOrSummaryListenerActive = "),
                isAutoRecordOrSummaryListenerActive, TAG);
            if (!isAutoRecordOrSummaryListenerActive) {
                return;
            }
            if (isChecked) {
                meiSummaryPermission.setVisibility(View.VISIBLE);
                meiRecordSummaryAuto.setVisibility(View.VISIBLE);
                viewModel.canShowAISummary(canShow -> {
                    LogUtil.d(TAG, "canShowAISummary value = " + canShow);
                    if (canShow != null && canShow) {
                        viewModel.updateAutoRecordAndAISummarySelect(0);
                    } else {
                        viewModel.updateAutoRecordAndAISummarySelect(2);
                    }
                });
            } else {
                viewModel.updateAutoRecordAndAISummarySelect(-1);
                meiSummaryPermission.setVisibility(View.GONE);
                meiRecordSummaryAuto.setVisibility(View.GONE);
            }
        });

        // 录制权限
        if (meiSummaryPermission != null) {
            meiSummaryPermission.setShowClose(false);
            meiSummaryPermission.setExpandViewClickListener(view -> {
                hideKeyBoardWrap(meiSummaryPermission);
                ThreadManager.getInstance().runOnUiDelayed(() -> {
                    showRecordPermissionPage();
                }, 250);
            });
        }
        updateAutoRecordAndAISummaryView();
    }

    /**
     * Null-safe wrapper, so rows that may be missing from the layout can be passed in directly.
     */
    private void hideKeyBoardWrap(View view) {
        if (view != null) {
            InputUtil.hideKeyboard(view);
        }
    }

    /**
     * The phone layout does not rebuild or resize anything on configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //do nothing
    }

    @Override
    public void handleScreenChange(boolean toFullScreen) {
        // do nothing
    }

    /**
     * Posts the list the sheet returns; the rights observer shows the title of its first selected
     * bean.
     */
    private void onRightSelect(List<MeetingBookingSelectItemBean> beanList) {
        if (viewModel == null) {
            return;
        }
        viewModel.getRightLiveData().postValue(beanList);
    }

    /**
     * Logs the list, then passes the whole selection to onClickHint; the hint observer joins the
     * selected titles for display.
     */
    private void onHintSelect(List<MeetingBookingSelectItemBean> meetingBookingSelectItemBean) {
        LogUtil.d(TAG, "meetingBookingSelectItemBean " + meetingBookingSelectItemBean);
        if (viewModel != null) {
            viewModel.onClickHint(meetingBookingSelectItemBean);
        }
    }

    /**
     * Does not read the list argument; it posts the first bean marked isSelect in the view model's
     * template list, and posts nothing when none is selected. hasTemplateSelecting stays true
     * until updateMeetingTemplate has applied that bean.
     */
    private void onMeetingTypeSelect(List<MeetingBookingSelectItemBean> beanList) {
        List<MeetingBookingSelectItemBean> list = viewModel.getTemplateDataList();
        for (MeetingBookingSelectItemBean bean : list) {
            if (bean.isSelect) {
                viewModel.hasTemplateSelecting = true;
                viewModel.getTemplateLiveData().postValue(bean);
                break;
            }
        }
    }

    /**
     * Like onMeetingTypeSelect: the argument is not read, and the first selected bean in the view
     * model's permission list is posted.
     */
    private void onRecordPermissionSelect(List<MeetingBookingSelectItemBean> beanList) {
        List<MeetingBookingSelectItemBean> list = viewModel.getRecordPermissionDataList();
        for (MeetingBookingSelectItemBean bean : list) {
            if (bean.isSelect) {
                viewModel.getRecordPermissionLiveData().postValue(bean);
                break;
            }
        }
    }

    /**
     * Posts the first selected bean from the view model's mute-on-enter list; the observer then
     * shows its title on the row.
     */
    private void onMuteMicEnterSelect(List<MeetingBookingSelectItemBean> beanList) {
        List<MeetingBookingSelectItemBean> list = viewModel.getMuteMicroEnterDataList();
        for (MeetingBookingSelectItemBean bean : list) {
            if (bean.isSelect) {
                viewModel.getMuteMicroEnterLiveData().postValue(bean);
                break;
            }
        }
    }

    /**
     * A null bean or calendar shows the none text. Otherwise the row shows the formatted end date,
     * a space and the repeat-close suffix.
     */
    private void setTvRepeatEndDate(MeetingCommonEditItem item, MeetingPickerBean bean) {
        if (item == null) {
            return;
        }
        if (bean == null) {
            item.setRightStr(activity.getString(R.string.meetingsdk_none));
            return;
        }
        if (bean.calendar == null) {
            item.setRightStr(activity.getString(R.string.meetingsdk_none));
            return;
        }
        item.setRightStr(MeetingCldrDateTimeUtil.formatBookingRepeatEndDate(bean.calendar) + " "
            + activity.getString(R.string.meetingsdk_repeat_close));
    }

    /**
     * Formats with the bean's all-day flag so all-day times can be shown differently. A null bean
     * or calendar leaves the previous text in place.
     */
    private void setTvTime(TextView view, MeetingPickerBean bean) {
        if (view != null && bean != null) {
            Calendar calendar = bean.calendar;
            if (calendar != null) {
                view.setText(MeetingCldrDateTimeUtil.formatBookingPickerDisplay(calendar, bean.isAllDay,
                    view.getContext()));
            }
        }
    }

    /**
     * Opens a sheet over the view model's record and summary list. onSelect passes the id of the
     * first selected bean to updateAutoRecordAndAISummarySelect, and a list with no selection
     * changes nothing.
     */
    private void showAutoRecordAndSummaryTypePage() {
        if (activity != null && viewModel != null) {
            new MeetingBookingJoinRight(viewModel.getAutoRecordAISummaryList(),
                new MeetingBookingSelectListener() {
                    @Override
                    public void checkSelectEnable(List<MeetingBookingSelectItemBean> list,
                            MeetingBookingSelectItemBean bean, Runnable runnable) {
                        // The runnable applies the tap, so not running it leaves the selection
                        // unchanged; a null bean or runnable drops the tap. Every id other than 0
                        // and 1 is accepted at once.
                        if (bean != null && runnable != null) {
                            int id = bean.id;
                            if (id != 0 && id != 1) {
                                runnable.run();
                                return;
                            }
                            // options 0 and 1 are only selectable when AI minutes are visible
                            if (FeatureVisibleManager.Companion.getInstance().isFeatureVisible("ai_minutes_visible")) {
                                runnable.run();
                            }
                        }
                    }

                    @Override
                    public void onSelect(List<MeetingBookingSelectItemBean> list) {
                        for (MeetingBookingSelectItemBean bean : list) {
                            if (!bean.isSelect) {
                                continue;
                            }
                            if (viewModel != null) {
                                viewModel.updateAutoRecordAndAISummarySelect(bean.id);
                            }
                            break;
                        }
                    }
                }, activity.getString(R.string.meetingsdk_auto_record_type_title))
                .show(activity.getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Uses the activity's fragment manager rather than the fragmentManager field. The choice
     * returns through onMeetingTypeSelect.
     */
    private void showMeetingTypePage() {
        if (activity != null && viewModel != null) {
            new MeetingBookingJoinRight(viewModel.getTemplateDataList(), this::onMeetingTypeSelect,
                activity.getString(R.string.meetingsdk_meeting_type))
                .show(activity.getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Opens the mute-on-enter choices titled with the mute string; the result goes through
     * onMuteMicEnterSelect.
     */
    private void showMuteMicEnterPage() {
        if (activity != null && viewModel != null) {
            new MeetingBookingJoinRight(viewModel.getMuteMicroEnterDataList(), this::onMuteMicEnterSelect,
                activity.getString(R.string.meetingsdk_meeting_need_mute_audio_join))
                .show(activity.getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Opens the viewing-permission choices; the result goes through onRecordPermissionSelect and
     * is shown by updateRecordPermissionStatus.
     */
    private void showRecordPermissionPage() {
        if (activity != null && viewModel != null) {
            new MeetingBookingJoinRight(viewModel.getRecordPermissionDataList(), this::onRecordPermissionSelect,
                activity.getString(R.string.meetingsdk_summary_and_recording_viewing_permissions))
                .show(activity.getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Pads a value below ten to two characters: 7 becomes "07", while 12 stays "12".
     */
    private String transIntString(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return "" + value;
    }

    /**
     * Observer target for the auto-record LiveData: logs the bean, ignores null and passes it to
     * onAutoRecordChange.
     */
    private void updateAutoRecord(MeetingBookingSelectItemBean bean) {
        StringBuilderLogger.appendAndLog(new StringBuilder("updateAutoRecord | itemBean = "),
            bean == null ? "null" : bean.toString(), TAG);
        if (bean == null) {
            return;
        }
        if (viewModel != null) {
            viewModel.onAutoRecordChange(bean);
        }
    }

    /**
     * Observer target for the combined record and summary LiveData: passes the bean to the view
     * model, then re-syncs the switch and sub-rows from the new value.
     */
    private void updateAutoRecordAndAISummary(MeetingBookingSelectItemBean bean) {
        StringBuilderLogger.appendAndLog(new StringBuilder("onAutoRecordAndAISummaryChange | itemBean = "),
            bean == null ? "null" : bean.toString(), TAG);
        if (bean == null) {
            return;
        }
        if (viewModel != null) {
            viewModel.onAutoRecordAndAISummaryChange(bean);
        }
        updateAutoRecordAndAISummaryView();
    }

    /**
     * Titles switch between two string sets on ai_minutes_visible. The block is managed only when
     * cloud recording is allowed and the mode is not third-party; otherwise the whole record and
     * summary container is hidden. Checked means there is a current value whose id is not -1: id 0
     * or 2 checks the switch, while id -1 or no value unchecks it.
     */
    private void updateAutoRecordAndAISummaryView() {
        boolean isAIVisible = FeatureVisibleManager.Companion.getInstance().isFeatureVisible("ai_minutes_visible");
        int titleRes = isAIVisible ? R.string.meetingsdk_auto_record_summary_title
            : R.string.meetingsdk_auto_record_summary_title_2;
        int subTitleRes = isAIVisible ? R.string.meetingsdk_auto_record_summary_subtitle
            : R.string.meetingsdk_auto_record_summary_subtitle_2;
        isvRecordAndAISummary.setTitle(AppUtil.getString(titleRes));
        isvRecordAndAISummary.setSubTitle(AppUtil.getString(subTitleRes));
        boolean isThird = CommonApp.INSTANCE.isThird() || CommonApp.INSTANCE.isMixThirdByDef(provider);
        boolean disableCloudRecord = SDKConfigManager.getInstance().isDisableCloudRecord();
        boolean isPrivate = CommonApp.INSTANCE.isPrivatization();
        boolean canShowAISummary = FeatureVisibleManager.Companion.getInstance().isFeatureVisible("ai_minutes_visible");
        LogUtil.d(TAG, ConcatBuilder.concatenate("updateAutoRecordAndAISummaryView | isThird = ", isThird,
                !disableCloudRecord, "   isRecordEquity = ", "  isPrivate = ").append(isPrivate)
            .append("  canShowAISummary = ").append(canShowAISummary).toString());
        if (!disableCloudRecord && !isThird) {
            boolean isChecked = viewModel != null
                && viewModel.getAutoRecordAISummaryLiveData().getValue() != null
                && viewModel.getAutoRecordAISummaryLiveData().getValue().id != -1;
            BooleanLogger.log("updateAutoRecordAndAISummaryView | isChecked = ", TAG, isChecked);
            // 以代码方式更新开关时不触发监听
            isAutoRecordOrSummaryListenerActive = false;
            isvRecordAndAISummary.setCheck(isChecked);
            isAutoRecordOrSummaryListenerActive = true;
            meiRecordSummaryAuto.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            meiSummaryPermission.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // The record method row shows the title of the current selection;
            // updateRecordSummaryRight ignores an empty title.
            if (viewModel != null && viewModel.getAutoRecordAISummaryLiveData().getValue() != null) {
                updateRecordSummaryRight(viewModel.getAutoRecordAISummaryLiveData().getValue().title);
            }
            return;
        }
        if (recordAndSummaryView != null) {
            recordAndSummaryView.setVisibility(View.GONE);
        }
    }

    /**
     * Observer target for the summary LiveData: logs the bean and passes non-null values to
     * onSummaryChange.
     */
    private void updateMeetingSummary(MeetingBookingSelectItemBean bean) {
        StringBuilderLogger.appendAndLog(new StringBuilder("updateMeetingSummary | itemBean = "),
            bean == null ? "null" : bean.toString(), TAG);
        if (bean == null) {
            return;
        }
        if (viewModel != null) {
            viewModel.onSummaryChange(bean);
        }
    }

    /**
     * Shows the chosen template title, passes its ids to onTempleChange and then clears
     * hasTemplateSelecting, which onMeetingTypeSelect set before posting.
     */
    private void updateMeetingTemplate(MeetingBookingSelectItemBean bean) {
        if (bean == null) {
            return;
        }
        String title = bean.title;
        if (mceMeetingType != null) {
            mceMeetingType.setRightStr(title);
        }
        if (viewModel != null) {
            viewModel.onTempleChange(bean.ids);
            viewModel.hasTemplateSelecting = false;
        }
    }

    /**
     * Shows only the selected title on the mute-on-enter row; a null bean leaves the row
     * unchanged.
     */
    private void updateMuteMicEnterViewStatus(MeetingBookingSelectItemBean bean) {
        if (bean == null) {
            return;
        }
        String title = bean.title;
        if (mceMuteMicEnter != null) {
            mceMuteMicEnter.setRightStr(title);
        }
    }

    /**
     * Logs and shows the selected permission title; a null bean changes nothing.
     */
    private void updateRecordPermissionStatus(MeetingBookingSelectItemBean bean) {
        StringBuilderLogger.appendAndLog(new StringBuilder("updateRecordPermissionStatus | itemBean = "),
            bean == null ? "null" : bean.toString(), TAG);
        if (bean == null) {
            return;
        }
        String title = bean.title;
        if (meiSummaryPermission != null) {
            meiSummaryPermission.setRightStr(title);
        }
    }

    /**
     * logIsEmpty both logs and serves as the test: the title is written only when it returns
     * false, so otherwise the row keeps its previous text.
     */
    private void updateRecordSummaryRight(String title) {
        if (!EmptyStringLogger.logIsEmpty("updateRecordSummaryRight | title = ", title, TAG, title)) {
            if (meiRecordSummaryAuto != null) {
                meiRecordSummaryAuto.setRightStr(title);
            }
        }
    }

    /**
     * Release is handed to MultiScreenUtil with this holder; no observers are removed here, since
     * they are bound to the fragment's view lifecycle.
     */
    @Override
    public void onDestroy() {
        MultiScreenUtil.releaseViewHolder(this);
    }

    /**
     * MultiScreenUtil decides whether the back press is consumed.
     */
    @Override
    public boolean onFragmentBackPressed() {
        return MultiScreenUtil.consumeBackPress(this);
    }


    /**
     * Packs the ids into a Bundle under fixed keys, finishes this page, then asks the fragment
     * callback for page 10 with that bundle. Without a callback or activity nothing happens, not
     * even finish.
     */
    private void enterMeetingDetailPage(String accessCode, long schedule_id, long group_id,
            long whichDayTime) {
        Bundle bundle = new Bundle();
        bundle.putString("access_code", accessCode);
        bundle.putLong("schedule_id", schedule_id);
        bundle.putLong("group_id", group_id);
        bundle.putLong("whichDayTime", whichDayTime);
        if (fragmentCallback != null && activity != null) {
            finish();
            fragmentCallback.showFragment(10, "", bundle);
        }
    }

    /**
     * RefreshScheduleList is posted before any check, so schedule lists reload even without an
     * activity. With more than one back-stack entry, for example two, this page is popped; with
     * exactly one the activity finishes; with none, true is posted to the shared view model's
     * refresh LiveData instead.
     */
    @Override
    public void finish() {
        //刷新日历中的日程表数据
        EventBusHelper.getDefault().post(new RefreshScheduleList());

        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStack();
            } else if (fragmentManager.getBackStackEntryCount() == 1) {
                activity.finish();
            } else {
                if (mMeetingViewModel != null && mMeetingViewModel.getNotifyRefreshData() != null) {
                    mMeetingViewModel.getNotifyRefreshData().postValue(true);
                }
            }
        }
    }


    /**
     * Joiners reach the adapter through the getJoinDataList observer in onViewCreated, so this
     * interface method does nothing.
     */
    @Override
    public void setJoinerList(List<MeetingPadBookingAdapter.MeetingJoinerBean> list) {

    }

    /**
     * Posting to the switch view sets the text on its UI thread, after layout. The count fills the
     * subtitle format, and nothing changes once the fragment has no context.
     */
    public void setOpenCameraSubTitle(String count) {
        if (isvOpenCamera != null) {
            isvOpenCamera.post(
                () -> {
                    if (fragment != null && fragment.getContext() != null) {
                        String subTitle = fragment.getString(
                            R.string.meetingsdk_open_camera_join_meeting_subtitle,
                            count);
                        isvOpenCamera.setSubTitle(subTitle);
                    }
                });
        }
    }

    /**
     * Each adapter item view carries its position as an Integer tag. A head or participants click
     * hides the keyboard and opens that user after 200 ms; a delete click acts at once.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.iv_head || view.getId() == R.id.btn_schedule_participants) {
            if (viewModel != null && adapter != null) {
                    if (rvSelectedJoiner != null) {
                        InputUtil.hideKeyboard(rvSelectedJoiner);
                    }
                    ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewModel.onClickJoinUserListHead(
                                    adapter.getItem((int) view.getTag()));
                        }
                    }, 200);

            }
        } else if (view.getId() == R.id.iv_delete) {
            if (viewModel != null) {
                viewModel.onClickJoinUserListDelete(adapter.getItem((int) view.getTag()));
            }
        }

    }

    /**
     * Re-enables save at full opacity once the lock ends, and skips this if the activity is
     * already destroyed. It is a field so removeCallbacks can cancel this same instance.
     */
    private final Runnable btSaveEnableTask = () -> {
        if (AppUtil.isDestroy(activity)) {
            return;
        }
        if (btSave != null) {
            btSave.setEnabled(true);
            btSave.setAlpha(1);
        }
    };

    /**
     * Create's counterpart to btSaveEnableTask, posted and cancelled by updateCreateButtonStatus.
     */
    private final Runnable btCreateEnableTask = () -> {
        if (AppUtil.isDestroy(activity)) {
            return;
        }
        if (btCreate != null) {
            btCreate.setEnabled(true);
            btCreate.setAlpha(1);
        }
    };

    /**
     * STARTED and PROCESSING lock create at half opacity and restart a two-second timer after
     * removing any pending unlock, so statuses at 0 s and 1.5 s unlock it at 3.5 s. Other statuses
     * do not re-enable it early; only the timer does.
     */
    public void updateCreateButtonStatus(Constant.ProcessStatus status) {
        if (btCreate != null && (status == Constant.ProcessStatus.STARTED
            || status == Constant.ProcessStatus.PROCESSING)) {
            btCreate.setEnabled(false);
            btCreate.setAlpha(0.5f);
            btCreate.removeCallbacks(btCreateEnableTask);
            btCreate.postDelayed(btCreateEnableTask, 2000L);
        }
    }

    /**
     * Same lock as updateCreateButtonStatus, applied to the save button with its own unlock task.
     */
    public void updateSaveButtonStatus(Constant.ProcessStatus status) {
        if (btSave != null && (status == Constant.ProcessStatus.STARTED
            || status == Constant.ProcessStatus.PROCESSING)) {
            btSave.setEnabled(false);
            btSave.setAlpha(0.5f);
            btSave.removeCallbacks(btSaveEnableTask);
            btSave.postDelayed(btSaveEnableTask, 2000L);
        }
    }

    /**
     * Assigns viewModel and passes it the fragment manager, callback and activity, then observes
     * on the fragment's view lifecycle so updates stop with the view. With no view model or
     * fragment it returns right after the assignment.
     */
    @Override
    public void onViewCreated(MeetingBookingViewModel meetingBookingViewModel) {
        viewModel = meetingBookingViewModel;
        if (viewModel == null || fragment == null) {
            return;
        }
        viewModel.setFragmentManager(fragmentManager);
        viewModel.setCallBack(callback);
        viewModel.setActivity(activity);
        viewModel.getTypeLiveData().observe(fragment.getViewLifecycleOwner(), type -> {
            // Type 0 is creation: the root gets the new-schedule id and create is shown. Any other
            // type is editing: the root id becomes -1, cancel and save are shown, and the more
            // block is opened at once.
            rootView.setId(type == 0 ? R.id.page_new_schedule : -1);
            if (type == 0) {
                if (titleTv != null) {
                    titleTv.setText(
                        activity.getString(R.string.meetingsdk_new_meeting_title));
                }
                if (btCreate != null) {
                    btCreate.setVisibility(View.VISIBLE);
                }
                if (btCancle != null) {
                    btCancle.setVisibility(View.GONE);
                }
                if (btSave != null) {
                    btSave.setVisibility(View.GONE);
                }
            } else {
                if (titleTv != null) {
                    titleTv.setText(
                        activity.getString(R.string.meetingsdk_edit_meeting));
                }
                if (btCreate != null) {
                    btCreate.setVisibility(View.GONE);
                }
                if (btCancle != null) {
                    btCancle.setVisibility(View.VISIBLE);
                }
                if (btSave != null) {
                    btSave.setVisibility(View.VISIBLE);
                }
                if (moreRL != null) {
                    moreRL.setVisibility(View.GONE);
                }
                if (moreView != null){
                    moreView.setVisibility(View.VISIBLE);
                }
            }
        });
        viewModel.getThemeLiveData().observe(fragment.getViewLifecycleOwner(), theme -> {
            if (etTheme != null) {
                etTheme.setContent(theme);
            }
        });

        // The value is copied into a new list, so the LiveData list is not changed. Twelve joiners
        // give a count of 12 and ten shown entries: the first bean, joiners 1 to 8 and the last
        // bean. Three joiners give four entries. The adds through the sublist view insert into the
        // backing LinkedList.
        viewModel.getJoinDataList().observe(fragment.getViewLifecycleOwner(), list -> {
            LinkedList<MeetingPadBookingAdapter.MeetingJoinerBean> joinerList = new LinkedList<>();
            List<MeetingPadBookingAdapter.MeetingJoinerBean> showList = joinerList;
            if (list != null) {
                joinerList.addAll(list);
            }
            int size = joinerList.size();
            if (joinerList.size() > 8) {
                showList = showList.subList(0, 8);
                showList.add(viewModel.createLastJoinerBean());
            }
            showList.add(0, viewModel.createFirstJoinerBean());
            if (adapter != null) {
                adapter.setCount(size);
                adapter.setDataList(showList);
            }
        });
        // Besides showing the start time, each new non-null start passes its calendar to
        // updateRecurrentData.
        viewModel.getStartTimeLiveData().observe(fragment.getViewLifecycleOwner(), date -> {
            setTvTime(startTimeTv, date);
            if (viewModel != null && date != null) {
                viewModel.updateRecurrentData(date.calendar);
            }
        });
        viewModel.getEndTimeLiveData().observe(fragment.getViewLifecycleOwner(), date -> setTvTime(endTimeTv, date));
        // setChecked runs the switch listener only when the value changes, and that listener
        // reports the same value back to onCheckBoxAllDayChange.
        viewModel.getAllDayLiveData().observe(fragment.getViewLifecycleOwner(), isAllDay -> {
            if(allDaySwitch != null){
                allDaySwitch.setChecked(isAllDay);
            }
        });
        // A null value or id 0 hides the repeat-end row, and any other id shows it. The repeat row
        // text changes only for a non-null bean.
        viewModel.getRecurrenceLiveData().observe(fragment.getViewLifecycleOwner(), bean -> {
            if (bean == null) {
                if (mceRepeatEnd != null) {
                    mceRepeatEnd.setVisibility(View.GONE);
                }
                return;
            }

            if (bean.id == 0) {
                if (mceRepeatEnd != null) {
                    mceRepeatEnd.setVisibility(View.GONE);
                }
            } else {
                if (mceRepeatEnd != null) {
                    mceRepeatEnd.setVisibility(View.VISIBLE);
                }
            }
            if( mceRepeat != null){
                mceRepeat.setRightStr(bean.desc);
            }
        });
        viewModel.getRepeatEndLiveData()
            .observe(fragment.getViewLifecycleOwner(), date -> setTvRepeatEndDate(mceRepeatEnd, date));
        // Joins every selected title with "、": A and C selected show A、C, and no selection shows
        // an empty string. A null list leaves the row as it was.
        viewModel.getHintDataLiveData().observe(fragment.getViewLifecycleOwner(), meetingBookingSelectItemBeans -> {
            if (meetingBookingSelectItemBeans == null) {
                return;
            }
            String hint = "";
            for (MeetingBookingSelectItemBean bean : meetingBookingSelectItemBeans) {
                if (bean.isSelect) {
                    if (TextUtils.isEmpty(hint)) {
                        hint = bean.title;
                    } else {
                        hint = TextBuilderUtil.appendWithSeparator(hint, "、").append(bean.title)
                            .toString();
                    }
                }
            }
            if (mceHint != null) {
                mceHint.setRightStr(hint);
            }

        });
        // Only the first selected title is shown; with none selected, the row's right text is
        // cleared to an empty string.
        viewModel.getRightLiveData().observe(fragment.getViewLifecycleOwner(), meetingBookingSelectItemBeans -> {
            if (meetingBookingSelectItemBeans == null) {
                return;
            }
            String right = "";
            for (MeetingBookingSelectItemBean bean : meetingBookingSelectItemBeans) {
                if (bean.isSelect) {
                    right = bean.title;
                    break;
                }
            }
            if (mceRight != null) {
                mceRight.setRightStr(right);
            }
        });
        // When the posted value already matches the switch, setChecked does not run the listener,
        // which ends the round trip between switch and LiveData.
        viewModel.getMeetingApply().observe(fragment.getViewLifecycleOwner(), meeting -> {
            if (applySwitch != null) {
                applySwitch.setChecked(meeting);
            }
        });
        viewModel.getMeetingAllowStart().observe(fragment.getViewLifecycleOwner(), start -> {
            if(allowStart != null){
                allowStart.setChecked(start);
            }
        });
        viewModel.getMeetingOpenCamera().observe(fragment.getViewLifecycleOwner(), open -> {
            if(isvOpenCamera != null){
                isvOpenCamera.setCheck(open);
            }
        });
        // When disabled, the join-right, apply and allow-start rows are hidden. Otherwise
        // allow-start is shown; join right needs a corporate account and isAgoraOrXy; apply also
        // needs a mode that is not Xy. For example, a corporate account in mixed mode with Xy as
        // default shows join right and allow-start and hides apply.
        viewModel.getIsDisableMeetingPermission().observe(fragment.getViewLifecycleOwner(), isDis -> {
            LogUtil.d(TAG,"isDisableMeetingPermission isDisable = " + isDis);
            if (isDis) {
                if (mceRight != null) {
                    mceRight.setVisibility(View.GONE);
                }
                if (meetingApplyRL != null) {
                    meetingApplyRL.setVisibility(View.GONE);
                }
                if (allowStartRL != null) {
                    allowStartRL.setVisibility(View.GONE);
                }
            } else {
                if(MeetingSDKApp.getInstance().isCorpAccount() && isAgoraOrXy()){
                    if(mceRight != null){
                        mceRight.setVisibility(View.VISIBLE);
                    }
                    if (CommonApp.INSTANCE.isXy() || CommonApp.INSTANCE.isMixXyByDef(provider)) {
                        if (meetingApplyRL != null){
                            meetingApplyRL.setVisibility(View.GONE);
                        }
                    } else {
                        if (meetingApplyRL != null) {
                            meetingApplyRL.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    if(mceRight != null){
                        mceRight.setVisibility(View.GONE);
                    }
                    if (meetingApplyRL != null) {
                        meetingApplyRL.setVisibility(View.GONE);
                    }
                }
                if(allowStartRL != null){
                    allowStartRL.setVisibility(View.VISIBLE);
                }

            }
        });
        viewModel.getMaskLiveData().observe(fragment.getViewLifecycleOwner(),mask -> {
            if(etMask != null){
                etMask.setContent(mask);
            }
        });
        // Only the place name from the location bean is shown; a null bean leaves the text
        // unchanged.
        viewModel.getLocationLiveData().observe(fragment.getViewLifecycleOwner(), bean -> {
            if(bean != null){
                if(etLocation != null){
                    etLocation.setContent(bean.name);
                }
            }
        });
        viewModel.getAttachLiveData().observe(fragment.getViewLifecycleOwner(),list -> {
            if(attachAdapter != null){
                attachAdapter.setDataList(list);
            }
        });
        // The create button reads as schedule when booking and as start-now otherwise.
        viewModel.getIsBookingMeeting().observe(fragment.getViewLifecycleOwner(), isBookingMeeting -> {
            if (btCreate == null || activity == null){
                return;
            }
            if(isBookingMeeting){
                btCreate.setText(activity.getString(R.string.meetingsdk_home_tab_schedule));
            }else {
                btCreate.setText(activity.getString(R.string.meetingsdk_meeting_start_right_now));
            }
        });
        // CLOSE finishes the page, ENTER_MEETING opens the meeting through the base holder's
        // goToMeetingFragment, and ENTER_DETAIL opens the detail page. A null bean or result type
        // does nothing.
        viewModel.getMeetingLinkLiveData().observe(fragment.getViewLifecycleOwner(), meetingBookingResultBean -> {
            if (meetingBookingResultBean != null && meetingBookingResultBean.resultType != null) {
                if (meetingBookingResultBean.resultType == MeetingBookingResultBean.ResultType.CLOSE) {
                    finish();
                }else if (meetingBookingResultBean.resultType == MeetingBookingResultBean.ResultType.ENTER_MEETING) {
                    goToMeetingFragment(meetingBookingResultBean.meetingUrl,meetingBookingResultBean.mustOpenCamera,meetingBookingResultBean.accessCode,meetingBookingResultBean.scheduleToken);

                } else if(meetingBookingResultBean.resultType == MeetingBookingResultBean.ResultType.ENTER_DETAIL){
                    //进入会议详情页
                    enterMeetingDetailPage(meetingBookingResultBean.accessCode,meetingBookingResultBean.schedule_id,meetingBookingResultBean.teamId,meetingBookingResultBean.whichDayTime);
                }
            }
        });
        // setText also runs the password TextWatcher, so the loaded password is copied into
        // viewModel.pwd as well.
        viewModel.getPwdLiveData().observe(fragment.getViewLifecycleOwner(), pwd -> {
            LogUtil.d(TAG,"pwdLiveData isEmpty = " + TextUtils.isEmpty(pwd));
            if(etPwd != null){
                etPwd.setText(pwd);
            }
        });
        // The MeetingViewModel is scoped to the hosting activity, so it outlives this fragment;
        // finish posts to it when the back stack is empty.
        if(fragment != null){
            mMeetingViewModel = new ViewModelProvider(fragment.getActivity()).get(MeetingViewModel.class);
            viewModel.setMeetingViewModel(mMeetingViewModel);
        }
        if (viewModel != null) {
            // The maximum push count becomes the number in the open-camera subtitle.
            viewModel.getMaxPushNumData().observe(fragment.getViewLifecycleOwner(), maxPushNum -> {
                setOpenCameraSubTitle(maxPushNum + "");
            });
        }
        if (viewModel != null && fragment != null) {
            viewModel.getMuteMicroEnterLiveData().observe(fragment.getViewLifecycleOwner(), beanList -> {
                updateMuteMicEnterViewStatus(beanList);
            });
        }
        if (viewModel != null && fragment != null) {
            viewModel.getRecordPermissionLiveData().observe(fragment.getViewLifecycleOwner(), beanList -> {
                updateRecordPermissionStatus(beanList);
            });
        }
        if (viewModel != null && fragment != null) {
            viewModel.getTemplateLiveData().observe(fragment.getViewLifecycleOwner(), beanList -> {
                updateMeetingTemplate(beanList);
            });
        }
        if (viewModel != null && fragment != null) {
            viewModel.getIsOpenSummaryLiveData().observe(fragment.getViewLifecycleOwner(), beanList -> {
                updateMeetingSummary(beanList);
            });
        }
        if (viewModel != null && fragment != null) {
            viewModel.getAutoRecordLiveData().observe(fragment.getViewLifecycleOwner(), beanList -> {
                updateAutoRecord(beanList);
            });
        }
        if (viewModel != null && fragment != null) {
            // 自动录制与纪要
            viewModel.getAutoRecordAISummaryLiveData().observe(fragment.getViewLifecycleOwner(), beanList -> {
                updateAutoRecordAndAISummary(beanList);
            });
            // 纪要录制方式
            viewModel.getRecordAISummaryRightLiveData().observe(fragment.getViewLifecycleOwner(), beanList -> {
                updateRecordSummaryRight(beanList);
            });
        }
        if (viewModel != null && fragment != null) {
            // Shows the password edit row and syncs the switch. The switch listener posts the same
            // value back only when setChecked actually changes it.
            viewModel.getIsSettingPwd().observe(fragment.getViewLifecycleOwner(), isSetting -> {
                if (rlPwdEdit != null) {
                    rlPwdEdit.setVisibility(isSetting ? View.VISIBLE : View.GONE);
                }
                if (swPwd != null) {
                    swPwd.setChecked(isSetting);
                }
            });
        }
    }
}
