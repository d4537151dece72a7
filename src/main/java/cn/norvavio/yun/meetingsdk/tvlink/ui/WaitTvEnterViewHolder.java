/*
 * Binds the enter and close buttons of the TV wait layout and turns taps into navigation plus a
 * callback to the owning dialog or sheet. Enter asks the host's IFragmentCallback to show a
 * meeting fragment with the stored URL; close taps, and an enter that could not show the fragment,
 * then ask MeetingActivityGuard to check the host activity. In each branch the callback's result
 * runs before the activity check, so the owner can dismiss first. initView must run before taps
 * can arrive, since it registers the listeners.
 */
package cn.norvavio.yun.meetingsdk.tvlink.ui;

import app.meeting.StringConcat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.util.MeetingActivityGuard;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WaitTvEnterViewHolder implements View.OnClickListener {
    public TextView tvSure;
    public TextView tvClose;
    public ImageView ivTopClose;
    public TextView tvContent;
    public TextView tvSubContent;

    /**
     * Null disables all click handling, since onClick returns before looking at the view.
     */
    private ClickCallback<Integer> clickCallback;
    private String meetingUrl;

    // 点击类型
    @IntDef({
            CLICK_ENTER,
            CLICK_CLOSE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {
    }

    /**
     * Values passed to ClickCallback.result; both owners in this package dismiss for either one.
     */
    public static final int CLICK_ENTER = 0x01;
    public static final int CLICK_CLOSE = 0x02;

    /**
     * meetingUrl is copied once here; later changes in the owner do not reach this holder.
     */
    public WaitTvEnterViewHolder(ClickCallback<Integer> clickCallback , String meetingUrl) {
        this.clickCallback = clickCallback;
        this.meetingUrl = meetingUrl;
    }

    /**
     * 检查并关闭空壳Activity
     * @param source 来源标识
     */
    private void checkAndFinishEmptyActivity(String source) {
        // Exceptions are logged rather than thrown, so a failure in the check does not break the
        // tap that triggered it.
        try {
            // 获取IFragmentCallback和Activity
            IFragmentCallback fragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
            // A missing callback or host activity ends the check after a warning, with nothing
            // finished.
            FragmentActivity hostActivity = fragmentCallback != null ? fragmentCallback.getHostActivity() : null;
            if (hostActivity == null) {
                LogUtil.w("WaitTvEnterViewHolder",
                        "TV入会无法检查空页面：宿主Activity为空 | 来源=" + source);
                return;
            }
            
            LogUtil.i("WaitTvEnterViewHolder",
                    "TV入会无有效界面，准备检查透明Activity | 来源=" + source +
                    ", Activity标识=" + System.identityHashCode(hostActivity));
            
            // 直接调用检查方法
            MeetingActivityGuard.getInstance().checkAndFinishIfNeeded(hostActivity, source);
        } catch (Exception e) {
            ExceptionLogger.logError(e,
                    StringConcat.concat("TV入会检查透明Activity异常 | 来源=", source, ", 异常="),
                    "WaitTvEnterViewHolder", e);
        }
    }
    
    /**
     * Returns true only when a callback existed and showFragment returned without throwing;
     * onClick uses the result to decide whether to check the host activity.
     */
    private boolean gotoMeetingFragment() {
        try {
            // 展示对应Fragment （ 通过 iFragmentCallback 显示界面 ）
            IFragmentCallback iFragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
            if (iFragmentCallback != null) {
                LogUtil.i("WaitTvEnterViewHolder", "TV选择手机入会，准备展示会议Fragment");
                // Passes 1 and the URL copied in the constructor, which may be empty or null
                // depending on the owner.
                iFragmentCallback.showFragment(1, meetingUrl);
                return true;
            } else {
                LogUtil.e("WaitTvEnterViewHolder", "TV选择手机入会失败：FragmentCallback为空");
                return false;
            }
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("TV选择手机入会异常 | 异常="),
                    "WaitTvEnterViewHolder", e);
            return false;
        }
    }

    /**
     * Each listener is set only if its view exists in the layout, so a layout lacking one of the
     * controls still binds.
     */
    public void initView(View view) {
        tvSure = view.findViewById(MeetingSdkResources.id.tv_enter);
        tvClose = view.findViewById(MeetingSdkResources.id.tv_close);
        ivTopClose = view.findViewById(MeetingSdkResources.id.iv_dialog_close);
        tvContent = view.findViewById(MeetingSdkResources.id.tv_content);
        tvSubContent = view.findViewById(MeetingSdkResources.id.tv_sub_content);

        if (ivTopClose != null) {
            ivTopClose.setOnClickListener(this);
        }
        if (tvClose != null) {
            tvClose.setOnClickListener(this);
        }
        if (tvSure != null) {
            tvSure.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickCallback == null) {
            return;
        }

        int id = v.getId();
        if (id == MeetingSdkResources.id.tv_enter) {
            // 记录操作结果，用于检查空页面
            boolean operationResult = gotoMeetingFragment();
            clickCallback.result(CLICK_ENTER, v);
            
            // 检查是否需要关闭空页面
            if (!operationResult) {
                // Only when no fragment was shown, so a successful enter leaves the host activity
                // alone.
                checkAndFinishEmptyActivity("tv_enter_fragment_callback_null");
            }
        } else if (id == MeetingSdkResources.id.tv_close) {
            clickCallback.result(CLICK_CLOSE, v);
            // 检查是否需要关闭空页面
            checkAndFinishEmptyActivity("tv_enter_dialog_close");
        } else if (id == MeetingSdkResources.id.iv_dialog_close) {
            clickCallback.result(CLICK_CLOSE, v);
            // 检查是否需要关闭空页面
            checkAndFinishEmptyActivity("tv_enter_dialog_top_close");
        }
    }

}
