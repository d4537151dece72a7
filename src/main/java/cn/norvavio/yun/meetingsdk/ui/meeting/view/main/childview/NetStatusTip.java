/*
 * Drives one network-status banner that shows the highest-priority warning reported so far.
 * Callers report a problem with showNetStatus and clear it with dismissWarnTips; the synchronized
 * methods guard the shared tipType, and the text change and show or hide animation run in tasks
 * posted to the banner view. initViews must run first, because before it the type still changes
 * but nothing is posted. destroy resets the type and hides the banner.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main.childview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.ViewLifeCycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NetStatusTip implements ViewLifeCycle {

    public TextView tvTip;
    public LinearLayout llNetStatus;


    /**
     * The values rank the tips: a higher number outranks a lower one, and UN_INIT (0) means no tip
     * is showing.
     */
    @IntDef({UN_INIT, AGORA_NET_BAD, AGORA_CHANNEL_RECONNECTING, WSS_RECONNECTING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipType {
    }

    public static final int UN_INIT = 0;
    public static final int AGORA_NET_BAD = 1;
    public static final int AGORA_CHANNEL_RECONNECTING = 2;
    public static final int WSS_RECONNECTING = 3;


    @TipType
    public int tipType = UN_INIT;


    @Override
    public void initViews(View rootView) {
        llNetStatus = rootView.findViewById(R.id.ll_meeting_net_status);
        tvTip = rootView.findViewById(R.id.meeting_fixed_tips_message);
    }

    @Override
    public void destroy() {
        tipType = UN_INIT;
        _dismissNetStatusInner();
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    public synchronized void showNetStatus(@TipType int type) {
        // Only a higher type replaces the current one: with type 3 showing, a report of type 1 is
        // ignored, while 1 then 3 changes the text to that of type 3.
        if (tipType < type) {
            tipType = type;
            _showNetStatusInner(type);
        }
    }

    public synchronized void dismissWarnTips(@TipType int type) {
        // Clears only when the named type is the current one, so dismissing type 1 while type 3
        // shows leaves the banner up.
        if(tipType == type) {
            tipType = UN_INIT;
            _dismissNetStatusInner();
        }
    }


    /**
     * 获取相应的文案
     *
     * @param context ctx
     * @param tipType tipType
     * @return string
     */
    private String getWarnTip(Context context, @TipType int tipType) {
        if (context == null || tipType <= 0) {
            return "";
        }

        // Type 2 and WSS_RECONNECTING share the same reconnect text; zero, negative and unknown
        // types give an empty string.
        if (tipType == AGORA_NET_BAD) {
            return context.getResources().getString(R.string.meetingsdk_agora_net_bad);
        } else if (tipType == AGORA_CHANNEL_RECONNECTING) {
            return context.getResources().getString(R.string.meetingsdk_wss_reconnect);
        } else if (tipType == WSS_RECONNECTING) {
            return context.getResources().getString(R.string.meetingsdk_wss_reconnect);
        }

        return "";

    }

    private void _showNetStatusInner(final @TipType int type) {
        if (llNetStatus != null) {
            llNetStatus.post(new Runnable() {
                @Override
                public void run() {
                    // The field is public and is read again when the posted task runs, so it is
                    // checked again here.
                    if (llNetStatus == null) {
                        return;
                    }
                    tvTip.setText(getWarnTip(llNetStatus.getContext(), type));
                    // Animates only when the banner is hidden, so a higher-priority tip that
                    // replaces one already on screen just swaps the text.
                    if (llNetStatus.getVisibility() != View.VISIBLE) {
                        AnimUtil.downToShow(llNetStatus);
                    }
                }
            });
        }
    }

    private void _dismissNetStatusInner() {
        if (llNetStatus != null) {
            llNetStatus.post(new Runnable() {
                @Override
                public void run() {
                    if (llNetStatus == null) {
                        return;
                    }
                    if (llNetStatus.getVisibility() != View.GONE) {
                        AnimUtil.upToHide(llNetStatus);
                    }
                }
            });
        }
    }


}
