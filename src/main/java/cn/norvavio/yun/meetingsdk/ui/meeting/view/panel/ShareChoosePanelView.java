/*
 * Shows a panel that offers screen, document and whiteboard sharing during a meeting, with an
 * empty-state view when no entry is visible. The engine-taking constructors create a view model
 * and register it with the engine for RTC callbacks. onCreate then makes the engine the click
 * callback and starts the view model observing data. initViews binds the views and refreshes the
 * screen-share state and the visibility of each entry, most of it posted to the UI thread.
 * onDestroy undoes the registration and clears the engine and callback.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.panel;

import app.log.BooleanLogger;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.WidthLimitDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.IMeetingClickCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.panel.ShareChoosePanelViewModel;

public class ShareChoosePanelView extends MeetingPanelBaseView implements View.OnClickListener {
    private static final String TAG = "ShareChoosePanelView";
    View vTitleView;
    View vShareSelectedPanel;
    View ivShareBack;
    View vShareScreen;
    View vShareDoc;
    ImageView ivShareScreenEnter;
    ImageView ivShareDocEnter;
    TextView tvShareScreenHint;
    TextView tvShareScreenTitle;
    View vShareWhiteboard;
    private IMeetingClickCallback clickCallback;
    private ShareChoosePanelViewModel choosePanelViewModel;
    private boolean showTitle = true;

    private Dialog shareTipDialog;
    private View noneTipView;

    public ShareChoosePanelView() {}

    /**
     * Uses the no-argument constructor, so choosePanelViewModel stays null and no RTC callback is
     * registered; the later null checks on the view model cover this case.
     */
    public static ShareChoosePanelView newInstance() {
        Bundle args = new Bundle();
        ShareChoosePanelView fragment = new ShareChoosePanelView();
        fragment.setArguments(args);
        return fragment;
    }


    @SuppressLint("ValidFragment")
    public ShareChoosePanelView(IMeetingEngine engine, boolean showTitle, boolean needAnimation) {
        // Delegation runs first, so showTitle is set afterwards but still before initViews reads
        // it to hide the title view.
        this(engine);
        this.showTitle = showTitle;
        setNeedAnimation(needAnimation);
    }

    @SuppressLint("ValidFragment")
    public ShareChoosePanelView(IMeetingEngine engine) {
        super(engine);
        // The view model gets this panel, and it is registered with the engine only when an engine
        // was given.
        choosePanelViewModel = new ShareChoosePanelViewModel(this);
        if (engine != null) {
            mEngine.registerRtcCallBack(choosePanelViewModel);
        }
    }

    @Override
    public void doOtherInit() {
        // With animation, the title acts as the drag handle and the selected panel is both the
        // animated and the root view; without it, the panel is just made visible.
        if (isNeedAnimation()) {
            setGestureView(vTitleView);
            setAnimPanel(vShareSelectedPanel);
            setRootView(vShareSelectedPanel);
        } else {
            if (vShareSelectedPanel != null) {
                vShareSelectedPanel.setVisibility(View.VISIBLE);
            }

            Log.d(TAG, "no need animation !");
        }
    }

    private void setFileShareViewVisible() {
        runOnUiThread(() -> {
            if (null == vShareDoc) {
                return;
            }
            // function 3: document sharing
            if (!FunctionConfigManager.getInstance().isFuncAvailable(3)) {
                vShareDoc.setVisibility(View.GONE);
            } else {
                vShareDoc.setVisibility(View.VISIBLE);
            }
            this.showNoneTipsIfNeed();
        });
    }

    private void setWhiteboardViewVisible() {
        runOnUiThread(() -> {
            if (null == vShareWhiteboard) {
                return;
            }
            this.showNoneTipsIfNeed();
        });

    }


    private void showNoneTipsIfNeed() {
        // A missing screen or document view counts as visible, but a missing whiteboard view
        // counts as hidden. For example, screen GONE, document GONE and whiteboard null give
        // false, false, false, so the tip is shown.
        boolean screenShareVisible = null == this.vShareScreen || this.vShareScreen.getVisibility() == View.VISIBLE;
        boolean shrDocVisible = null == this.vShareDoc || this.vShareDoc.getVisibility() == View.VISIBLE;
        boolean whiteboardVisible = null != this.vShareWhiteboard && this.vShareWhiteboard.getVisibility() == View.VISIBLE;
        if (!screenShareVisible && !shrDocVisible && !whiteboardVisible) {
            // When every entry is hidden but noneTipView is null, the code falls through to the
            // null-checked hide below, so nothing happens.
            if (null != this.noneTipView) {
                this.noneTipView.setVisibility(View.VISIBLE);
                return;

            }

        }

        if (null != this.noneTipView) {
            this.noneTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return MeetingSdkResources.layout.meetingsdk_fragment_share_selected;
    }

    @Override
    public void initViews(View view) {
        vTitleView = view.findViewById(MeetingSdkResources.id.title_view);
        if (vTitleView != null && !showTitle) {
            vTitleView.setVisibility(View.GONE);
        }
        vShareSelectedPanel = view.findViewById(MeetingSdkResources.id.v_share_selected_panel);
        ivShareBack = view.findViewById(MeetingSdkResources.id.iv_share_back);
        vShareScreen = view.findViewById(MeetingSdkResources.id.v_share_screen);
        vShareDoc = view.findViewById(MeetingSdkResources.id.v_share_doc);
        ivShareScreenEnter = view.findViewById(MeetingSdkResources.id.iv_share_screen_enter);
        ivShareDocEnter = view.findViewById(MeetingSdkResources.id.iv_share_doc_enter);
        tvShareScreenHint = view.findViewById(MeetingSdkResources.id.tv_share_screen_hint);
        tvShareScreenTitle = view.findViewById(MeetingSdkResources.id.tv_share_screen_title);
        this.vShareWhiteboard = view.findViewById(MeetingSdkResources.id.v_share_whiteboard);
        this.noneTipView = view.findViewById(MeetingSdkResources.id.ll_none_tips);
        updateShareScreenView();
        setScreenShareViewVisible();
        setFileShareViewVisible();
        setWhiteboardViewVisible();
    }

    @Override
    public void notifyEvent(int event, Object data) {
        // event 17 re-enables the screen share button
        if (17 == event) {
            setScreenShareButtonEnable(true);
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks that isFastClick(500L) reports as too quick are dropped, so a double tap cannot
        // start two share flows.
        if (isFastClick(500L)) {
            return;
        }
        int id = v.getId();
        if (id == MeetingSdkResources.id.v_share_doc) {
            onClickFileShare();
        } else if (id == MeetingSdkResources.id.v_share_screen) {
            onClickScreenShare();
        } else if (id == MeetingSdkResources.id.v_share_whiteboard) {
            onClickWhiteboardShare();
        } else if (id == MeetingSdkResources.id.iv_share_back) {
            hide();
        }

    }


    public void onClickFileShare() {

        // Without an activity there is no context for the dialog and no host for the share flow.
        if (getActivity() == null) {
            return;
        }

        Runnable runnable = () -> {
            // isAdded is checked when the runnable runs, not when it is built, because it may run
            // later from the dialog after the fragment has been removed.
            if (clickCallback != null && isAdded()) {
                clickCallback.onClickShareDoc();
            }
        };


        DataEngine dataEngine = DataEngine.INSTANCE;
        // while recording with record type 1, ask for confirmation before sharing
        if (dataEngine.getDataHelper().isYunRecording() &&
                1 == dataEngine.getDataHelper().getYunRecordInfo().getRecordType()) {

            // Any dialog still showing is dismissed before a new one is built, so only one
            // confirmation is on screen and the field points to it.
            if (null != shareTipDialog && shareTipDialog.isShowing()) {
                shareTipDialog.dismiss();
            }
            Context context = this.getActivity();
            if (context == null) {
                return;
            }
            DialogParams params = new DialogParams<>()
                    .setTitle(context.getString(MeetingSdkResources.string.meetingsdk_share_tips))
                    .setMessage(context.getString(MeetingSdkResources.string.meetingsdk_the_meeting_is_recording_and_tip))
                    .setMessageColor(MeetingSdkResources.color.meetingbase_detail_gray)
                    .setNegativeTxt(context.getString(MeetingBaseResources.string.meetingbase_public_cancel))
                    .setNegativeColor(android.R.color.black)
                    .setPositiveTxt(context.getString(MeetingSdkResources.string.meetingsdk_continue))
                    .setPositiveColor(MeetingSdkResources.color.meetingbase_blue);

            // Only the positive button carries the share action; cancelling just closes the dialog
            // and nothing is shared.
            shareTipDialog = new WidthLimitDialog(this.getActivity(), params).setYesOnclickListener(new CommonBaseDialog.onYesOnclickListener<Boolean>() {
                @Override
                public void onYesClick(Boolean bool) {
                    runnable.run();
                }
            });
            shareTipDialog.show();
        } else {
            runnable.run();
        }


    }

    public void onClickScreenShare() {
        if (null != mEngine) {
            // The button is disabled only when the engine accepts the click. It is enabled again
            // by event 17 in notifyEvent, or by updateShareScreenView once local sharing has
            // stopped.
            if (mEngine.onClickShareScreen()) {
                setScreenShareButtonEnable(false);
            }
        }
    }

    public void onClickWhiteboardShare() {
        if (null != this.clickCallback) {
            this.clickCallback.onClickShareWhiteboard();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != mEngine) {
            // The engine doubles as the click callback, so document and whiteboard clicks go to
            // the engine.
            this.clickCallback = mEngine;
        }
        if (null != choosePanelViewModel) {
            this.choosePanelViewModel.observerDataEngine(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The confirmation dialog is dismissed here so it does not outlive the fragment.
        if (null != this.shareTipDialog) {
            shareTipDialog.dismiss();
        }
        if (null != mEngine && null != choosePanelViewModel) {
            // The view model is unregistered before mEngine is cleared, because the engine
            // reference is needed for that call; destroyMeeting then releases the view model.
            mEngine.unRegisterRtcCallBack(choosePanelViewModel);
            mEngine = null;
            choosePanelViewModel.destroyMeeting();
        }
        this.clickCallback = null;

    }

    @Override
    public boolean onFragmentBackPressed() {
        // Back is consumed only while the panel is on screen: it hides the panel and asks for this
        // panel to be closed by class name; otherwise the press passes on.
        if (vShareSelectedPanel != null && vShareSelectedPanel.isShown()) {
            vShareSelectedPanel.setVisibility(View.GONE);
            closeSelf(ShareChoosePanelView.class.getName());
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setCallBack(Object callbacks) {
    }

    @Override
    public void setListener() {
        // The back, screen and document views are used without null checks, so the layout must
        // contain them; only the whiteboard entry is optional.
        ivShareBack.setOnClickListener(this);
        vShareScreen.setOnClickListener(this);
        vShareDoc.setOnClickListener(this);
        if (null != vShareWhiteboard) {
            this.vShareWhiteboard.setOnClickListener(this);
        }
    }

    public void setScreenShareButtonEnable(boolean enable) {
        if (null != vShareScreen) {
            vShareScreen.setEnabled(enable);
        }
    }

    public void setScreenShareViewVisible() {
        runOnUiThread(() -> {
            // The lambda runs later, so it checks again for a missing view or a detached fragment
            // before touching views.
            if (null == vShareScreen || isDetached()) {
                return;
            }

            // function 32: screen sharing
            if (!FunctionConfigManager.getInstance().isFuncAvailable(32)) {
                LogUtil.d(TAG, "setScreenShareViewVisible | isFuncAvailable false");
                vShareScreen.setVisibility(View.GONE);
            } else {
                // Even when the function is available, the entry shows only if meeting data exists
                // and allows screen sharing; null meeting data hides it.
                boolean isWhiteUser = getMeetingData() != null && getMeetingData().isCanScreenShare();
                BooleanLogger.logWithFlag("setScreenShareViewVisible | isWhiteUser is ", TAG, isWhiteUser);
                vShareScreen.setVisibility(isWhiteUser ? View.VISIBLE : View.GONE);
                this.showNoneTipsIfNeed();
            }
        });

    }

    @Override
    public void setTitleVisible(boolean visible) {
        runOnUiThread(() -> {
            if (null != vTitleView) {
                vTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void updateShareScreenView() {
        runOnUiThread(() -> {
            if (isAdded() && null != vShareScreen) {
                // While this user is sharing the screen, the entry is dimmed to half alpha, the
                // hint replaces the title, the arrow is hidden and the button is disabled. The
                // engine then leaves landscape and hides all panels, this one included.
                if (getMeetingData().isLocalSharingScreen()) {
                    Log.i(TAG, "updateShareScreenView isLocalSharing = true");
                    vShareScreen.setAlpha(0.5f);
                    tvShareScreenTitle.setVisibility(View.GONE);
                    tvShareScreenHint.setVisibility(View.VISIBLE);
                    ivShareScreenEnter.setVisibility(View.GONE);
                    setScreenShareButtonEnable(false);
                    if (null != this.mEngine && null != this.mEngine.getMainView()) {
                        this.mEngine.getMainView().setScreenLandscape(false);
                        this.mEngine.hideAllPanelFragment();
                    }
                } else {
                    Log.i(TAG, "updateShareScreenView isLocalSharing = false");
                    // When not sharing, every change made in the sharing branch is reversed,
                    // including enabling the button.
                    tvShareScreenTitle.setVisibility(View.VISIBLE);
                    vShareScreen.setAlpha(1.0f);
                    tvShareScreenHint.setVisibility(View.GONE);
                    ivShareScreenEnter.setVisibility(View.VISIBLE);
                    setScreenShareButtonEnable(true);
                }
            }
        });
    }
}
