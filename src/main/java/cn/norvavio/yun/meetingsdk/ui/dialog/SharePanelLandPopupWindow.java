/*
 * Inflates the share layout once in the constructor and keeps it; the setters write into that
 * view, and each show wraps it in a new PopupWindow sized for the orientation. Every button goes
 * to the one onClick, which turns the view id into a type number, closes the popup, then calls the
 * callback. hide drops the popup so isShowing reads false afterwards, while the content view stays
 * and can be shown again.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

/**
 * The meeting's share panel: title, host, meeting code, link and size limit, and the buttons copy code (1),
 * WeChat (2), QQ (3) and copy invitation (4), which tell the callback their number and close the
 * panel. Shown at the right side in landscape, at the bottom otherwise.
 */
public class SharePanelLandPopupWindow implements View.OnClickListener {

    public interface Callback {
        void onClick(int type);
    }

    private final Activity activity;
    private final View contentView;
    private PopupWindow popupWindow;
    private Callback callback;

    public SharePanelLandPopupWindow(Activity activity) {
        this.activity = activity;
        // Inflated with no parent so it can be attached later to each new PopupWindow.
        contentView = LayoutInflater.from(activity).inflate(MeetingSdkResources.layout.meetingsdk_meeting_shareinfo_popup, null);
        contentView.findViewById(MeetingSdkResources.id.tv_meeting_copy_accesscode).setOnClickListener(this);
        contentView.findViewById(MeetingSdkResources.id.tv_meeting_share_wechat).setOnClickListener(this);
        contentView.findViewById(MeetingSdkResources.id.tv_meeting_share_qq).setOnClickListener(this);
        contentView.findViewById(MeetingSdkResources.id.tv_meeting_share_copy).setOnClickListener(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns this so the text setters chain, e.g. setTitle(t).setHost(h).
     */
    private SharePanelLandPopupWindow setText(int id, String text) {
        ((TextView) contentView.findViewById(id)).setText(text);
        return this;
    }

    public SharePanelLandPopupWindow setTitle(String title) {
        return setText(MeetingSdkResources.id.tv_meeting_title, title);
    }

    public SharePanelLandPopupWindow setHost(String host) {
        return setText(MeetingSdkResources.id.tv_meeting_hoster, host);
    }

    public SharePanelLandPopupWindow setAccessCode(String accessCode) {
        return setText(MeetingSdkResources.id.tv_meeting_accesscode, accessCode);
    }

    public SharePanelLandPopupWindow setMeetingUrl(String meetingUrl) {
        return setText(MeetingSdkResources.id.tv_meeting_url, meetingUrl);
    }

    /** The meeting's size limit: "300" and the people word. */
    public SharePanelLandPopupWindow setMaxMemberNum(int num) {
        // getString gets an empty format argument, and the number is placed in front of the result
        // instead of being formatted into it.
        return setText(MeetingSdkResources.id.tv_max_num, num + activity.getString(MeetingSdkResources.string.meetingsdk_people, ""));
    }

    /**
     * GONE, not INVISIBLE, so a hidden button leaves no gap.
     */
    public void setWechatShareVisible(boolean visible) {
        contentView.findViewById(MeetingSdkResources.id.tv_meeting_share_wechat).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setQQShareVisible(boolean visible) {
        contentView.findViewById(MeetingSdkResources.id.tv_meeting_share_qq).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void show(View parent, boolean land) {
        // An early return here leaves any popup that is already showing in place, because hide
        // runs only after this check.
        if (activity.isFinishing() || parent == null) {
            return;
        }
        // Dismisses a popup that is still open, so repeated show calls never put the one content
        // view into two windows.
        hide();
        float density = activity.getResources().getDisplayMetrics().density;
        // Landscape gives a panel 375 dp wide and full height at the end edge, e.g. 1125 px at
        // density 3.0; otherwise it is full width and as tall as its content, at the bottom. The
        // true flag makes the popup focusable.
        popupWindow = land
                ? new PopupWindow(contentView, (int) (375 * density), ViewGroup.LayoutParams.MATCH_PARENT, true)
                : new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background lets the layout's own shape show, and with outside touch on,
        // a tap beside the panel closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, land ? Gravity.END : Gravity.BOTTOM, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void dismiss() {
        hide();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any id not matched earlier falls to 4, the copy invitation button.
        int type = id == MeetingSdkResources.id.tv_meeting_copy_accesscode ? 1
                : id == MeetingSdkResources.id.tv_meeting_share_wechat ? 2
                : id == MeetingSdkResources.id.tv_meeting_share_qq ? 3 : 4;
        // Closed before the callback, so a callback that calls show again gets a fresh window.
        hide();
        if (callback != null) {
            callback.onClick(type);
        }
    }
}
