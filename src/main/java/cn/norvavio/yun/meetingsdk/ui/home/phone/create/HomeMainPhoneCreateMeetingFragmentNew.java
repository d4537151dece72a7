/*
 * Shows a bottom-sheet dialog that reads a meeting theme and password from two text fields, hands
 * them to the BrimeZoViewModel singleton to create a meeting, and closes. onCreateDialog supplies
 * a BottomSheetDialog with the SDK style, and onCreateView inflates the content into mRootView.
 * onViewCreated looks up the fields and wires the close and create buttons. onStart makes the
 * sheet container transparent and sets the peek height to the content's measured height, so all
 * content shows on opening. Callers can push an error message into the error text from any thread
 * and store callbacks in fields.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.create;

import app.log.DebugLogger;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.MultiKindMeetingBottomSheetFragment;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet that reads a theme and a password and passes them to BrimeZoViewModel to
 * create a meeting.
 */
public class HomeMainPhoneCreateMeetingFragmentNew extends MultiKindMeetingBottomSheetFragment implements View.OnClickListener {
    public static final String TAG = "HomeMainPhoneCreateMeetingFragmentNew";

    protected IWebMeetingCallback mCallback;
    protected IFragmentCallback mFragmentCallback;

    private View mRootView;
    private ImageView btClose;
    private Button btCreate;
    private EditText themeET;
    private EditText pwdET;
    private TextView errorTV;
    /**
     * Time in milliseconds of the last click accepted by isFastClick; starting at 0 means the
     * first click is never counted as fast.
     */
    private long lastClickTime = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout_ attributes in the XML are not applied;
        // initView and onStart both work from this field.
        mRootView = LayoutInflater.from(getContext()).inflate(MeetingSdkResources.layout.meetingsdk_homemain_join_meeting_layout_new, null);

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            Dialog d = getDialog();
            if (d == null) {
                // The dialog and its window exist only once onCreateDialog has run; each early
                // return skips the sheet styling.
                return;
            }

            Window window = d.getWindow();
            if (window == null) {
                return;
            }
            // The container BottomSheetDialog wraps the content in is made transparent, so only
            // the content layout's own background is drawn.
            FrameLayout bottomSheet = window.findViewById(MeetingSdkResources.id.design_bottom_sheet);
            bottomSheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if(mRootView == null){
                return;
            }
            BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from(bottomSheet);
            // An UNSPECIFIED spec lets the view take its natural size. Content that wants 480 px
            // gives a peek height of 480, so the collapsed sheet shows all of it.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mRootView.measure(w, h);
            int height = mRootView.getMeasuredHeight();
            mRootView.getMeasuredWidth();
            mDialogBehavior.setPeekHeight(height);
        }catch (Exception e){}

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    /**
     * Runs from onViewCreated, after onCreateView has set mRootView.
     */
    private void initView() {
        if (mRootView == null) {
            return;
        }

        themeET = mRootView.findViewById(MeetingSdkResources.id.meetingsdk_et_theme);
        pwdET = mRootView.findViewById(MeetingSdkResources.id.meetingsdk_et_pwd);
        errorTV = mRootView.findViewById(MeetingSdkResources.id.meetingsdk_tv_access_code_error);
        btClose = mRootView.findViewById(MeetingSdkResources.id.iv_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btCreate = mRootView.findViewById(MeetingSdkResources.id.bt_create);
        btCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
    }

    public void setCallBack(IWebMeetingCallback callback) {
        mCallback = callback;
    }

    private boolean checkInput(String accessCode) {
        if (accessCode == null) {
            return false;
        }
        accessCode = deleteSpace(accessCode);
        if (accessCode.length() < 10) {
            return false;
        }
        return true;
    }

    private String deleteSpace(String code) {
        return code.replace(" ", "");
    }

    private boolean isNumber(String string) {
        if (string == null || string.length() == 0) {
            return true;
        }
        for (int i = 0; i < string.length(); i++) {
            if (!Character.isDigit(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns an empty string when the fragment is not attached, because getString needs a host
     * context.
     */
    public String getStringByRsId(@StringRes int resId) {
        if (!isAdded()) {
            return "";
        }
        return getString(resId);
    }

    private void create() {

        LogUtil.d(TAG, "create");
        // A missing field or null text becomes an empty string, so the view model always gets
        // non-null values, possibly empty; no validation happens here.
        String title = themeET != null && themeET.getText() != null ? themeET.getText().toString():"";
        String password = pwdET != null && pwdET.getText() != null ? pwdET.getText().toString():"";
        // 不在日志中输出密码
        DebugLogger.logConcatenated("create title = ", title, "  pwd = ", "***", TAG);
        // The sheet is dismissed right after the hand-off; the outcome of the create call is not
        // awaited here.
        BrimeZoViewModel.Companion.getInstance().handleCreateMeetingByThemePwd(title, password);
        dismiss();
    }

    public void setTvPinCodeError(final String error) {
        // Posted to the UI thread through ThreadManager, so it can be called from any thread; it
        // does nothing before initView has found errorTV.
        ThreadManager.getInstance().runOnUi(() -> {
            if (errorTV == null) {
                return;
            }

            // A null or empty error hides the text with INVISIBLE, which keeps its space in the
            // layout; a non-empty error is shown.
            if (TextUtils.isEmpty(error)) {
                errorTV.setText(error);
                errorTV.setVisibility(View.INVISIBLE);
            } else {
                errorTV.setText(error);
                errorTV.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setFragmentCallback(IFragmentCallback callback) {
        this.mFragmentCallback = callback;
    }

    /**
     * A click within 300 ms of the last accepted one is fast, and only accepted clicks move the
     * timestamp. For clicks at 1000, 1200 and 1400 ms, 1000 is accepted, 1200 is fast (200 ms gap)
     * and 1400 is accepted (400 ms after 1000).
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = false;
        if (time - lastClickTime < 300) {
            flag = true;
        } else {
            lastClickTime = time;
            flag = false;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        // A fast click is only logged; nothing else is done on either path.
        if (isFastClick()) {
            LogUtil.d(TAG, "click is fast");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a context the base class builds its default dialog.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        // Supplies the BottomSheetDialog whose design_bottom_sheet container onStart adjusts.
        return new BottomSheetDialog(getContext(), MeetingSdkResources.style.meetingsdk_commentBottomSheetStyle);
    }
}
