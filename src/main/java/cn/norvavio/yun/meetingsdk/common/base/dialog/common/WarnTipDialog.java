/*
 * Modal tip dialog whose confirm button stays locked behind a short countdown until the user has
 * confirmed once. Per-user flags in shared preferences record whether the dialog has been shown,
 * whether confirm was clicked and the checkbox state; each key is the local user id, then prefKey,
 * then a suffix. createView reads and updates these flags, fills in the texts, and then either
 * enables the button at once or posts a CountdownTask that calls back into updateCountdownButton
 * each second. Clicking confirm runs the caller's listener, records the click and dismisses.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

/**
 * 提示窗口
 */

public final class WarnTipDialog extends CommonBaseDialog implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public final String titleText;
    public final String messageText;
    /**
     * The caller sets this before the dialog shows; it runs on confirm, before the click flag is
     * saved and the dialog is dismissed.
     */
    public View.OnClickListener clickListener;
    /**
     * Assigned in createView; both updateCountdownButton and CountdownTask do nothing while it is
     * still null.
     */
    public TextView positiveButton;
    public TextView titleView;
    public TextView messageView;
    public CheckBox neverShowCheckBox;
    public final String tipText;
    public TextView tipView;
    public final String prefKey;
    /**
     * Plain button label, also formatted together with the seconds into the countdown text.
     */
    public final String positiveText = AppUtil.getString(MeetingSdkResources.string.meetingsdk_home_dialog_time_lack_btn);
    // 倒计时剩余秒数
    public int countdownSeconds = 4;

    public WarnTipDialog(@NonNull FragmentActivity activity, String title, String tip, String message, String prefKey) {
        super(activity);
        DialogParams dialogParams = new DialogParams().setIsCustomLayout(true);
        titleText = title;
        tipText = tip;
        messageText = message;
        this.prefKey = prefKey;
        // Width is 83% of the screen but at most 311dp. For example, a 1080px screen at 3x density
        // gives min(896.4, 933) and is cast to 896px; height wraps the content.
        BaseDialog.LayoutOpinion layoutOpinion = new BaseDialog.LayoutOpinion(Gravity.CENTER,
                (int) Math.min(SystemUiUtil.getScreenWidth(activity) * 0.83, Dp2Px.convert(activity, 311.0F)),
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialogParams.setLayoutOpinion(layoutOpinion);
        setDialogParams(dialogParams);
        // Neither back nor an outside tap cancels it; the confirm click dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public Object getResult() {
        return null;
    }

    /**
     * 更新倒计时显示
     */
    public void updateCountdownButton(int seconds) {
        if (positiveButton == null) {
            return;
        }

        // Zero or less means the countdown is over: enabled, plain label, white on blue.
        // Otherwise, for example seconds = 3, the button is disabled and grey, with the label and
        // 3 formatted into the seconds string.
        if (seconds <= 0) {
            positiveButton.setEnabled(true);
            positiveButton.setText(positiveText);
            positiveButton.setTextColor(this
                    .getContext()
                    .getResources()
                    .getColor(android.R.color.white));
            positiveButton.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_shape_round_btn_blue);
        } else {
            positiveButton.setEnabled(false);
            String countdownText = getContext().getString(MeetingSdkResources.string.meetingsdk_warn_tips_seconds,
                    positiveText, seconds);
            positiveButton.setText(countdownText);
            positiveButton.setTextColor(getContext().getResources().getColor(MeetingSdkResources.color.meetingsdk_detail_gray));
            positiveButton.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_shape_round_btn_grey);
        }
    }

    @Override
    public View createView(Context context, LayoutInflater inflater) {

        View view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_warn_tip_layout, null);

        titleView = (TextView) view.findViewById(MeetingSdkResources.id.title);
        messageView = (TextView) view.findViewById(MeetingSdkResources.id.message);
        tipView = (TextView) view.findViewById(MeetingSdkResources.id.tv_warn_tip);
        // Defaults to true, so the first showing for this user and key hides the checkbox. The
        // flag is cleared just below, so every later showing displays it.
        boolean isFirstShow = SharedPrefsUtils.getBooleanPreference(AppUtil.getApp(),
                MeetingSDKApp.getInstance().getLocalUserId() + prefKey + "IS_FIRST_SHOW", true);

        neverShowCheckBox = view.findViewById(MeetingSdkResources.id.check_item);
        neverShowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the checked state on each toggle under the NEVER_SHOW key for this user
                // and prefKey.
                SharedPrefsUtils.setBooleanPreference(AppUtil.getApp(),
                        MeetingSDKApp.getInstance().getLocalUserId() + prefKey + "NEVER_SHOW", isChecked);
            }
        });
        neverShowCheckBox.setVisibility(!isFirstShow ? View.VISIBLE : View.GONE);
        // Written after the read above, so it is already false for the next createView. A null
        // prefKey is concatenated as the text "null", so all dialogs without a key share this
        // flag.
        SharedPrefsUtils.setBooleanPreference(AppUtil.getApp(),
                MeetingSDKApp.getInstance().getLocalUserId() + prefKey + "IS_FIRST_SHOW", false);
        positiveButton = view.findViewById(MeetingSdkResources.id.positiveTextView);
        positiveButton.setOnClickListener(this);

        // Each of the three text views is hidden when its text is null or empty, so optional parts
        // collapse out of the layout.
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tipText)) {
            tipView.setText(tipText);
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (positiveButton != null) {
            // 检查是否已点击过确认按钮
            boolean isFirstClick = false;
            // Without a prefKey the click flag is neither read nor written, so the countdown runs
            // every time.
            if (prefKey != null) {
                isFirstClick = SharedPrefsUtils.getBooleanPreference(AppUtil.getApp(),
                        MeetingSDKApp.getInstance().getLocalUserId() + prefKey + "IS_FIRST_CLICK", false);
            }

            // Posting the task instead of calling it directly puts the first tick on the view's
            // message queue after createView returns.
            if (positiveButton != null) {
                // 如果不是第一次点击，直接启用按钮
                if (isFirstClick) {
                    // The user has confirmed before, so the countdown is skipped and the button
                    // shows enabled straight away.
                    updateCountdownButton(0);
                } else {
                    // 开始倒计时任务
                    positiveButton.post(new CountdownTask(this));
                }
            }
        }


        return view;
    }

    @Override
    public void onClick(View view) {
        // The click is handled only when it comes from the confirm button's id.
        if (view.getId() == MeetingSdkResources.id.positiveTextView) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
            // 如果有 prefKey，将"是否第一次点击"设置为true
            if (prefKey != null) {
                // Marks this user as having confirmed, so later dialogs with the same key skip the
                // countdown.
                SharedPrefsUtils.setBooleanPreference(AppUtil.getApp(),
                        MeetingSDKApp.getInstance().getLocalUserId() + prefKey + "IS_FIRST_CLICK", true);
            }
            // Once the dialog is hidden, a still-pending CountdownTask returns on its next run
            // instead of reposting.
            dismiss();
        }
    }
}
