/*
 * Lets a signed-in user report a meeting by collecting an access code, a reason chosen from a
 * radio group, optional content and a contact, then handing them to IllegalReportViewModel for
 * upload. The view model's state LiveData drives an uploading dialog and switches the screen
 * between the form and a success page, after which the submit button closes the fragment. A
 * HeightProvider listener, attached after the root view lays out in onResume, records the keyboard
 * height and pads and scrolls the form so the focused input stays visible. onDestroy cancels
 * requests tagged "BaseAnimFragment" and detaches the listeners.
 */
package cn.norvavio.yun.meetingsdk.ui.personal;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.HeightProvider;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.ReportIllegalInfo;
import cn.norvavio.yun.meetingsdk.common.base.MeetingSDKBaseFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.dialog.UploadingDialog;
import cn.norvavio.yun.meetingsdk.ui.personal.viewmodel.IllegalReportViewModel;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends MeetingSDKBaseFragment {

    private LinearLayout llContent;
    private ScrollView scrollView;
    private TextView tvSubmit;
    private LinearLayout llSuccessPage;
    private EditText etAccessCode;
    private EditText etReportContent;
    private EditText etReporterContact;
    private RadioGroup rgIllegalGroup;
    private TextView tvUserInfo;

    private IllegalReportViewModel reportViewModel;

    /**
     * Single upload payload reused across submit attempts; fillDataByViews and fillRadioButtonData
     * write into it, so values from an earlier attempt stay until overwritten.
     */
    private ReportIllegalInfo reportIllegalInfo;

    private HeightProvider heightProvider;

    private UploadingDialog uploadingDialog;

    private List<EditText> editTexts;

    /**
     * Set only from a "meeting_info" argument of the right type; when present the access code is
     * prefilled and locked in initView.
     */
    private MeetingGetInfoResponse.Meeting meeting;

    /**
     * Both values are read in initView; wpsUerId gets 0 when parsing falls back, and a value of 0
     * or below blocks submission in fillDataByViews.
     */
    private String userName = null;
    private long wpsUerId;

    /**
     * Ids of the five reason options; only a check on one of these refreshes the stored reason.
     */
    private final int[] checkBoxIds = {R_2.id.check_item1, R_2.id.check_item2, R_2.id.check_item3, R_2.id.check_item4, R_2.id.check_item5};
    private final RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            for (int id : checkBoxIds) {
                if (id == checkedId) {
                    // fillRadioButtonData reads the group's currently checked button rather than
                    // checkedId, so the stored reason matches what the group reports.
                    fillRadioButtonData();
                }
            }
        }
    };

    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Adjusts only while the keyboard is detected as shown and the fragment is attached,
            // because adjustFocusViewPosition touches llContent and scrollView.
            if (keyBoardShow && isAdded()) {
                adjustFocusViewPosition();
            }
        }
    };

    public static ReportFragment newInstance(Bundle bundle) {
        ReportFragment fragment = new ReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ReportFragment newInstance(String param1, String param2) {
        ReportFragment fragment = new ReportFragment();
        // The two strings are packed by the base class helper; this fragment reads only
        // "meeting_info" itself.
        fragment.setArguments(MeetingSDKBaseFragment.getArgs(param1, param2));
        return fragment;
    }

    @Override
    public int initLayoutId() {
        return R_2.layout.meetingsdk_fragment_report;
    }

    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // The instanceof check covers both a missing key (null fails instanceof) and a
        // Serializable of another type before the cast.
        if (bundle != null && bundle.getSerializable("meeting_info") instanceof MeetingGetInfoResponse.Meeting) {
            meeting = (MeetingGetInfoResponse.Meeting) bundle.getSerializable("meeting_info");
        }
    }

    @Override
    public void initData() {
        reportIllegalInfo = new ReportIllegalInfo();

        // Scoped to this fragment, so the view model and its state outlive configuration changes
        // of this fragment.
        reportViewModel = new ViewModelProvider(this).get(IllegalReportViewModel.class);

        //观察接口请求是否成功
        reportViewModel.state.observe(this, new Observer<IllegalReportViewModel.UploadingState>() {
            @Override
            public void onChanged(IllegalReportViewModel.UploadingState state) {
                // The dialog needs a live activity, so state changes after the activity is gone
                // are ignored.
                if (AppUtil.isDestroy(getActivity())) {
                    return;
                }
                if (state == IllegalReportViewModel.UploadingState.UPLOADING) {  //开始上传
                    //展示弹窗，跟着上传状态变化
                    if (uploadingDialog != null && uploadingDialog.isShowing()) {
                        uploadingDialog.dismiss();
                    }
                    uploadingDialog = new UploadingDialog(getActivity(), R_2.style.meetingbase_DialogStyle);
                    uploadingDialog.setLoadingTxt(AppUtil.getString(R_2.string.meetingsdk_reporting));
                    uploadingDialog.show();
                } else if (state == IllegalReportViewModel.UploadingState.SUCCESS || state == IllegalReportViewModel.UploadingState.FAILED) {
                    //上传成功或是失败操作
                    boolean isSuccess = state == IllegalReportViewModel.UploadingState.SUCCESS;
                    if (uploadingDialog != null) {
                        // Success closes the dialog at once; failure first shows the failed text
                        // in the dialog, then dismisses it after 1000 ms.
                        if (isSuccess) {
                            uploadingDialog.dismiss();
                        } else {
                            uploadingDialog.updateView(false, AppUtil.getString(R_2.string.meetingsdk_report_failed));
                            MeetingHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (uploadingDialog != null) {
                                        uploadingDialog.dismiss();
                                    }
                                }
                            }, 1000);
                        }
                    }
                    // On failure this passes false, so the form stays visible and the user can
                    // submit again.
                    showSuccessPage(isSuccess);
                }
            }
        });
    }

    @Override
    public void initView(View parent) {
        // With no parent every view field stays null; the later methods null-check most of them.
        if (parent == null) {
            return;
        }
        llContent = parent.findViewById(R_2.id.ll_content);
        scrollView = parent.findViewById(R_2.id.sv_view);
        llSuccessPage = parent.findViewById(R_2.id.ll_submit_success);
        tvSubmit = parent.findViewById(R_2.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        etAccessCode = parent.findViewById(R_2.id.et_access_code);
        etReportContent = parent.findViewById(R_2.id.et_report_content);
        etReporterContact = parent.findViewById(R_2.id.et_report_contact);
        rgIllegalGroup = parent.findViewById(R_2.id.rg_illegal);
        rgIllegalGroup.setOnCheckedChangeListener(checkedChangeListener);
        tvUserInfo = parent.findViewById(R_2.id.tv_reporter_info);

        // The access code comes from the meeting, so the field is made read-only and drawn without
        // background or padding, like plain text.
        if (meeting != null) {
            etAccessCode.setText(meeting.accessCode);
            etAccessCode.setBackground(null);
            etAccessCode.setEnabled(false);
            etAccessCode.setClickable(false);
            etAccessCode.setPadding(0, 0, 0, 0);
        }

        // List order decides which focused field getFocusView returns first.
        editTexts = new ArrayList<>();
        editTexts.add(etAccessCode);
        editTexts.add(etReportContent);
        editTexts.add(etReporterContact);
        setEditTextsFocusListener(focusChangeListener);

        // Starts in form mode: success page hidden, blue submit button.
        showSuccessPage(false);

        userName = MeetingSDKApp.getInstance().getUserName();
        wpsUerId = CommonUtil.parseLong(MeetingSDKApp.getInstance().getWpsUserId(), 0);

        // The reporter label appears only with both a name and a positive id, the same pair
        // fillDataByViews requires.
        if (!TextUtils.isEmpty(userName) && wpsUerId > 0) {
            String userInfo = userName + "（ID: " + wpsUerId + "）";
            tvUserInfo.setText(userInfo);
        }
    }

    @Override
    public String initTitle() {
        return getString(R_2.string.meetingsdk_me_report);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Clicks arriving too quickly are dropped before dispatch, so one tap cannot trigger two
        // submits.
        if (isFastClick()) {
            return;
        }
        if (id == R_2.id.tv_submit) {
            handlerSubmit();
        }
    }

    /**
     * 填充上传数据
     */
    private boolean fillDataByViews() {
        // Checks run in a fixed order and the first failure shows a toast and returns false;
        // fields set before that failure stay written in reportIllegalInfo.
        if (reportIllegalInfo == null) {
            reportIllegalInfo = new ReportIllegalInfo();
        }

        fillRadioButtonData();

        if (etAccessCode != null) {
            String accessCode = etAccessCode.getText().toString();
            if (CommonUtil.isStrNotNull(accessCode)) {
                // The length is compared without trimming: "12345" (5 characters) is rejected, any
                // 10-character string is accepted.
                if (accessCode.length() != 10) {
                    ToastUtil.showCenterToast(AppUtil.getString(R_2.string.meetingsdk_text_78705b));
                    return false;
                }
                reportIllegalInfo.setAccess_code(accessCode);
            } else {
                // Reached when isStrNotNull rejects the text; the toast and false return happen
                // only for empty text here.
                if (TextUtils.isEmpty(accessCode)) {
                    ToastUtil.showCenterToast(AppUtil.getString(R_2.string.meetingsdk_text_cc28c8));
                    return false;
                }
            }
        }

        // The reason is filled by fillRadioButtonData above and stays empty until an option has
        // been checked.
        if (TextUtils.isEmpty(reportIllegalInfo.reason)) {
            ToastUtil.showCenterToast(AppUtil.getString(R_2.string.meetingsdk_text_73f7a0));
            return false;
        }

        if (etReportContent != null) {
            String content = etReportContent.getText().toString();
            // Report content is optional; it is set when present and cleared otherwise.
            if (CommonUtil.isStrNotNull(content)) {
                reportIllegalInfo.setContent(content);
            } else {
                reportIllegalInfo.setContent(null);
            }
        }
        if (etReporterContact != null) {
            // Contact is stored as typed, including an empty string.
            reportIllegalInfo.setContact(etReporterContact.getText().toString());
        }

        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showCenterToast(AppUtil.getString(R_2.string.meetingsdk_text_f3440c));
            return false;
        }
        if (wpsUerId <= 0) {
            ToastUtil.showCenterToast(AppUtil.getString(R_2.string.meetingsdk_ID_b0af2f));
            return false;
        }
        // The reporter fields are written only after every check has passed.
        reportIllegalInfo.setAccuser(userName);
        reportIllegalInfo.setAccuser_id(wpsUerId);

        return true;
    }

    /**
     * 填充单选框选项
     */
    private void fillRadioButtonData() {
        if (reportIllegalInfo != null && rgIllegalGroup != null) {
            // With nothing checked the id is -1, findViewById finds no view and the stored reason
            // is left unchanged.
            int checkedRadioButtonId = rgIllegalGroup.getCheckedRadioButtonId();
            RadioButton checkedRadioButton = rgIllegalGroup.findViewById(checkedRadioButtonId);
            if (checkedRadioButton != null) {
                // The reason sent is the option's displayed text, not its id.
                String checkValue = checkedRadioButton.getText().toString();
                reportIllegalInfo.setReason(checkValue);
            }
        }
    }

    /**
     * tvSubmit 按钮根据状态显示的事件
     */
    private void handlerSubmit() {
        // Once the report succeeded the same button means close, popping this fragment from the
        // parent back stack.
        if (isShowFeedbackSuccessView()) { //处于反馈后的状态，点击关闭
            getParentFragmentManager().popBackStack();
        } else {
            boolean fill = fillDataByViews();
            if (!fill) {
                return;
            }
            //调用上传接口
            if (reportViewModel != null) {
                // This tag matches the cancelTag call in onDestroy, so a pending upload is
                // cancelled when the fragment is destroyed.
                reportViewModel.reportIllegalInfo(reportIllegalInfo, "BaseAnimFragment");
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                changeInputSoftMethod();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any in-flight report sent with the shared tag.
        MeetingCommonHttpManager.getInstance().cancelTag("BaseAnimFragment");

        removeEditTextsFocusListener();
        if (heightProvider != null) {
            heightProvider.clear();
        }
        // Releasing the listener along with clearing heightProvider leaves no keyboard callback
        // referring back to this fragment.
        heightListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        //等待rootView布局完成再添加软键盘监听
        if (baseRootView != null) {
            // Added on every resume, but it removes itself on the first layout pass, so each
            // resume causes one addKeyboardListener call.
            baseRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // onGlobalLayout 可能会回调不止一次，需要移除无用监听
                    baseRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    addKeyboardListener();
                }
            });
        }
    }

    /**
     * 是否是反馈完成的展示成功页面
     */
    private boolean isShowFeedbackSuccessView() {
        // Either the success page is on screen, or the state is already SUCCESS before the posted
        // showSuccessPage has run.
        if (llSuccessPage != null && llSuccessPage.isShown()) { //1.反馈已成功
            return true;
        }
        if (reportViewModel != null && reportViewModel.state != null
                && reportViewModel.state.getValue() == IllegalReportViewModel.UploadingState.SUCCESS) { //2.loading已成功
            return true;
        }
        return false;
    }

    /**
     * 展示提交成功之后的界面或者反馈界面
     */
    public void showSuccessPage(boolean isShow) {
        // Posted to the main thread because it changes views; true shows the success page with a
        // grey close button and black text and hides the form, false does the reverse with a blue
        // confirm button and white text.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (llSuccessPage != null) {
                    llSuccessPage.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
                if (tvSubmit != null) {
                    tvSubmit.setBackgroundResource(isShow ? R_2.drawable.meetingsdk_shape_round_btn_grey : R_2.drawable.meetingsdk_shape_round_btn_blue);
                    String tips = isShow ? getString(R_2.string.meetingsdk_close) : getString(R_2.string.meetingsdk_feedback_sure);
                    tvSubmit.setText(tips);
                    tvSubmit.setTextColor(isShow ? Color.BLACK : Color.WHITE);
                }
                if (scrollView != null) {
                    scrollView.setVisibility(isShow ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    //--------------------------------- 以下为软键盘的相关处理 ---------------------------------
    private HeightProvider.HeightListener heightListener = keyboardHeight -> {
        if (getActivity() == null) {
            return;
        }
        if (llContent == null) {
            return;
        }
        int screenHeight = SystemUiUtil.getScreenHeight(getActivity());
        keyBoardHeight = keyboardHeight;
        // The keyboard counts as shown when its height exceeds a quarter of the screen: on a 2400
        // px screen the threshold is 600, so 900 means shown and 300 means hidden.
        keyBoardShow = keyboardHeight > screenHeight / 4;
        adjustFocusViewPosition();
    };

    /**
     * Written by heightListener; keyBoardShow is volatile and is also read by the focus listener.
     */
    private int keyBoardHeight = 0;
    private volatile boolean keyBoardShow = false;

    public void addKeyboardListener() {
        // Created lazily once; it is started only while resumed, so no keyboard callbacks are
        // wired before the page is visible.
        if (heightProvider == null && getActivity() != null) {
            heightProvider = new HeightProvider(getActivity());
        }
        //确保页面绘制成功，可见状态才能调用软键盘弹起监听设置
        if (heightProvider != null && isResumed()) {
            heightProvider.init().setHeightListener(heightListener);
        }
    }

    /**
     * 调整使输入框不被遮挡的动作
     */
    public void adjustFocusViewPosition() {
        // The scroll offset is computed from the focused field and the keyboard height before the
        // padding change.
        final int pairPx = HeightProvider.getMarginBottomValue(getFocusView(), getActivity(), keyBoardHeight);
        if (keyBoardShow) {
            // Bottom padding equal to the keyboard height gives the scroll view room to move the
            // field above the keyboard.
            llContent.setPadding(0, 0, 0, keyBoardHeight);
        } else {
            llContent.setPadding(0, 0, 0, 0);
        }

        if (keyBoardShow) {
            // The 100 ms delay lets the new padding take effect in layout before scrolling by the
            // computed offset.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollBy(0, pairPx);
                }
            }, 100);
        }
    }

    /**
     * Applies one listener to every non-null field in editTexts; removeEditTextsFocusListener
     * undoes it by passing null.
     */
    public void setEditTextsFocusListener(View.OnFocusChangeListener focusListener) {
        if (editTexts == null) {
            return;
        }
        for (EditText editText : editTexts) {
            if (editText != null) {
                editText.setOnFocusChangeListener(focusListener);
            }
        }
    }

    public void removeEditTextsFocusListener() {
        if (editTexts == null) {
            return;
        }
        for (EditText editText : editTexts) {
            if (editText != null) {
                editText.setOnFocusChangeListener(null);
            }
        }
    }

    /**
     * Returns the first focused field in list order, or null when none has focus or the list was
     * never built.
     */
    public View getFocusView() {
        if (editTexts == null) {
            return null;
        }
        for (EditText editText : editTexts) {
            if (editText != null && editText.hasFocus()) {
                return editText;
            }
        }
        return null;
    }
}
