/*
 * Manages one warning banner inside a parent view, letting callers show network, reconnect,
 * time-left or linked-device tips in order of priority. Each show method first records the
 * requested type in tipType while holding the object's lock, then posts the UI work to the banner
 * view. The posted runnable checks tipType again, so a request that a later call has replaced is
 * dropped. Every dismissal resets tipType to UN_INIT and plays the hide animation. Until initViews
 * has found the banner, show calls only update tipType.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main.childview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycle;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycleDispatcher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToastStatusTip implements ViewLifeCycle {

    private static final String TAG = "ToastStatusTip";

    /**
     * These values also serve as priorities: a larger value replaces a smaller one. For example,
     * AGORA_NET_BAD (1) requested while WSS_RECONNECTING (3) is displayed is ignored.
     */
    public static final int UN_INIT = 0;
    public static final int AGORA_NET_BAD = 1;
    public static final int AGORA_CHANNEL_RECONNECTING = 2;
    public static final int WSS_RECONNECTING = 3;
    public static final int OFFLINE_LINK_DEVICE = 4;
    public static final int TIME_DURATION_COUNT = 5;

    public View parentView;
    public LinearLayout llNetStatus;
    public TextView tvTip;
    public ImageView ivHeadIcon;
    public ImageView ivClose;
    public TextView tvPre;
    public TextView tvSuffix;
    public TextView tvClose;
    /**
     * The type currently shown, or UN_INIT when nothing is shown. Show and dismiss methods write
     * it under the object's lock, and posted runnables read it on the UI thread.
     */
    public int tipType;
    private DismissListener dismissListener;

    public ToastStatusTip(View parent) {
        this.parentView = parent;
    }

    @Override
    public void initViews() {
        if (parentView == null) {
            return;
        }
        // Any of these lookups can return null, and every later use checks for null first.
        llNetStatus = parentView.findViewById(R.id.ll_meeting_net_status);
        tvTip = parentView.findViewById(R.id.meeting_fixed_tips_message);
        ivHeadIcon = parentView.findViewById(R.id.iv_alert);
        ivClose = parentView.findViewById(R.id.iv_close);
        tvPre = parentView.findViewById(R.id.tv_pre_txt);
        tvSuffix = parentView.findViewById(R.id.tv_suffix_txt);
        tvClose = parentView.findViewById(R.id.tv_close);

        if (ivClose != null) {
            // The close icon dismisses the banner whatever type it is showing.
            ivClose.setOnClickListener(v -> dismissNetStatusInner());
        }
    }

    @Override
    public void destroy() {
        // Hides the banner and clears tipType so the next tip starts from UN_INIT.
        dismissNetStatusInner();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public synchronized void showNetStatus(int netStatus) {
        IntLogHelper.logInt(netStatus, "_showNetStatus", TAG);
        // The comparison is strict, so a type equal to the current one is ignored as well. With
        // tipType 3 and netStatus 3 the method returns and nothing is redrawn.
        if (this.tipType >= netStatus) {
            return;
        }
        // tipType is stored even when the banner was not found, so lower-priority calls stay
        // blocked.
        this.tipType = netStatus;
        if (llNetStatus == null) {
            return;
        }
        llNetStatus.post(() -> {
            // Another call may change tipType between post and run. If type 1 is posted and then
            // type 3, the runnable for 1 sees tipType 3 and exits.
            if (llNetStatus == null || tipType != netStatus) {
                return;
            }
            updateView(new ToastParams()
                    .setBackground(R.drawable.meetingsdk_shape_round_white_3)
                    .setCloseIconVisible(false)
                    .setContentTextColor(R.color.meetingsdk_dialog_text_red)
                    .setWarnDrawable(R.drawable.meetingsdk_ic_index_warning_network)
                    .setContentText(getWarnTip(llNetStatus.getContext(), netStatus)));
            // The animation runs only when the banner is hidden, so a visible banner just has its
            // content replaced.
            if (!llNetStatus.isShown()) {
                AnimUtil.downToShow(llNetStatus);
                LogUtil.i(TAG, "showNetStatus --> type:" + netStatus);
            }
        });
    }

    public synchronized void showLeftTimeWarn(String leftTimeStrHour, boolean isHost) {
        // The check allows an equal type, so repeated calls refresh the countdown text.
        // TIME_DURATION_COUNT is the largest constant, so only a larger value passed to
        // showOfflineLinkedDevices blocks this call.
        if (this.tipType > TIME_DURATION_COUNT) {
            return;
        }
        this.tipType = TIME_DURATION_COUNT;
        if (llNetStatus == null) {
            return;
        }
        llNetStatus.post(() -> {
            if (llNetStatus == null || tipType != TIME_DURATION_COUNT) {
                return;
            }
            // Only the host gets the close icon. The left-time string sits between fixed prefix
            // and suffix strings.
            updateView(new ToastParams()
                    .setBackground(R.drawable.meetingsdk_time_count_bg)
                    .setCloseIconVisible(isHost)
                    .setContentTextColor(R.color.meetingsdk_over_meeting_red)
                    .setWarnDrawable(R.drawable.meetingsdk_icon_toast_warn)
                    .setPreText(AppUtil.getString(R.string.meetingsdk_time_title))
                    .setSuffixText(AppUtil.getString(R.string.meetingsdk_end_meeting_soon_possible))
                    .setContentText(leftTimeStrHour));
            if (!llNetStatus.isShown()) {
                AnimUtil.downToShow(llNetStatus);
                LogUtil.i(TAG, "showLeftTimeWarn --> type:" + TIME_DURATION_COUNT);
            }
        });
    }

    public synchronized void showOfflineLinkedDevices(int netStatus, @DrawableRes int warnRes,
                                                      String dialogTips, String txtClose,
                                                      View.OnClickListener onClickListener) {
        // netStatus comes from the caller. An equal or higher current type lets this call redraw.
        if (this.tipType > netStatus) {
            return;
        }
        this.tipType = netStatus;
        if (llNetStatus == null) {
            return;
        }
        llNetStatus.post(() -> {
            if (llNetStatus == null || tipType != netStatus) {
                return;
            }
            updateView(new ToastParams().setBackground(R.drawable.meetingsdk_shape_round_white_3)
                    .setCloseText(txtClose)
                    .setCloseIconVisible(false)
                    .setContentTextColor(R.color.meetingsdk_toast_time_count_txt_color)
                    .setWarnDrawable(warnRes)
                    .setContentText(dialogTips));
            // The listener is set after updateView has made tvClose visible. It stays attached
            // until another call replaces it, although tips without close text hide tvClose.
            if (tvClose != null) {
                tvClose.setOnClickListener(onClickListener);
            }
            if (!llNetStatus.isShown()) {
                AnimUtil.downToShow(llNetStatus);
                LogUtil.i(TAG, "showOfflineLinkedDevices --> type:" + netStatus
                        + "; tips:" + dialogTips);
            }
        });
    }

    public synchronized void forceDismissWarnTips() {
        dismissNetStatusInner();
    }

    /**
     * Dismisses only when the given type is the one shown, so clearing an older condition does not
     * hide a newer, higher-priority tip.
     */
    public synchronized void dismissWarnTips(int type) {
        if (this.tipType != type) {
            return;
        }
        dismissNetStatusInner();
    }

    private synchronized void dismissNetStatusInner() {
        LogUtil.i(TAG, "_dismissNetStatusInner");
        // The reset happens before the visibility check, so even a banner that is already hidden
        // lets lower-priority tips show again.
        tipType = UN_INIT;
        // The listener and the animation run only when the banner exists and is not GONE.
        if (llNetStatus == null || llNetStatus.getVisibility() == View.GONE) {
            return;
        }
        if (dismissListener != null) {
            // tipType was reset just above, so the listener is passed UN_INIT.
            dismissListener.dismiss(tipType);
        }
        if (llNetStatus == null) {
            return;
        }
        llNetStatus.post(() -> {
            if (llNetStatus == null) {
                return;
            }
            // Visibility is checked again on the UI thread, since another posted hide may already
            // have run.
            if (llNetStatus.getVisibility() != View.GONE) {
                AnimUtil.upToHide(llNetStatus);
                LogUtil.i(TAG, "hideNetStatus");
            }
        });
    }

    /**
     * dis is in dp. It is converted to pixels and becomes the top margin, with the other three
     * margins set to 0. Layout params without margins are set back unchanged.
     */
    public void adjustPosition(int dis) {
        if (llNetStatus == null) {
            return;
        }
        llNetStatus.post(() -> {
            if (llNetStatus == null) {
                return;
            }
            try {
                ViewGroup.LayoutParams params = llNetStatus.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).setMargins(
                            0,
                            Dp2Px.convert(parentView.getContext(), dis),
                            0,
                            0);
                }
                llNetStatus.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * AGORA_CHANNEL_RECONNECTING and WSS_RECONNECTING share one string. Any other type returns an
     * empty string, and setTextView then hides tvTip.
     */
    private String getWarnTip(Context context, int warnStatus) {
        if (context == null || warnStatus <= UN_INIT) {
            return "";
        }
        if (warnStatus == AGORA_NET_BAD) {
            return context.getResources().getString(R.string.meetingsdk_agora_net_bad);
        } else if (warnStatus == AGORA_CHANNEL_RECONNECTING) {
            return context.getResources().getString(R.string.meetingsdk_wss_reconnect);
        } else if (warnStatus == WSS_RECONNECTING) {
            return context.getResources().getString(R.string.meetingsdk_wss_reconnect);
        }
        return "";
    }

    /**
     * Pause and stop are passed on to the dispatcher.
     */
    @Override
    public void onPause() {
        ViewLifeCycleDispatcher.dispatchPause(this);
    }

    @Override
    public void onStop() {
        ViewLifeCycleDispatcher.dispatchStop(this);
    }

    @Override
    public boolean handleBack() {
        // The banner never consumes a back press.
        return false;
    }

    /**
     * Called during a dismissal of a visible banner.
     */
    public interface DismissListener {
        void dismiss(int tipType);
    }

    /**
     * Source-only marker for int parameters that hold tip types. It lists no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipType {

    }

    /**
     * Builder for one banner appearance. Fields left unset keep 0, false or null. A null close
     * text hides tvClose, and a null or empty text hides its TextView.
     */
    public static class ToastParams {

        @DrawableRes
        private int background;
        @ColorRes
        private int contentTextColor;
        private String contentText;
        private boolean closeIconVisible;
        private String closeText;
        @DrawableRes
        private int warnDrawable;
        private String preText;
        private String suffixText;

        public ToastParams setCloseText(String closeText) {
            this.closeText = closeText;
            return this;
        }

        public ToastParams setBackground(@DrawableRes int background) {
            this.background = background;
            return this;
        }

        public ToastParams setContentTextColor(@ColorRes int contentTextColor) {
            this.contentTextColor = contentTextColor;
            return this;
        }

        public ToastParams setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public ToastParams setCloseIconVisible(boolean closeIconVisible) {
            this.closeIconVisible = closeIconVisible;
            return this;
        }

        public ToastParams setPreText(String preText) {
            this.preText = preText;
            return this;
        }

        public ToastParams setSuffixText(String suffixText) {
            this.suffixText = suffixText;
            return this;
        }

        public ToastParams setWarnDrawable(@DrawableRes int warnDrawable) {
            this.warnDrawable = warnDrawable;
            return this;
        }

        /**
         * The static accessors are readable only within this package, so the builder stays
         * write-only for other callers.
         */
        static int getBackground(ToastParams toastParams) {
            return toastParams.background;
        }

        static boolean isCloseIconVisible(ToastParams params) {
            return params.closeIconVisible;
        }

        static String getCloseText(ToastParams params) {
            return params.closeText;
        }

        static String getContentText(ToastParams params) {
            return params.contentText;
        }

        static int getContentTextColor(ToastParams params) {
            return params.contentTextColor;
        }

        static String getPreText(ToastParams params) {
            return params.preText;
        }

        static String getSuffixText(ToastParams params) {
            return params.suffixText;
        }

        static int getWarnDrawable(ToastParams params) {
            return params.warnDrawable;
        }
    }

    /**
     * Changes the message only while type is still displayed. The UI work goes through
     * ThreadManager rather than a post on the banner view.
     */
    public void updateContentText(@TipType int type, String content, boolean closeVisible) {
        if (this.tipType != type) {
            return;
        }
        ThreadManager.getInstance().runOnUi(() -> {
            setTextView(tvTip, content);
            if (ivClose != null) {
                ivClose.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void setTextView(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        // Null or empty text hides the view, but the text is still assigned.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }

    /**
     * Runs on the UI thread from the posted runnables. It sets every part of the banner so that
     * nothing from the previous tip remains.
     */
    private void updateView(ToastParams params) {
        if (params == null || llNetStatus == null) {
            return;
        }
        // The color is resolved from the resource id before any view changes.
        int textColor = llNetStatus.getResources().getColor(
                ToastParams.getContentTextColor(params));
        llNetStatus.setBackgroundResource(ToastParams.getBackground(params));
        if (ivClose != null) {
            ivClose.setVisibility(ToastParams.isCloseIconVisible(params) ? View.VISIBLE : View.GONE);
        }
        if (ivHeadIcon != null) {
            ivHeadIcon.setImageResource(ToastParams.getWarnDrawable(params));
        }
        if (tvClose != null) {
            if (ToastParams.getCloseText(params) != null) {
                tvClose.setVisibility(View.VISIBLE);
                tvClose.setText(ToastParams.getCloseText(params));
            } else {
                tvClose.setVisibility(View.GONE);
            }
        }
        setTextView(tvTip, ToastParams.getContentText(params));
        setTextView(tvPre, ToastParams.getPreText(params));
        setTextView(tvSuffix, ToastParams.getSuffixText(params));
        // Only tvTip gets the content color. The prefix and suffix views keep their layout color.
        if (tvTip != null) {
            tvTip.setTextColor(textColor);
        }
    }
}
