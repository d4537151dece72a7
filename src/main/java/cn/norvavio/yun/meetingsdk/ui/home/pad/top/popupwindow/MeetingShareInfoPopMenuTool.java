/*
 * Builds and shows the meeting share popup, which lists title, host, access code, maximum member
 * count, meeting link and an optional external link, and offers copy and share buttons. Callers
 * set the values through the chained setters, call createPopMenu to build the window, then
 * showPopUpMenu, which pushes the stored values into the views before showing. Access-code copy
 * and the WeChat, QQ and share-copy buttons are passed to the callback as codes, while the two
 * link buttons copy their link directly. Every handled click then dismisses the popup, and the
 * arrow on the panel is mirrored for right-to-left layouts.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.top.popupwindow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CopyLinkTextHelper;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase;
import cn.norvavio.yun.meetingsdk.ui.dialog.SharePanelLandPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.widget.ShadowViewCard;

public class MeetingShareInfoPopMenuTool extends PopMenuToolBase implements View.OnClickListener {
    /**
     * Start offset of the panel's arrow, in dp, measured from the left edge in left-to-right
     * layouts.
     */
    private static final int TRIANGLE_MARGIN_START_DP = 112;
    /**
     * The arrow's width and height, in dp; both use this one value.
     */
    private static final int TRIANGLE_SIZE_DP = 8;

    TextView tvMeetingCopyLink;
    TextView tvMeetingCopyAccesscode;
    TextView tvMeetingTitle;
    TextView tvMeetingHoster;
    TextView tvMeetingAccesscode;
    TextView tvMeetingUrl;
    TextView tvExternalUrl;
    LinearLayout llExternalUrlContainer;
    TextView tvMeetingCopyExternalLink;
    TextView maxMemberNumTv;
    TextView tvMeetingShareWechat;
    TextView tvMeetingShareQQ;
    TextView tvMeetingShareCopy;
    /**
     * Popup width in pixels, set by createPopMenu; showPopUpMenu moves the popup left by half of
     * it.
     */
    private long windowWidth;
    private String title;
    private String host;
    private String accessCode;
    private String meetingUrl;
    private String externalUrl;
    /**
     * Shown as-is followed by the people string, so it reads 0 until setMaxMemberNum is called.
     */
    private int maxMemberNum = 0;
    /**
     * Receives the button codes from onClick; with no callback those buttons only dismiss the
     * popup.
     */
    protected SharePanelLandPopupWindow.Callback mCallback;

    public MeetingShareInfoPopMenuTool(Activity activity) {
        super(activity);
    }

    /**
     * Without an Activity nothing is built, window stays null, and showPopUpMenu only refreshes
     * views.
     */
    public MeetingShareInfoPopMenuTool createPopMenu() {
        if (getActivity() == null)
            return this;

        // Converts 484 dp to pixels for this Activity so the centering offset in showPopUpMenu
        // matches the screen density.
        windowWidth = Dp2Px.convert(getActivity(), 484);
        layoutGravity = new LayoutGravity(129);
        layoutGravity.setHoriGravity(256);
        layoutGravity.setVertGravity(128);

        window = new CommonPopupWindow(getActivity(), R.layout.meetingsdk_meeting_shareinfo_popup,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT) {
            @Override
            public void initEvent() {
                // These listeners use the TextViews found in initView, so initView must have run
                // first.
                tvMeetingCopyExternalLink.setOnClickListener(MeetingShareInfoPopMenuTool.this);
                tvMeetingCopyLink.setOnClickListener(MeetingShareInfoPopMenuTool.this);
                tvMeetingCopyAccesscode.setOnClickListener(MeetingShareInfoPopMenuTool.this);
                tvMeetingShareCopy.setOnClickListener(MeetingShareInfoPopMenuTool.this);
                tvMeetingShareQQ.setOnClickListener(MeetingShareInfoPopMenuTool.this);
                tvMeetingShareWechat.setOnClickListener(MeetingShareInfoPopMenuTool.this);
            }

            @Override
            public void initView() {
                View view = getContentView();

                tvMeetingCopyLink = view.findViewById(R.id.tv_meeting_copy_url_link);
                tvMeetingCopyAccesscode = view.findViewById(R.id.tv_meeting_copy_accesscode);
                tvMeetingTitle = view.findViewById(R.id.tv_meeting_title);
                tvMeetingHoster = view.findViewById(R.id.tv_meeting_hoster);
                tvMeetingAccesscode = view.findViewById(R.id.tv_meeting_accesscode);
                tvMeetingUrl = view.findViewById(R.id.tv_meeting_url);
                llExternalUrlContainer = view.findViewById(R.id.ll_external_url);
                tvExternalUrl = view.findViewById(R.id.tv_external_url);
                tvMeetingCopyExternalLink = view.findViewById(R.id.tv_meeting_copy_external_url_link);
                maxMemberNumTv = view.findViewById(R.id.tv_max_num);
                tvMeetingShareWechat = view.findViewById(R.id.tv_meeting_share_wechat);
                tvMeetingShareQQ = view.findViewById(R.id.tv_meeting_share_qq);
                tvMeetingShareCopy = view.findViewById(R.id.tv_meeting_share_copy);
                // The share buttons get icons above their text through setDrawable.
                setDrawable(R.drawable.meetingsdk_icon_wx_share_pad, tvMeetingShareWechat);
                setDrawable(R.drawable.meetingsdk_icon_qq_share_pad, tvMeetingShareQQ);
                setDrawable(R.drawable.meetingsdk_icon_link_copy_pad, tvMeetingShareCopy);
            }

            // Posting to the TextView defers icon setup to its message queue, and the Activity is
            // checked again when the task runs.
            public void setDrawable(final int resDrawable, final TextView textView) {
                if (textView != null) {
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MeetingShareInfoPopMenuTool.this.getActivity() == null) {
                                return;
                            }
                            Drawable icon= MeetingShareInfoPopMenuTool.this.getActivity().getResources().getDrawable(resDrawable);
                            int iconSize = MeetingShareInfoPopMenuTool.this.getActivity().getResources().getDimensionPixelSize(R.dimen.meetingsdk_view_size_28dp);
                            // The drawable's bounds are set to 28 dp square;
                            // setCompoundDrawablesRelative uses bounds as given.
                            icon.setBounds(0, 0, iconSize, iconSize);
                            // Placing the icon in the top slot puts it above the label, with 4 dp
                            // between them.
                            textView.setCompoundDrawablesRelative(null, icon, null, null);
                            textView.setCompoundDrawablePadding(Dp2Px.convert(MeetingShareInfoPopMenuTool.this.getActivity(), 4));
                        }
                    });
                }
            }

            @Override
            public void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        };

        return this;
    }

    @Override
    public void onClick(View view) {

        // Each handled button sends its own code to the callback: 1 access code, 2 WeChat, 3 QQ, 4
        // share copy. The copy-link and copy-external-link buttons copy their link here.
        if (view.getId() == R.id.tv_meeting_copy_accesscode) {
            if (mCallback != null) {
                mCallback.onClick(1);
            }
        } else if (view.getId() == R.id.tv_meeting_share_wechat) {
            if (mCallback != null) {
                mCallback.onClick(2);
            }
        } else if (view.getId() == R.id.tv_meeting_share_qq) {
            if (mCallback != null) {
                mCallback.onClick(3);
            }
        } else if (view.getId() == R.id.tv_meeting_share_copy) {
            if (mCallback != null) {
                mCallback.onClick(4);
            }
        } else if (view.getId() == R.id.tv_meeting_copy_url_link) {
            CopyLinkTextHelper.getInstance(view.getContext()).CopyText(meetingUrl);
            ToastUtil.showCenterToast(R.string.meetingsdk_meeting_link_copy_success);
        } else if (view.getId() == R.id.tv_meeting_copy_external_url_link) {
            CopyLinkTextHelper.getInstance(view.getContext()).CopyText(externalUrl);
            ToastUtil.showCenterToast(R.string.meetingsdk_meeting_link_copy_success);
        }
        // Runs after any click, including the copy actions and ids not listed above.
        dismiss();
    }

    /**
     * The setters only store values; updateViews shows them on the next showPopUpMenu.
     */
    public MeetingShareInfoPopMenuTool setTitle(String title) {
        this.title = title;
        return this;
    }

    public MeetingShareInfoPopMenuTool setHost(String host) {
        this.host = host;
        return this;
    }

    public MeetingShareInfoPopMenuTool setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        return this;
    }

    public MeetingShareInfoPopMenuTool setMaxMemberNum(int num) {
        maxMemberNum = num;
        return this;
    }

    public MeetingShareInfoPopMenuTool setMeetingUrl(String meetingUrl) {
        this.meetingUrl = meetingUrl;
        return this;
    }

    public MeetingShareInfoPopMenuTool setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
        return this;
    }

    /**
     * Nothing is updated until initView has found the views, since the access-code view is null
     * before then.
     */
    private void updateViews() {
        if (tvMeetingAccesscode != null) {
            // The update is posted to the access-code view, so it runs after showPopUpMenu
            // returns.
            tvMeetingAccesscode.post(new Runnable() {
                @Override
                public void run() {
                    tvMeetingTitle.setText(title);
                    tvMeetingHoster.setText(host);
                    // The raw code is shown as formatted by
                    // MeetingBusinessUtil.getFormatAccessCode.
                    String formatCode = MeetingBusinessUtil.getFormatAccessCode(accessCode);
                    tvMeetingAccesscode.setText(formatCode);
                    tvMeetingUrl.setText(meetingUrl);
                    // The external-link row is shown only for a non-null, non-empty URL; otherwise
                    // it is GONE and takes no space.
                    if (externalUrl != null && !externalUrl.isEmpty()) {
                        llExternalUrlContainer.setVisibility(View.VISIBLE);
                        tvExternalUrl.setText(externalUrl);
                    } else {
                        llExternalUrlContainer.setVisibility(View.GONE);
                    }
                    if (maxMemberNumTv != null) {
                        // For example, a maximum of 50 gives "50" followed by the
                        // meetingsdk_people string.
                        String maxNumStr = maxMemberNum + AppUtil.getString(R.string.meetingsdk_people, "");
                        maxMemberNumTv.setText(maxNumStr);
                    }
                }
            });
        }
    }

    public void showPopUpMenu(View parent) {
        // Views are refreshed before the checks, so stored values reach the views even when the
        // window cannot be shown.
        updateViews();
        if (window == null || parent == null || layoutGravity == null) {
            return;
        }
        applyPopupContentLayoutDirection();
        applyTriangleDirection();
        // The long is halved before the cast; a windowWidth of 968 px gives an xoffset of -484.
        int xoffset = (int) (-windowWidth / 2L);
        window.showBashOfAnchor(parent, layoutGravity, xoffset, 0, false);
    }

    /**
     * Places the arrow on the panel's top edge; it returns quietly when there is no Activity, no
     * window or no panel root.
     */
    private void applyTriangleDirection() {
        if (getActivity() == null || window == null) {
            return;
        }
        ShadowViewCard root = window.getContentView().findViewById(R.id.v_meeting_share_panel_root);
        if (root == null) {
            return;
        }
        // The left-to-right position is TRIANGLE_MARGIN_START_DP converted to pixels.
        int arrowOffsetX = Dp2Px.convert(getActivity(), TRIANGLE_MARGIN_START_DP);
        if (isRtlLayout()) {
            // Right-to-left mirrors the arrow across the panel's inner width: a 1000 px popup with
            // 20 px padding on each side and a 224 px offset puts the arrow at 1000 - 20 - 20 -
            // 224 = 736.
            int popupWidth = window.measurePopupContent(getActivity().getResources().getDisplayMetrics().widthPixels);
            // When measuring gives no positive width, the left-to-right offset is used unchanged.
            if (popupWidth > 0) {
                arrowOffsetX = popupWidth - root.getPaddingLeft() - root.getPaddingRight() - arrowOffsetX;
            }
        }
        int triangleSizePx = Dp2Px.convert(getActivity(), TRIANGLE_SIZE_DP);
        root.setTriangleInfo(Gravity.TOP, arrowOffsetX, triangleSizePx, triangleSizePx);
    }

    /**
     * Replaces any earlier callback; passing null keeps the code buttons dismissing without
     * notifying anyone.
     */
    public void setCallback(SharePanelLandPopupWindow.Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Has no effect before createPopMenu has found the views; hidden uses GONE so the remaining
     * buttons close the gap.
     */
    public void setWechatShareVisible(boolean visibility) {
        if (tvMeetingShareWechat == null) {
            return;
        }
        tvMeetingShareWechat.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Works like setWechatShareVisible, for the QQ button.
     */
    public void setQQShareVisible(boolean visibility) {
        if (tvMeetingShareQQ == null) {
            return;
        }
        tvMeetingShareQQ.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
