/*
 * Tablet meeting body fragment that shows a single member-tile RecyclerView next to a
 * share-content view and the big single-user views built by BodyChildViewManager. The same list is
 * moved between a gallery container for the video grid layout and a side-panel container for the
 * mixed layout, and a MotionLayout slides the side panel open or shut. Member changes come in
 * through VPUserViewModel callbacks, DataEngine LiveData observers, EventBus and notifyEvent. Most
 * list work goes through executeRefreshListTask, which queues a task while a scroll or transition
 * is running; afterAnimateAction replays the queue. Selection is kept in the adapter's selected
 * item plus beforeItemType and meetingShareBean, and share start/stop is debounced by
 * updateMeetingShareStatus. onCreate loads constants and view models before initViews finds views;
 * doOtherInit needs rvMemberGrid from initViews, and onDestroy releases handlers, callbacks and
 * the engine.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.pad;

import app.log.ExceptionLogger;
import app.log.MessageBuilder2;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerItemClickListener;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.DimensUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.RecyclerViewAnimUtil;
import cn.norvavio.yun.meetingbase.util.SystemUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.RatioFrameLayout;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.MeetingShareBean;
import cn.norvavio.yun.meetingsdk.bean.eventbus.JumpToShareEvent;
import cn.norvavio.yun.meetingsdk.bean.eventbus.SwitchPageBean;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.meetingupdate.AgoraUserRefreshBean;
import cn.norvavio.yun.meetingsdk.multidevice.view.MultiDeviceIconList;
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberGridAdapter2;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.SubscribeVideoTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingRecycleViewTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.NotifyToastAudioStatus;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.RecycleViewItemSizeRegister;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.MeetingBodyBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.BigUserVideoView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.BodyChildViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.MeetingShareContentView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.PadShareContentFloatMenu;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.ShareContentItem;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.UserIconBigView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.UserStatusBarBigView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.MeetingBodyChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycle;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewmodel.VPShareContentViewModel;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewmodel.VPUserViewModel;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewLayoutViewModel;
import cn.norvavio.yun.meetingsdk.ui.whiteboard.WhiteboardConfig;
import cn.norvavio.yun.meetingsdk.ui.whiteboard.WhiteboardFragment;
import cn.norvavio.yun.meetingsdk.util.AutoRotationHelper;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own click, long-click, back-press and item-size-register listener, so the adapter
 * and child views can call back into this fragment without separate listener objects.
 */
public class MeetingBodyPadView extends MeetingBodyBaseView implements View.OnClickListener, BaseActivityWithFragments.BackPressListener, RecycleViewItemSizeRegister, View.OnLongClickListener {
    private static final String TAG = "MeetingBodyPadView";
    /**
     * Non-null only while a file or screen share is running. It is created, retyped or cleared by
     * the delayed task in updateMeetingShareStatus, and cleared again in leaveMeeting; many
     * selection checks pair it with beforeItemType to decide whether the share content is the
     * current main view.
     */
    @Nullable
    private MeetingShareBean meetingShareBean;

    private View flRootView;
    /**
     * Pixel sizes that initConstant fills from dimension resources in onCreate; until then they
     * are 0, so the width math in generateMemberGridLayoutLayoutParams and
     * getRecycleViewValidateRect depends on onCreate having run.
     */
    private int padding;
    private int asidePanelWidth;
    private int gridViewMarginBottom = 0;
    /**
     * Parent of rvMemberGrid in the video grid layout; its global-layout listener records
     * contentWidth and contentHeight and resizes the tiles when they change.
     */
    FrameLayout flUsersGalleryContainer;
    /**
     * 用户视图管理
     */
    private BodyChildViewManager bodyChildViewManager;
    /**
     * Created through a ViewModelProvider in initMemberGridRecycleView; it supplies the grid
     * layout manager and item decoration and holds the item-size observers registered through this
     * fragment.
     */
    private MeetingRecycleViewTool meetingRecycleViewTool;
    /**
     * Records which users are visible before a scroll or transition (collectVisibleUser) and
     * processes them afterwards (handleCollectedVisibleUser); its cache size also sets the
     * RecyclerView's item view cache.
     */
    private SubscribeVideoTool subscribeVideoTool;
    private MeetingShareContentView shareContentView;
    /*分享上一次的状态*/
    private IRecyclerItemType beforeItemType = null;
    /**
     * Every entry gets destroy() in onDestroy and the list is then cleared; it receives
     * subscribeVideoTool and bodyChildViewManager during setup.
     */
    private final List<ViewLifeCycle> lifeCycleList = new ArrayList<>();
    /**
     * Side-panel parent that hosts rvMemberGrid in the mixed layout; it is also the view used to
     * post adapter range updates in refreshUserListCheckStatus.
     */
    FrameLayout flUsersSpeakerContainer;
    private RatioFrameLayout rootMeetingView;
    private ViewGroup leftMainView;
    private FrameLayout llCbSpreadContainer;//点击展开的左滑菜单
    private CheckBox cbSpread;//控制左侧菜单展开，收起
    private FrameLayout flSCShareContainer;
    private ShareContentItem shareContentSmallItem;
    /**
     * The only member list instance; addMemberRecycleViewToParent moves it between
     * flUsersSpeakerContainer and flUsersGalleryContainer instead of inflating a second list.
     */
    MeetingBodyRecyclerView rvMemberGrid;

    private View interruptLayer;
    private MultiDeviceIconList llLinkDevice;
    public MemberGridAdapter2 memberGridAdapter2;
    /**
     * Runs the step1 to step2 transition; progress 1 means the side panel is open and 0 means it
     * is closed, matching the cbSpread checked state.
     */
    private MotionLayout mlBodyRootView;
    private int topMargin;
    private AutoRotationHelper rotationHelper;
    private PadShareContentFloatMenu padShareContentFloatMenu;// 共享区域悬浮菜单
    private FrameLayout mFlSCShareFloatMenuContainer;// 共享区域悬浮菜单的容器
    private GridLayoutManager gridLayoutManager;

    /**
     * Message "what" for the speaking-name clear on mHandler; the value 11 below is a task tag for
     * MeetingHandler, not a handler message.
     */
    private static final int CLEAR_SPEAKER_WHAT = 10;
    private static final int UPDATE_SHARE_ITEM_WHAT = 11;
    private TextView tvSpeakingUserName;
    private int contentWidth;//宫格容器的宽。
    private int contentHeight;//宫格容器的高。
    /**
     * Height in dp; initConstant converts it to pixels into topMargin, which propertyAnimation
     * animates.
     */
    private static final int TOP_BAR_HEIGHT = 50;
    /**
     * At most one margin animation is kept here; propertyAnimation cancels it before starting a
     * new one so two animations never fight over the same layout params.
     */
    private ValueAnimator bodyViewAnimator;
    /**
     * True while the list is being dragged or settling and while the MotionLayout transition runs;
     * executeRefreshListTask checks it to decide between queuing and running a task.
     */
    private boolean animating = false;

    private @Nullable
    VPShareContentViewModel shareContentViewModel;
    private int lastOrientation = -1;
    /**
     * Quit-full-screen button; setRootViewMargin makes it visible and clickable only in full
     * screen and removes its click listener otherwise.
     */
    private ImageView ivShrink;

    /**
     * Shown to the host only, and only when the member count crosses 20. updateUserListAfter
     * passes the count before the update and the count after: 19 then 20 opens the panel, 18 then
     * 25 opens it, 20 then 21 does not.
     */
    private void ShowOverMemberNumControlPanel(int findIndex, int itemCount) {
        if (!getMeetingData().isHost()) {
            return;
        }

        //首次达到20人的时候，弹出提示
        if (findIndex < 20 && itemCount >= 20) {
            mEngine.ShowOverMemberNumControlPanel(null);
        }
    }

    /**
     * 200 ms is used both as the MotionLayout transition duration and the avatar fade-in; 500 ms
     * is the debounce delay for share-status updates.
     */
    private final int ANIMA_DURATION = 200;
    private final int SHARE_UPDATE_DELAY = 500;
    private ImageView ivBigVideoBack;

    private boolean isFullScreening = false;

    //动画期间暂存的刷新任务
    private final List<Runnable> reFreshViewRunnableList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Main-looper handler that only reacts to CLEAR_SPEAKER_WHAT by emptying and hiding the
     * speaking-name label; updateMicroPhoneSpeaker sends that message 3 s after showing a name,
     * and onDestroy removes all messages and sets this field to null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (CLEAR_SPEAKER_WHAT == msg.what) {
                if (tvSpeakingUserName != null) {
                    tvSpeakingUserName.setText("");
                    tvSpeakingUserName.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Shows or hides the three big single-user views (avatar, big video, status bar) as one group.
     * The avatar is made visible in a posted task and faded in over ANIMA_DURATION, while the
     * video and status bar change at once; nothing happens if the fragment is detached or no
     * avatar view exists.
     */
    private void _setLeftUserBigContentViewVisibleInner(boolean visible) {
        if (!isAdded()) {
            return;
        }
        if (getUserAvatarView() == null) {
            return;
        }

        if (visible) {
            //用户头像
            UserIconBigView userIconBigView = getUserAvatarView();
            FrameLayout rcUserProfilePhoto = userIconBigView.getContainer();
            if (rcUserProfilePhoto != null) {
                rcUserProfilePhoto.post(() -> {
                    rcUserProfilePhoto.setVisibility(View.VISIBLE);
                    AnimUtil.fadeIn(rcUserProfilePhoto, 0f, 1f, ANIMA_DURATION, null);
                });
            }
            //用户大视频
            getUserBigVideoView().getContainer().setVisibility(View.VISIBLE);
            //用户头部信息；比如刷新：麦克风，摄像头，静音
            getUserStatusBarBigView().getContainer().setVisibility(View.VISIBLE);
        } else {
            getUserAvatarView().getContainer().setVisibility(View.GONE);
            getUserBigVideoView().getContainer().setVisibility(View.GONE);
            getUserStatusBarBigView().getContainer().setVisibility(View.GONE);
        }
    }

    /**
     * Applies a selection that updateSelectedItem has already allowed. A null item clears the
     * adapter selection and stops there. Otherwise a different old selection is rebound so it
     * loses its highlight, the item is stored in beforeItemType, and the item's type decides which
     * view-mode code is posted and which big views are refreshed.
     */
    private void _updateSelectedItemInner(IRecyclerItemType itemType) {
        if (memberGridAdapter2 == null) {
            return;
        }

        if (itemType == null) {
            memberGridAdapter2.setSelectedItem(null);
            return;
        }

        Log.i(TAG, "_updateSelectedItemInner");
        final IRecyclerItemType oldSelectedUser = memberGridAdapter2.getSelectedItem();
        // Uses equals, so re-selecting an equal item does not rebind the old tile a second time.
        if (oldSelectedUser != null && !oldSelectedUser.equals(itemType)) {
            memberGridAdapter2.updateItem(oldSelectedUser);
        }
        beforeItemType = itemType;
        boolean isShareBar = itemType instanceof MeetingShareBean;
        // A share bean is kept in beforeItemType but the adapter selection is set to null, so no
        // member tile is highlighted while the share content is the main view.
        if (isShareBar) {
            memberGridAdapter2.setSelectedItem(null);
        } else {
            memberGridAdapter2.setSelectedItem(itemType);
        }
        if (itemType instanceof CombUser) {
            CombUser newSelectedUser = (CombUser) itemType;
            //与会者大会议模式的事件
            postSelectedEnterViewMode(1002);
            //刷新大视频
            updateSelectedUserVideoView(newSelectedUser);

            refreshFullScreenInfo();

            //刷新右上角网络状况
            refreshSelectedUserNetStatus(newSelectedUser);

        }
        if (isShareBar) {
            MeetingShareBean meetingShareBean = (MeetingShareBean) itemType;
            //共享的大会议模式：1 文档，2 屏幕
            switch (meetingShareBean.meetingShareType) {
                case 1: {
                    postSelectedEnterViewMode(1006);
                    break;
                }
                case 2: {
                    postSelectedEnterViewMode(1007);
                    break;
                }
            }
        }

        if (itemType instanceof MeetingUnjoinedUser) {
            MeetingUnjoinedUser selectedUser = (MeetingUnjoinedUser) itemType;
            if (bodyChildViewManager != null) {
                bodyChildViewManager.enterUnJoinMemberBigView(selectedUser);
            }
            postSelectedEnterViewMode(1004);
        }


    }

    /**
     * Compares the adapter's current data with the incoming list to build the join tip.
     * updateUserListBefore calls it before addAllData, so the adapter still holds the old list at
     * this point; when join hints are off in meeting data, no tip is built.
     */
    private void analyseNewJoinedMember(List<CombUser> newUserList) {
        if (!getMeetingData().isJoinMeetingHint()) {
            LogUtil.i(TAG, "Has been set to false, No reminder for joining");
            return;
        }

        ArrayList<IRecyclerItemType> oldUserList = new ArrayList<>();
        if (memberGridAdapter2.getData() != null) {
            oldUserList.addAll(memberGridAdapter2.getData());
        }
        String tips = MeetingBusinessUtil.getNewJoinMemberToastContent(oldUserList, newUserList);
        if (mEngine != null) {
            mEngine.showEnterTip(tips);
        }
    }

    /**
     * Rebuilds the side-panel MotionScene and puts it in the state the checkbox shows. It forces
     * left-to-right layout, reloads the scene only when the MotionLayout is attached, sets the
     * step1 to step2 transition, resets the toggle look, then jumps progress to 1 if the panel is
     * checked or 0 if not. initViews and onConfigurationChanged call it.
     */
    private void applyAsidePanelMotionSceneForLayoutDirection() {
        if (mlBodyRootView == null) {
            return;
        }

        // Pad 侧栏场景固定按从左到右布局。
        mlBodyRootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // MotionLayout 已挂载时重新加载场景，未挂载时直接复用 XML 中的 MotionScene。
        if (mlBodyRootView.isAttachedToWindow()) {
            mlBodyRootView.loadLayoutDescription(R.xml.meetingsdk_fragment_body_view_scene);
        } else {
            LogUtil.d(TAG, "Pad侧栏初始化时尚未挂载，复用XML中的MotionScene");
        }
        mlBodyRootView.setTransition(R.id.step1, R.id.step2);
        resetSpreadCheckBoxAppearance();

        // Setting progress directly instead of animating keeps a reloaded scene from showing a
        // slide when only the configuration changed.
        boolean asidePanelOpened = cbSpread != null && cbSpread.isChecked();
        mlBodyRootView.setProgress(asidePanelOpened ? 1f : 0f);
    }

    /**
     * Picks what the main area shows after a layout change. The video layout posts mode 1001, and
     * the share layout defers to autoSelectContentShareItem. In the mixed layout, if no share bean
     * exists yet but a document or screen share is running, it starts the share switch and
     * returns; that path reaches updateMeetingShareStatus, whose delayed task creates the bean and
     * selects it through afterUpdateShareItem.
     */
    private void autoEnterSelectedMeetingView() {
        if (!isAdded()) {
            return;
        }

        if (isVideoLayoutMode()) {
            postSelectedEnterViewMode(1001);
        } else if (isShareContentLayoutMode()) {
            autoSelectContentShareItem();
        } else if (isMixedLayoutMode()) {
            if (meetingShareBean == null) {
                if (hasMeetingDoc()) {
                    if (getMeetingData() != null &&
                            getMeetingData().getMeetingFile() != null) {
                        fileShareSwitchStatus(true, getMeetingData().getMeetingFile());
                        return;
                    }
                } else if (isScreenShare()) {
                    screenShareSwitchStatus(true);
                    return;
                }
            }

            //reset select default value.
            IRecyclerItemType itemType = meetingShareBean != null && meetingShareBean.meetingShareType > 0 ?
                    meetingShareBean :
                    memberGridAdapter2 != null ? memberGridAdapter2.getItem(0) : null;
            updateSelectedItem(itemType);

            if (rvMemberGrid != null) {
                // 默认是选中第一个。需要滚动一下。防止呆在上一个位置。
                rvMemberGrid.scrollToPosition(0);
            }
        }
    }

    /**
     * Re-applies the mode-dependent width; it is called after a transition completes because
     * onTransitionStarted set the list to MATCH_PARENT.
     */
    private void autoSetMemberGridListWidth() {
        if (rvMemberGrid == null) return;
        rvMemberGrid.setLayoutParams(generateMemberGridLayoutLayoutParams());
    }

    /**
     * Leaves the single-user preview: hides the back button, leaves full screen through the
     * engine, and, in the video layout only, brings the grid back and posts mode 1001.
     */
    private void backPreviewBigVideoView() {
        previewBackViewVisible(false);

        if (mEngine != null) {
            mEngine.fullScreenMeetingView(false);
        }
        if (!isVideoLayoutMode()) {
            return;
        }
        updateVideoViewLayoutVisible();
        postSelectedEnterViewMode(1001);
    }

    /**
     * 是否可以选中
     */
    private boolean canUpdateSelectedItem(IRecyclerItemType itemType) {
        // Selection rules by layout: the mixed layout accepts any item, including null; the
        // single-user preview accepts only joined or unjoined users; the share layout accepts only
        // the share bean; everything else, such as the plain grid, is rejected.
        if (isMixedLayoutMode()) {
            Log.d(TAG, "isMixedLayoutMode can updateSelectedItem()");
            return true;
        }
        if (isBigUserPreView() &&
                (itemType instanceof MeetingUnjoinedUser || itemType instanceof CombUser)) {
            Log.d(TAG, "isBigUserPreView can updateSelectedItem()");
            return true;
        }
        if (isShareContentLayoutMode() && itemType instanceof MeetingShareBean) {
            Log.d(TAG, "isShareContentLayoutMode can updateSelectedItem()");
            return true;
        }
        return false;
    }

    /**
     * Hides the list with INVISIBLE, so it keeps its size, and runs the layout task on the list's
     * next message turn. mixedViewLayout and videoViewLayout set the list back to VISIBLE at the
     * end of their tasks; if the runnable or the list is null, nothing is hidden or run.
     */
    private void changeMeetingViewModeTask(Runnable runnable) {
        if (runnable != null && rvMemberGrid != null) {
            rvMemberGrid.setVisibility(View.INVISIBLE);
            rvMemberGrid.post(runnable);
        }
    }

    /**
     * Returns true only when the removed item and the selected item are the same kind (both
     * unjoined or both joined) and share the same unique key; the adapter then picks a default
     * item. When the share content is the main view, it just clears the adapter selection and
     * returns false.
     */
    private boolean deleteUserReSelectItem(IRecyclerItemType deleteUserItem) {
        if (memberGridAdapter2 == null) {
            return false;
        }
        if (meetingShareBean != null && beforeItemType instanceof MeetingShareBean) {
            memberGridAdapter2.setSelectedItem(null);
            return false;
        }
        IRecyclerItemType selectedItem = memberGridAdapter2.getSelectedItem();
        if (selectedItem instanceof MeetingUnjoinedUser && deleteUserItem instanceof MeetingUnjoinedUser) {
            boolean isNeedReSelectedItem = TextUtils.equals(((MeetingUnjoinedUser) deleteUserItem).getCombUserUniqueKey(), ((MeetingUnjoinedUser) selectedItem).getCombUserUniqueKey());
            if (isNeedReSelectedItem) {
                memberGridAdapter2.autoSelectDefaultItem();
                return true;
            }
        }
        if (selectedItem instanceof CombUser && deleteUserItem instanceof CombUser) {
            boolean isNeedReSelectedItem = TextUtils.equals(((CombUser) deleteUserItem).getCombUserUniqueKey(), ((CombUser) selectedItem).getCombUserUniqueKey());
            if (isNeedReSelectedItem) {
                memberGridAdapter2.autoSelectDefaultItem();
                return true;
            }
        }

        return false;
    }

    /**
     * Runs list work on the UI thread. While animating is true the task is appended to
     * reFreshViewRunnableList, and afterAnimateAction later runs the queued tasks in the order
     * they were added.
     */
    private void executeRefreshListTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        runOnUiThread(() -> {
            if (isAnimating()) {
                reFreshViewRunnableList.add(runnable);
            } else {
                runnable.run();
            }
        });
    }

    /**
     * Edits and returns the list's own FrameLayout params. Mixed layout: width = asidePanelWidth -
     * padding, top gravity. Video layout: screen width minus 278 dp with the side panel open or
     * minus 16 dp when closed, centered. In the share layout, width and gravity are left as they
     * are; height is always MATCH_PARENT.
     */
    private FrameLayout.LayoutParams generateMemberGridLayoutLayoutParams() {
        if (rvMemberGrid == null) return null;

        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) rvMemberGrid.getLayoutParams();

        // 小窗口的布局
        if (isMixedLayoutMode()) {
            /*横着显示，不占位置*/
            layoutParams.width = asidePanelWidth - padding;
            layoutParams.gravity = Gravity.TOP;

        } else if (isVideoLayoutMode()) {
            // 宫格。
            if (isAsidePanelOpened()) {
                layoutParams.width = DimensUtil.getScreenWidth(getActivity())

                        //辅助正文区域。
                        - Dp2Px.convert(getActivity(), 78f + 200f);
            } else {
                layoutParams.width = DimensUtil.getScreenWidth(getActivity())
                        //宫格与正文区域一样宽。
                        - Dp2Px.convert(getActivity(), 8 * 2f);
            }

            layoutParams.gravity = Gravity.CENTER;
        }
        //其他布局：占满全屏。
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        return layoutParams;
    }

    /**
     * Same as the checkbox listener: a collapse also asks the engine to hide every panel fragment,
     * while an expand only animates.
     */
    private void hideAllPanelFragment(boolean isExpand) {
        if (mlBodyRootView == null) {
            return;
        }
        motionAnimate(isExpand);
        if (mEngine != null) {
            if (!isExpand) {
                mEngine.hideAllPanelFragment();
            }
        }
    }

    /**
     * Refreshes the status info after hiding, so the status bar matches the big view that is now
     * shown.
     */
    private void hideFullScreenLocalVideoIfNeed() {
        BigUserVideoView userBigVideoView = getUserBigVideoView();
        if (userBigVideoView != null) {
            userBigVideoView.hideFullScreenLocalVideoIfNeed();
        }
        refreshFullScreenInfo();
    }

    /**
     * Builds the adapter, layout manager, video subscription tool and touch handling for the
     * member list. It must run after initViews has found rvMemberGrid. Stable ids let the adapter
     * keep tiles tied to members across full refreshes.
     */
    private void initMemberGridRecycleView() {
        memberGridAdapter2 = new MemberGridAdapter2(mEngine, 0);
        memberGridAdapter2.setHasStableIds(true); // 设置为 true。以便提高性能。
        memberGridAdapter2.setRecycleViewRegister(this);

        ViewModelProvider byLifecycle = new ViewModelProvider(this,
                new ViewModelProvider.Factory() {
                    // The factory ignores modelClass and always builds a MeetingRecycleViewTool,
                    // so this provider is only asked for that class.
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        return (T) new MeetingRecycleViewTool(MeetingBodyPadView.this);
                    }
                });
        meetingRecycleViewTool = byLifecycle.get(MeetingRecycleViewTool.class);

        gridLayoutManager = meetingRecycleViewTool.createLayoutManager(getActivity());

        //init recycleView visible user video listener.
        subscribeVideoTool = new SubscribeVideoTool(
                memberGridAdapter2,
                gridLayoutManager);
        subscribeVideoTool.setCacheSize(4);

        // Matches the RecyclerView's detached-view cache to the tool's cache size of 4.
        rvMemberGrid.setItemViewCacheSize(subscribeVideoTool.getCacheSize());
        // 关闭默认动画
        rvMemberGrid.setItemAnimator(null);
        rvMemberGrid.setLayoutManager(gridLayoutManager);
        rvMemberGrid.setAdapter(memberGridAdapter2);
        rvMemberGrid.addItemDecoration(meetingRecycleViewTool.createItemDecoration(getActivity()));
        // 关闭默认动画
        RecyclerViewAnimUtil.closeDefaultAnimator(rvMemberGrid);
        rvMemberGrid.addOnItemTouchListener(new RecyclerItemClickListener(rvMemberGrid,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        onItemClickPosition(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        // Compares the exact class, so only items whose class is
                        // MeetingUnjoinedUser skip the long-click content view.
                        boolean isUnjoinUser = memberGridAdapter2.getData()
                                .get(position).getClass() == MeetingUnjoinedUser.class;
                        if (isUnjoinUser) return;
                        onItemLongClickPosition(position);
                    }
                }));
        // Lets scrolling pause and resume list refreshes the same way a MotionLayout transition
        // does.
        rvMemberGrid.addOnScrollListener(onScrollListener);
        lifeCycleList.add(subscribeVideoTool);
    }

    /**
     * Attached to cbSpread only in the mixed layout by setSpreadCheckBoxChecked; a user collapse
     * both slides the panel shut and hides all panel fragments.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mlBodyRootView == null) return;
            motionAnimate(isChecked);
            if (mEngine != null) {
                if (!isChecked) {
                    mEngine.hideAllPanelFragment();
                }
            }
        }
    };

    /**
     * Registered as a lifecycle observer of this fragment. The listener only acts when auto-rotate
     * turns off, re-adding the float menu; the turned-on case is handled in
     * onConfigurationChanged. It returns Unit.INSTANCE to satisfy the Kotlin function type.
     */
    private void initRotateHelper() {
        LogUtil.d(TAG, "initRotateHelper");
        rotationHelper = new AutoRotationHelper(requireContext());
        getLifecycle().addObserver(rotationHelper);
        rotationHelper.setListener(
                isEnable -> {
                    if (!isEnable) onAutoRotateChanged(isEnable);
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * The view model is scoped to this fragment and registered as an RTC callback so it gets
     * engine events; onDestroy unregisters it.
     */
    private void initShareContentViewModel() {
        shareContentViewModel = new ViewModelProvider(this,
                new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        return (T) new VPShareContentViewModel(MeetingBodyPadView.this, mEngine);
                    }
                }).get(VPShareContentViewModel.class);
        if (mEngine != null) {
            mEngine.registerRtcCallBack(shareContentViewModel);
        }
    }

    /**
     * Creates the share-area float menu. Its callback flips the pad between landscape and portrait
     * and enters full screen if the view is not already full screen. The menu is added to its
     * container only while system auto-rotate is off, and the container is hidden otherwise.
     */
    private void initSlideMenu(View rootView) {
        LogUtil.d(TAG, "initSlideMenu");
        mFlSCShareFloatMenuContainer = rootView.findViewById(R.id.fl_share_content_menu_container);
        padShareContentFloatMenu = new PadShareContentFloatMenu(rootView.getContext());
        padShareContentFloatMenu.setEngine(mEngine);
        padShareContentFloatMenu.setCallback(() -> {
            if (mEngine != null) {
                // 点击切换横竖屏
                mEngine.setPadScreenLandscape(!AppUtil.isLand(getContext()));

                if (!mEngine.isFullScreen()) {
                    mEngine.fullScreenMeetingView(!mEngine.isFullScreen());
                }
            }
        });
        final boolean isRotateOpen = AutoRotationHelper.Companion.isEnabled(AppUtil.getApp());
        if (isRotateOpen) {
            mFlSCShareFloatMenuContainer.setVisibility(View.GONE);
        } else {
            mFlSCShareFloatMenuContainer.setVisibility(View.VISIBLE);
            mFlSCShareFloatMenuContainer.addView(padShareContentFloatMenu);
        }
    }

    private @Nullable
    VPUserViewModel userUpdateViewModel;

    /**
     * Scoped to the engine's main-view fragment rather than to this fragment, so the model's
     * lifetime follows that fragment. This fragment registers for member updates and body
     * callbacks; onDestroy unregisters the update callback and the RTC callback.
     */
    private void initUserUpdateViewModel() {
        if (mEngine != null && mEngine.getMainView() instanceof Fragment) {
            Fragment fragment = (Fragment) mEngine.getMainView();

            userUpdateViewModel = new ViewModelProvider(fragment, new ViewModelProvider.Factory() {
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    return (T) new VPUserViewModel(mEngine);
                }
            }).get(VPUserViewModel.class);

            // 注册成员更新函数
            userUpdateViewModel.registerUserUpdateCallBlack(this);
            userUpdateViewModel.setIMeetingBodyCallback(this);
            Log.d(TAG, "VPUserViewModel -> " + userUpdateViewModel.hashCode());
        }
        if (mEngine != null) {
            mEngine.registerRtcCallBack(userUpdateViewModel);
        }
    }

    /**
     * Reads the visibility stored in the back button's tag rather than its real visibility,
     * because previewBackViewVisible sets the tag at once but applies the visibility in a posted
     * task; the preview also requires the video layout.
     */
    private boolean isBigUserPreView() {
        Object object = ivBigVideoBack != null ? ivBigVideoBack.getTag() : null;
        return (object instanceof Integer) && ((int) object) == View.VISIBLE && isVideoLayoutMode();
    }

    /**
     * Decides whether a user's list tile should get the video bit of a refresh. It returns true
     * with no selection, false when the selected joined user has this key (that user's video is in
     * the big view), true when the share is the main view, and otherwise true only in the video
     * layout.
     */
    private boolean isNeedRefreshUserListVideo(String combUserUniqueKey) {
        if (memberGridAdapter2 == null || memberGridAdapter2.getSelectedItem() == null) {
            return true;
        }

        if (memberGridAdapter2.getSelectedItem() instanceof CombUser) {
            CombUser selectedItem = (CombUser) memberGridAdapter2.getSelectedItem();

            if (selectedItem == null) {
                return true;
            }

            return !TextUtils.equals(selectedItem.getCombUserUniqueKey(), combUserUniqueKey);
        } else if (meetingShareBean != null && beforeItemType instanceof MeetingShareBean) {
            return true;
        }
        return isVideoLayoutMode();
    }

    /**
     * Rebinds only the local user's tile with payload 18 when that user is in the list, then
     * refreshes the selected user's full-screen info.
     */
    private void notifyLocalMicPhoneStatusChange() {
        if (memberGridAdapter2 != null) {
            final int localCombUserPosition = memberGridAdapter2.findLocalCombUserPosition();
            if (localCombUserPosition != -1) {
                if (memberGridAdapter2 != null && memberGridAdapter2.getItemCount() > 0) {
                    rvMemberGrid.post(() -> {
                        memberGridAdapter2.notifyItemRangeChanged(localCombUserPosition, 1, 18);
                    });
                }
            }
        }
        refreshFullScreenInfo();
    }

    /**
     * Ends a pause started by a scroll or transition. needRefreshVideoView also refreshes every
     * tile's check state. The queue is copied and cleared before the tasks run, so tasks queued
     * while they run wait for the next call instead of changing the list being iterated.
     */
    public void afterAnimateAction(boolean needRefreshVideoView) {
        if (needRefreshVideoView) {
            refreshUserListCheckStatus();
        }

        if (subscribeVideoTool != null) {
            subscribeVideoTool.handleCollectedVisibleUser();
        }

        List<Runnable> runnableList = new ArrayList<>(reFreshViewRunnableList);
        reFreshViewRunnableList.clear();
        runOnUiThread(() -> {
            if (runnableList.size() > 0) {
                for (Runnable runnable : runnableList) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        });
    }

    /**
     * Applies a new share state to the small share item and the selection. appleBig is true only
     * when the share bean was just created. Each layout is handled separately, and a posted full
     * adapter refresh and relayout always runs last.
     */
    @MainThread
    public void afterUpdateShareItem(boolean appleBig) {
        if (shareContentSmallItem == null) {
            return;
        }
        if (meetingShareBean != null) {
            shareContentSmallItem.updateShareType(meetingShareBean);
        } else {
            shareContentSmallItem.setVisibility(View.GONE);
        }

        if (isMixedLayoutMode()) {
            // Reads as (share was the main view and a share still exists) or a share just started;
            // in both cases the share takes the main view and the small item is hidden.
            if (beforeItemType instanceof MeetingShareBean && meetingShareBean != null || appleBig) {
                // 共享小图的时候
                shareContentSmallItem.setVisibility(View.GONE);
                beforeItemType = meetingShareBean;
                updateSelectedItem(beforeItemType);

            } else {
                // When the share has ended while it was the main view, the adapter's default
                // member becomes the selection; when a share exists but is not the main view, the
                // small item shows it instead.
                if (meetingShareBean == null) {
                    if (beforeItemType instanceof MeetingShareBean) {
                        IRecyclerItemType newSelectedItem = memberGridAdapter2.autoSelectDefaultItem();
                        updateSelectedItem(newSelectedItem);
                    }
                } else {
                    shareContentSmallItem.updateShareType(meetingShareBean);
                    shareContentSmallItem.setVisibility(View.VISIBLE);
                }
            }
        }

        if (isShareContentLayoutMode()) {
            if (meetingShareBean != null) {
                updateSelectedItem(meetingShareBean);
            } else {
                if (shareContentView != null) {
                    shareContentView.checkNoneShareContentAndUpdate();
                }
                beforeItemType = null;
            }
        }

        // In the video grid only the share bean (or null) is recorded, so returning to another
        // layout knows whether a share was running.
        if (isVideoLayoutMode()) {
            beforeItemType = meetingShareBean;
        }

        // 在最后通知更新。
        if (rvMemberGrid != null) {
            rvMemberGrid.post(() -> {
                if (memberGridAdapter2 != null) {
                    memberGridAdapter2.notifyDataSetChanged();
                }
                rvMemberGrid.requestLayout();
            });
        }
    }

    /**
     * Selects the existing share bean; otherwise, if a screen share or file share is running, it
     * starts that switch, and screen share wins over file share here. A file share is opened only
     * when the last file-bus value carries data.
     */
    public void autoSelectContentShareItem() {
        if (meetingShareBean != null) {
            updateSelectedItem(meetingShareBean);
        } else if (getMeetingData() != null) {
            DataEngine engine = DataEngine.INSTANCE;
            if (engine.getDataHelper().isScreenShareIng()) {
                screenShareSwitchStatus(true);
            } else if (engine.getDataHelper().isFileShareIng()) {
                NotifyBeanBus busLastValue = engine.getDataHelper().getMeetingFileBus();
                if (busLastValue != null && busLastValue.getData() != null) {
                    //文档直接打开。
                    fileShareSwitchStatus(true, (MeetingFileBus.MeetingFile) busLastValue.getData());
                }
            }
        }
    }

    /**
     * Drops queued refresh tasks on the UI thread; onCreate, onDestroy and leaveMeeting call it.
     */
    public void clearRefreshTaskList() {
        runOnUiThread(() -> {
            if (reFreshViewRunnableList != null) {
                reFreshViewRunnableList.clear();
            }
        });
    }

    /**
     * 切换布局到侧栏模式。
     */
    @Override
    public void mixedViewLayout(@NotNull MeetingViewLayoutViewModel.ViewAction viewActionTag) {
        // Switches to the mixed layout, with the member list in the side panel. noAnimation is
        // true when the panel is already open, so no transition will fire; visible users are then
        // collected here instead of in onTransitionStarted. The posted task moves the list, picks
        // the main item, then either replays queued work or slides the panel open.
        super.mixedViewLayout(viewActionTag);
        if (rvMemberGrid == null) {
            return;
        }

        boolean noAnimation = isNoAnimation();
        if (noAnimation) {
            beforeAnimateAction();
        }
        previewBackViewVisible(false);
        updateLeftUserBigVideoViewVisible();

        changeMeetingViewModeTask(() -> {
            setSpreadCheckBoxChecked(true);
            notifyAllItemSizeChanged();
            if (flUsersSpeakerContainer != null) {
                rvMemberGrid.post(() -> {
                    addMemberRecycleViewToParent(flUsersSpeakerContainer);
                    autoEnterSelectedMeetingView();
                    if (noAnimation) {
                        afterAnimateAction(true);
                    } else {
                        motionAnimate(true);
                    }

                    rvMemberGrid.setVisibility(View.VISIBLE);
                });
            }
        });
    }

    /**
     * setSpreadCheckBoxChecked detaches the listener before changing the checkbox, so this call
     * never loops back into onCheckedChangeListener.
     */
    public void motionAnimate(boolean isExpand) {
        setSpreadCheckBoxChecked(isExpand);
        if (mlBodyRootView != null) {
            if (isExpand) {
                mlBodyRootView.transitionToEnd();
            } else {
                mlBodyRootView.transitionToStart();
            }
        }
    }

    /**
     * Routes a member refresh. Bit 0x10 is always added, for example typeIn 5 becomes 21. The
     * local user goes to refreshLocalUserView, and any other user to refreshRemoteUserView;
     * nothing happens when the fragment is detached or the adapter has no data.
     */
    private void notifyRefreshView(MeetingDataBase.FindUserBean findUserBean, int typeIn,
                                   MeetingDataBase.RefreshBodyViewFrom from) {
        if (!isAdded()) {
            return;
        }
        if (memberGridAdapter2 == null || findUserBean == null) {
            return;
        }
        if (memberGridAdapter2.getData() == null) {
            return;
        }
        int type = typeIn;
        type |= 0x10;
        Log.d(TAG, "notifyRefreshView:      type = " + type + "     findUserBean = " + findUserBean.toString() + "     refreshfrom = " + (from == null ? "null" : from.toString()));
        if (findUserBean.linkDeviceUser != null && TextUtils.equals(getMeetingData().getLocalUniqueId(), findUserBean.linkDeviceUser.getCombUserUniqueKey())) {
            refreshLocalUserView(findUserBean, type);
        } else {
            refreshRemoteUserView(findUserBean, type);
        }
    }

    /**
     * Clears the container first so the menu, which can have only one parent, is never added
     * twice; the menu shows only while auto-rotate is off.
     */
    private void onAutoRotateChanged(boolean isEnable) {
        Log.d("onAutoRotateChanged", "自动旋转已开 = " + isEnable);
        if (mFlSCShareFloatMenuContainer != null && padShareContentFloatMenu != null) {
            mFlSCShareFloatMenuContainer.removeAllViews();
            if (isEnable) {
                mFlSCShareFloatMenuContainer.setVisibility(View.GONE);
            } else {
                mFlSCShareFloatMenuContainer.setVisibility(View.VISIBLE);
                mFlSCShareFloatMenuContainer.addView(padShareContentFloatMenu);
            }
        }
    }

    // region ===个人大视频预览模式===

    private void onItemLongClickPosition(int position) {
        // Opens the item's content through the engine; nothing happens without an engine or
        // meeting view model.
        if (mEngine != null && mEngine.getMeetingVM() != null) {
            IRecyclerItemType recyclerItemType = (IRecyclerItemType) memberGridAdapter2.getData().get(position);
            showContentForScreen(recyclerItemType);
        }
    }

    /**
     * The tag is written at once and read by isBigUserPreView, while the real visibility change is
     * posted.
     */
    private void previewBackViewVisible(boolean isSelectedUserPreView) {
        int visible = isSelectedUserPreView ? View.VISIBLE : View.GONE;
        if (ivBigVideoBack != null) {
            ivBigVideoBack.setTag(visible);
            ivBigVideoBack.post(() -> ivBigVideoBack.setVisibility(visible));
        }
    }

    /**
     * Animates the root's top and bottom margins over 250 ms: from full to 0 when entering full
     * screen and from 0 to full when leaving it. With topMargin 100 px and bottom margin 60 px,
     * halfway through leaving gives margins 50 and 30. Leaving is skipped when the bottom margin
     * is already in place.
     */
    private void propertyAnimation(View targetView, boolean isFullScreen) {
        if (targetView == null) {
            return;
        }

        ViewGroup.MarginLayoutParams params = null;
        if (targetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
        }
        if (params == null) {
            return;
        }
        if (!isFullScreen && params.bottomMargin == gridViewMarginBottom) {
            return;
        }
        Log.d(TAG, "topAndDownViewAnim :" + isFullScreen);
        if (this.bodyViewAnimator != null) {
            bodyViewAnimator.cancel();
        }
        AnimUtil.clearAnimation(targetView);
        bodyViewAnimator = ValueAnimator.ofFloat(0f, 1f);
        bodyViewAnimator.setDuration(250);
        bodyViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams params = null;
                if (targetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    params = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
                }

                if (params == null) {
                    return;
                }

                if (!isFullScreen) {
                    int top = (int) (topMargin * animatedValue);
                    int bottom = (int) (gridViewMarginBottom * animatedValue);
                    params.setMargins(0, top, 0, bottom);
                } else {
                    int top = (int) (topMargin * (1 - animatedValue));
                    int bottom = (int) (gridViewMarginBottom * (1 - animatedValue));
                    params.setMargins(0, top, 0, bottom);
                }

                targetView.setLayoutParams(params);
            }
        });
        bodyViewAnimator.start();

    }

    /**
     * fromLayout is passed to the big video view unchanged; onResume passes true.
     */
    private void refreshBigUserViewIfNeed(boolean fromLayout) {
        BigUserVideoView userBigVideoView = getUserBigVideoView();
        if (userBigVideoView != null) {
            userBigVideoView.refreshSelectedUserVideoView(fromLayout);
        }
    }

    /**
     * Only a joined user selection updates the full-screen views; share or unjoined selections
     * leave them as they are.
     */
    private void refreshFullScreenInfo() {
        Log.i(TAG, "updateSelectFullScreenVideoInfo");
        if (memberGridAdapter2 == null) {
            return;
        }
        IRecyclerItemType selectRecyclerItemType = memberGridAdapter2.getSelectedItem();

        if (selectRecyclerItemType instanceof CombUser) {
            CombUser combUser = (CombUser) selectRecyclerItemType;
            updateSelectedUserFullscreenView(combUser);
        }

    }

    /**
     * 局部更新大视频。
     */
    private void refreshFullScreenVideoIfNeed(CombUser combUser) {
        // Uses -1 as the uid when the user has no camera user. The big view, status info, engine
        // full-screen timer and linked-device icons are refreshed for the selected user, not for
        // the user that changed.
        int agoraUid = combUser != null && combUser.getCameraUser() != null
                ? combUser.getCameraUser().getAgoraUserId() : -1;
        Log.d(TAG, "updateSelectUserBigVideo() called with: agoraUid = [" + agoraUid + "]");
        if (memberGridAdapter2 == null) {
            return;
        }
        IRecyclerItemType selectRecyclerItemType = memberGridAdapter2.getSelectedItem();
        if (!(selectRecyclerItemType instanceof CombUser)) {
            return;
        }
        CombUser selectCombUser = (CombUser) selectRecyclerItemType;

        BigUserVideoView userBigVideoView = getUserBigVideoView();
        if (userBigVideoView != null) {
            userBigVideoView.refreshFullScreenVideoIfNeed(agoraUid, selectCombUser);
        }
        //更新右上角
        updateSelectedUserFullscreenView(selectCombUser);
        if (mEngine != null) {
            mEngine.resetFullScreenHandler();
        }
        //刷新连接设备图
        refreshLinkDeviceIcons(selectCombUser);
    }


    /**
     * Only the mixed layout or single-user preview show big views, so other layouts return at
     * once. Bit 1 refreshes the big video, bits 2, 4 or 0x400 refresh the status info, and bit 8
     * refreshes the network indicator.
     */
    private void refreshFullView(MeetingDataBase.FindUserBean findUserBean, int type) {
        boolean isMixedLayoutMode = isMixedLayoutMode();
        boolean isBigUserPreView = isBigUserPreView();
        if (!isMixedLayoutMode && !isBigUserPreView) {
            return;
        }
        boolean isUpdateFullScreenVideo = (type & 1) != 0;
        if (isUpdateFullScreenVideo) {
            refreshFullScreenVideoIfNeed(findUserBean.linkDeviceUser);
        }
        if ((type & 2) != 0 || (type & 0x400) != 0 || (type & 4) != 0) {
            refreshFullScreenInfo();
        }
        boolean isNetStatus = (type & 8) != 0;
        if (isNetStatus) {
            refreshSelectedUserNetStatus(findUserBean.linkDeviceUser);
        }
    }

    /**
     * The icon style follows whether a full-screen video view is present.
     */
    private void refreshLinkDeviceIcons(CombUser selectCombUser) {
        if (llLinkDevice != null) {
            llLinkDevice.setDevicesIcons(selectCombUser, hasFullScreenVideoView());
        }
    }

    /**
     * For the local user only two bits matter: bit 4 refreshes the info and rebinds the tile with
     * payload 4, and bit 0x800000 does the same with payload 0x800000.
     */
    private void refreshLocalUserView(MeetingDataBase.FindUserBean findUserBean, int type) {
        boolean needUpdateSpeakingStatue = (type & 4) != 0;
        if (needUpdateSpeakingStatue) {
            refreshFullScreenInfo();
            if (memberGridAdapter2 != null) {
                memberGridAdapter2.notifyItemRangeChanged(findUserBean.position, 1, 4);
            }
        }
        boolean needUpdateUserNetworkStateChanged = (type & 0x800000) != 0;
        if (needUpdateUserNetworkStateChanged) {
            refreshFullScreenInfo();
            if (memberGridAdapter2 != null) {
                memberGridAdapter2.notifyItemRangeChanged(findUserBean.position, 1, 0x800000);
            }
        }
    }

    /**
     * Strips bit 1 from the tile payload when the big view already shows this user, but still
     * sorts on the original bit. For example type 17 (0x11) for the selected user gives the tile
     * 16 while the list is still re-sorted and the check states refreshed.
     */
    private void refreshRemoteUserView(MeetingDataBase.FindUserBean findUserBean, int type) {
        boolean needChecked = (type & 1) != 0;
        //小图视频流更新。类型过滤
        int listType = type;
        if (!isNeedRefreshUserListVideo(findUserBean.linkDeviceUser != null ?
                findUserBean.linkDeviceUser.getCombUserUniqueKey() : null)) {
            listType &= ~1;
        }
        if (needChecked) {
            //刷新数据源列表，重排序
            memberGridAdapter2.notifyItemChangedSortWith(findUserBean.position, listType);
            refreshUserListCheckStatus();
        } else {
            memberGridAdapter2.notifyItemChanged(findUserBean.position, listType);
        }
        refreshFullView(findUserBean, type);
    }

    /**
     * Updates the big status bar only when the changed user is the current selection, deriving the
     * icon and text from that user's network state and whether it is the local user id.
     */
    private void refreshSelectedUserNetStatus(CombUser selectUser) {
        if (memberGridAdapter2 == null) {
            return;
        }
        if (getMeetingData() == null || selectUser == null) {
            return;
        }

        IRecyclerItemType iRecyclerItemType = memberGridAdapter2.getSelectedItem();
        if (iRecyclerItemType instanceof CombUser) {
            String combUserUniqueKey = selectUser.getCombUserUniqueKey();
            CombUser selectUserNow = (CombUser) iRecyclerItemType;
            boolean isSelectedUpdate = TextUtils.equals(combUserUniqueKey, selectUserNow.getCombUserUniqueKey());
            if (isSelectedUpdate) {
                MeetingUserBean userBean = selectUser.getNetworkStateUser();
                int networkState = userBean.getNetworkState();

                int netImgId = MeetingBusinessUtil.getNetworkStatusLevelResId(networkState, hasFullScreenVideoView());
                String netStatusTxt = MeetingBusinessUtil.getNetworkStatusLevelTxt(networkState, DataEngine.INSTANCE
                        .getDataHelper()
                        .isLocalUserId(userBean.getUserId()));

                UserStatusBarBigView userStatusBarBigView = getUserStatusBarBigView();
                if (!(userStatusBarBigView != null)) {
                    return;
                }
                userStatusBarBigView.refreshSelectedUserNetStatus(netImgId, netStatusTxt);
            }
        }
    }

    // endregion

    private void refreshUserListCheckStatus() {
        // Zero means no extra payload bit, so every tile gets payload 192.
        refreshUserListCheckStatus(0);
    }

    private void refreshUserListCheckStatus(int type) {
        // Rebinds every tile through executeRefreshListTask, so it waits out an animation. The
        // payload ORs the type into 0xc0: type 4096 gives 4288, and type 0 gives 192.
        executeRefreshListTask(() -> {
            if (memberGridAdapter2 != null && flUsersSpeakerContainer != null) {
                flUsersSpeakerContainer.post(() -> {
                    int payload = type > 0 ? 0xc0 | type : 192;
                    memberGridAdapter2.notifyItemRangeChanged(0, memberGridAdapter2.getItemCount(), payload);
                });
            }
        });
    }

    /**
     * Re-sorts around the local user's tile when it is in the list; otherwise the whole adapter is
     * refreshed.
     */
    private void refreshUserListLocalUser() {
        MemberGridAdapter2 gridAdapter = this.memberGridAdapter2;
        if (gridAdapter == null) {
            return;
        }
        int localCombUserPosition = gridAdapter.findLocalCombUserPosition();
        if (localCombUserPosition != -1) {
            this.memberGridAdapter2.
                    notifyItemChangedSortWith(localCombUserPosition,
                            null);
            refreshUserListCheckStatus();
        } else {
            memberGridAdapter2.notifyDataSetChanged();
        }

    }

    /**
     * Resets scale and drawable so the toggle keeps its normal, unmirrored left-to-right look
     * after the scene is reloaded.
     */
    private void resetSpreadCheckBoxAppearance() {
        if (cbSpread == null) {
            return;
        }
        int paddingStart = getResources().getDimensionPixelSize(R.dimen.meetingsdk_padding_24dp);
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.meetingsdk_padding_10dp);
        cbSpread.setScaleX(1f);
        cbSpread.setPaddingRelative(paddingStart, paddingTop, 0, paddingTop);
        cbSpread.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.selector_arrow_check_lef_right, 0);
        if (llCbSpreadContainer != null) {
            llCbSpreadContainer.setScaleX(1.0f);
        }
    }

    /**
     * The transparent variant also hides the root and makes it non-clickable so the share content
     * underneath is shown; the child view manager gets the same flag.
     */
    private void setRootBackgroundTransparent(boolean isTransparent) {
        if (isTransparent) {
            if (rootMeetingView != null) {
                rootMeetingView.setClickable(false);
                rootMeetingView.setBackgroundResource(android.R.color.transparent);
                rootMeetingView.setVisibility(View.GONE);
            }
        } else {
            if (rootMeetingView != null) {
                rootMeetingView.setBackgroundResource(R.color.meetingsdk_meeting_index_bg);
                rootMeetingView.setVisibility(View.VISIBLE);
            }
        }
        if (bodyChildViewManager != null) {
            bodyChildViewManager.setRootBackgroundTransparent(isTransparent);
        }
    }

    /**
     * Tapping the small share item hides it; in the mixed layout it then selects the share, or, if
     * the share is gone, updates the share view and selects the adapter's default member.
     */
    private void shareContentItemOnClick() {
        if (shareContentSmallItem != null) {
            // click small item. gone;
            shareContentSmallItem.setVisibility(View.GONE);
        }

        if (isMixedLayoutMode()) {
            if (meetingShareBean != null) {
                updateSelectedItem(meetingShareBean);
            } else {
                if (shareContentView != null) {
                    shareContentView.checkNoneShareContentAndUpdate();
                }
                updateSelectedItem(memberGridAdapter2.autoSelectDefaultItem());
            }
        }
    }

    private void showContentForScreen(IRecyclerItemType itemData) {
        mEngine.showContentForScreen(itemData, getContext());
    }

    /**
     * true shows the fallback text and false the recovery text, with the given name formatted in;
     * no toast is shown while detached.
     */
    private void showFallbackToAudioOnlyToast(String uid, Boolean isFallbackOrRecover) {
        LogUtil.d(TAG, "showFallbackToAudioOnlyToast with " + uid + " by isFallbackOrRecover " + isFallbackOrRecover);
        if (isAdded()) {
            String toastText =
                    getResources().getString(isFallbackOrRecover ?
                            R.string.meetingsdk_only_audio_fallback : R.string.meetingsdk_only_audio_recover
                            , uid);
            ToastUtil.showCenterToast(toastText);
        }
    }

    /**
     * Also resets the engine's full-screen timer after the local video is shown.
     */
    private void showFullScreenLocalVideoIfNeed() {
        BigUserVideoView userBigVideoView = getUserBigVideoView();
        if (userBigVideoView != null) {
            userBigVideoView.showFullScreenLocalVideoIfNeed();
        }
        if (mEngine != null) {
            mEngine.resetFullScreenHandler();
        }
        refreshFullScreenInfo();
    }

    /**
     * 选中新头像时，颜色反转背景进行适配
     *
     * @param hasVideo boolean
     */
    private void updateBackViewBg(boolean hasVideo) {

        // A selected user with video gets the white back button, and one without gets the gray
        // one, so the button stays visible over either background.
        ImageView ivModeBack = ivBigVideoBack;

        if (ivModeBack != null) {

            ivModeBack.post(() -> {
                int strokeDrawable = hasVideo ? R.drawable.meetingsdk_preview_back_white_stroke :
                        R.drawable.meetingsdk_preview_back_gray_stroke;

                int backDrawable = hasVideo ? R.drawable.meetingsdk_preview_back_white :
                        R.drawable.meetingsdk_preview_back_gray;

                ivModeBack.setBackgroundResource(strokeDrawable);

                ivModeBack.setImageResource(backDrawable);
            });

        }

    }

    /**
     * Chooses the selection again after the member list changed. It does nothing in the share
     * layout or the plain video grid, and clears the adapter selection when the share is the main
     * view. Otherwise a single item wins, no selection gets the adapter default, and an unjoined
     * selection moves to the joined user with the same key when one exists.
     */
    private void updateCurrentMeetingShowView() {
        if (isShareContentLayoutMode()) {
            return;
        }

        IRecyclerItemType itemType = null;
        if (isMixedLayoutMode() && meetingShareBean != null && beforeItemType instanceof MeetingShareBean) {
            memberGridAdapter2.setSelectedItem(null);
            return;
        } else {
            if (isVideoLayoutMode()) {
                if (!isBigUserPreView()) {
                    return;
                }
            }

            if (memberGridAdapter2.getItemCount() == 1) {
                itemType = (IRecyclerItemType) memberGridAdapter2.getData().get(0);
            } else {
                IRecyclerItemType selectedItem =
                        this.memberGridAdapter2.getSelectedItem();
                if (selectedItem == null) {
                    itemType = memberGridAdapter2.autoSelectDefaultItem();
                } else {
                    if (selectedItem instanceof MeetingUnjoinedUser) {
                        MeetingUnjoinedUser unjoinedUser = (MeetingUnjoinedUser) selectedItem;
                        CombUser combineUser = getMeetingData().getCombineUser(unjoinedUser.getCombUserUniqueKey());
                        if (combineUser != null) {
                            itemType = combineUser;
                        }
                    } else {
                        if (memberGridAdapter2 != null) {
                            // Rebinds the tile at its current position after a re-sort, then
                            // selects whatever now sits there.
                            int selectedItemPosition = memberGridAdapter2.getSelectedItemPosition();
                            if (selectedItemPosition >= 0) {
                                memberGridAdapter2.notifyItemChanged(selectedItemPosition);
                            }
                            itemType = memberGridAdapter2.getItem(selectedItemPosition);
                        }
                    }
                }
            }
        }

        updateSelectedItem(itemType);
    }

    /**
     * Mixed-layout and preview visibility: big views shown, gallery hidden and side-panel
     * container shown.
     */
    private void updateLeftUserBigVideoViewVisible() {
        _setLeftUserBigContentViewVisibleInner(true);

        // 切换样式，更新成员列表的容器
        if (flUsersGalleryContainer != null) {
            flUsersGalleryContainer.setVisibility(View.GONE);
        }

        if (flUsersSpeakerContainer != null) {
            flUsersSpeakerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Debounces share changes: the previous tagged task is removed before a new one is posted, so
     * calls within 500 ms result in one run. The task reads the share flags when it runs; a file
     * share gives type 1 and wins over a screen share, which gives type 2. The bean is reused if
     * present, and appleBig marks a newly created one.
     */
    private synchronized void updateMeetingShareStatus() {
        //取消上次任务，创建最新的任务
        Runnable task = () -> {
            boolean appleBig = false;
            int shareType = -1;
            final DataEngine engine = DataEngine.INSTANCE;
            final boolean isScreenShare = engine.getDataHelper().isScreenShareIng();
            final boolean isFileShare = engine.getDataHelper().isFileShareIng();
            final boolean shareMeeting = isScreenShare || isFileShare;
            if (isFileShare) {
                shareType = 1;
            } else if (isScreenShare) {
                shareType = 2;
            }
            if (shareMeeting) {
                if (meetingShareBean == null) {
                    meetingShareBean = new MeetingShareBean(shareType);
                    appleBig = true;
                } else {
                    meetingShareBean.meetingShareType = shareType;
                }
            } else {
                meetingShareBean = null;
            }
            if (mEngine != null) {
                //top shareBar
                mEngine.showShareStatusBar(shareMeeting);
            }

            afterUpdateShareItem(appleBig);
        };


        //延时处理这个逻辑
        MeetingHandler.removeTaskByTag(UPDATE_SHARE_ITEM_WHAT);
        MeetingHandler.postTaskByTag(task, UPDATE_SHARE_ITEM_WHAT, SHARE_UPDATE_DELAY);
    }

    /**
     * Pushes the current meeting data into the adapter before the list contents change.
     */
    private void updateMemberGridOtherInfo() {
        if (memberGridAdapter2 == null) {
            return;
        }

        memberGridAdapter2.setMeetingData(getMeetingData());
    }

    /**
     * Rejects items that canUpdateSelectedItem does not allow, then applies the rest on the UI
     * thread only while the fragment is added.
     */
    private void updateSelectedItem(IRecyclerItemType itemType) {
        if (!canUpdateSelectedItem(itemType)) {
            return;
        }
        runOnUiThread(() -> {
            if (isAdded()) {
                _updateSelectedItemInner(itemType);
            }
        });
    }

    /**
     * Refreshes the big views for the user and recolors the back button during preview. The
     * interrupt layer shows only when the audio user's specific state is exactly "interrupt".
     */
    public void updateSelectedUserFullscreenView(@Nullable CombUser combUser) {
        Log.i(TAG, "updateSelectedUserFullscreenView 更新选中的全屏用户信息");
        if (combUser == null) {
            return;
        }

        if (bodyChildViewManager != null && getUserBigVideoView() != null) {
            bodyChildViewManager.updateSelectedUserFullscreenView(mEngine, combUser,
                    getMeetingData(),
                    getUserBigVideoView().hasVideView());

            if (isBigUserPreView()) {
                updateBackViewBg(getUserBigVideoView().hasVideView());
            }
        }

        if (combUser.getAudioUser() != null &&
                combUser.getAudioUser().getMeeting_specific_state() != null &&
                combUser.getAudioUser().getMeeting_specific_state().equals("interrupt")) {
            if (interruptLayer != null) {
                interruptLayer.setVisibility(View.VISIBLE);
            }
        } else {
            if (interruptLayer != null) {
                interruptLayer.setVisibility(View.GONE);
            }
        }


    }

    /**
     * The avatar is hidden while the big video switches users and is shown again afterwards.
     */
    private void updateSelectedUserVideoView(CombUser newSelectedUser) {
        UserIconBigView userIconBigView = getUserAvatarView();
        if (userIconBigView != null) {
            userIconBigView.setIvAvatarVisible(false);
        }
        BigUserVideoView userBigVideoView = getUserBigVideoView();
        if (userBigVideoView != null) {
            userBigVideoView.updateSelectedUserVideoView(newSelectedUser);
        }

        if (userIconBigView != null) {
            userIconBigView.setIvAvatarVisible(true);
        }
    }

    /**
     * itemCount is the count from before the change, which ShowOverMemberNumControlPanel compares
     * with the count after it.
     */
    private void updateUserListAfter(int itemCount) {
        refreshUserListCheckStatus(4096);

        updateCurrentMeetingShowView();
        notifyAllItemSizeChanged();

        if (mEngine != null) {
            mEngine.resetFullScreenHandler();
            mEngine.updateHostChangePanel();
        }

        ShowOverMemberNumControlPanel(itemCount, memberGridAdapter2.getItemCount());
    }

    /**
     * Updates the member count view and adapter meeting data before the list changes. A
     * beforeCount of 0 is the first fill, so no join tip is built then.
     */
    private void updateUserListBefore(int beforeCount) {
        //与会者个数
        List<CombUser> combineUserList = getMeetingData() != null ? getMeetingData().getCombineUserList() : null;
        if (mEngine != null && combineUserList != null) {
            mEngine.updateMemberCountView(beforeCount, combineUserList.size());
        }

        updateMemberGridOtherInfo();
        //分析新的成员列表，弹出新加入用户提示。
        if (beforeCount != 0) {
            analyseNewJoinedMember(combineUserList);
        }
        if (subscribeVideoTool != null) {
            subscribeVideoTool.addOnGlobalLayoutListener(rvMemberGrid);
        }
    }

    /**
     * Video-layout visibility: big views hidden, gallery faded in over 200 ms, side-panel
     * container hidden.
     */
    private void updateVideoViewLayoutVisible() {
        this._setLeftUserBigContentViewVisibleInner(false);

        // 切换样式，更新成员列表的容器
        if (flUsersGalleryContainer != null) {
            flUsersGalleryContainer.setVisibility(View.VISIBLE);
            AnimUtil.fadeIn(flUsersGalleryContainer, 0f, 1f, 200, null);
        }

        if (flUsersSpeakerContainer != null) {
            flUsersSpeakerContainer.setVisibility(View.GONE);
        }
    }

    //region WebView＋AgoraEngine 的交互回调
    @Override
    public void evaluateJavascript(String cmd) {
        // Share and document calls below forward to shareContentView and do nothing before
        // initViews creates it.
        if (shareContentView != null) {
            shareContentView.evaluateJavascript(cmd);
        }
    }

    @Override
    public void setUA(String UA) {
    }

    @Override
    public void openDocFile(MeetingFileBus.MeetingFile file) {
        if (shareContentView != null) {
            shareContentView.openDocFile(file);
        }
    }

    @Override
    public void notifyFileChanged() {
        if (shareContentView != null) {
            shareContentView.notifyFileChanged();
        }
    }

    @Override
    public void resetScreenShareData() {
        if (shareContentView != null) {
            shareContentView.resetScreenShareData();
        }
    }

    @Override
    public void shareBarVisibleChange(boolean isShow) {
    }

    @Override
    public boolean mustUpdateScreenShareView(int width, int height) {
        // Reports false when there is no share view to update.
        if (shareContentView != null) {
            return shareContentView.mustUpdateScreenShareView(width, height);
        }
        return false;
    }

    @Override
    public void updateScreenShareView() {
        // Only the mixed and share layouts show the screen share. With no selection, a share bean
        // in the first slot is selected; otherwise the share view refreshes only during a screen
        // share with a share bean selected.
        if (isMixedLayoutMode() || isShareContentLayoutMode()) {
            IRecyclerItemType selectRecyclerItemType = memberGridAdapter2.getSelectedItem();
            if (selectRecyclerItemType == null) {
                if (memberGridAdapter2.getItem(0) instanceof MeetingShareBean) {
                    updateSelectedItem(memberGridAdapter2.getItem(0));
                }
                return;
            }

            if (isScreenShare() && selectRecyclerItemType instanceof MeetingShareBean) {
                if (shareContentView != null) {
                    shareContentView.updateScreenShareView();
                }
            }
        }
    }

    /**
     * Entering hides the web view and resets the full-screen timer; leaving resets the screen
     * share data. Either way the debounced share status update follows.
     */
    public void _screenShareSwitchStatusInner(boolean isShare) {
        Log.d(TAG, "screenShareSwitchStatus on：" + isShare);
        if (isShare) {
            showDebugToast("进入共享屏幕");
            hideWebView();
            if (mEngine != null) {
                mEngine.resetFullScreenHandler();
            }
        } else {
            showDebugToast("退出共享屏幕");
            resetScreenShareData();
        }
        //是否开启共享小图
        updateMeetingShareStatus();

    }

    /**
     * On entry the change is announced before the file is opened, and screen share data is reset
     * after it; leaving clears the web view. The share status update runs in both cases.
     */
    public void _fileShareSwitchStatusInner(boolean isShare, MeetingFileBus.MeetingFile file) {
        AgoraBoolLogger.log("fileShareSwitchStatus：", TAG, isShare);
        if (isShare) {
            showDebugToast("进入共享文档");
            notifyFileChanged();
            openDocFile(file);
            resetScreenShareData();
        } else {
            showDebugToast("退出共享文档");
            clearWebView();
        }
        //是否开启共享小图
        updateMeetingShareStatus();

    }

    @Override
    public void screenShareSwitchStatus(boolean on) {
        // Moves the switch to the UI thread because callers such as autoEnterSelectedMeetingView
        // and autoSelectContentShareItem may be on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _screenShareSwitchStatusInner(on);
            }
        });
    }

    @Override
    public void fileShareSwitchStatus(boolean on, MeetingFileBus.MeetingFile meetingFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _fileShareSwitchStatusInner(on, meetingFile);
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // After a rotation the MotionScene is rebuilt for the new size, the queued refreshes are
        // run with check-state refresh, and the list width is recomputed. If auto-rotate is on,
        // the float menu is removed.
        super.onConfigurationChanged(newConfig);
        applyAsidePanelMotionSceneForLayoutDirection();
        afterAnimateAction(true);
        autoSetMemberGridListWidth();

        if (shareContentView != null) {
            shareContentView.onConfigurationChanged(newConfig);
        }

        if (AutoRotationHelper.Companion.isEnabled(AppUtil.getApp())) {
            onAutoRotateChanged(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // View models and constants are set up before any view exists, so initViews and layout
        // code can use padding and panel widths.
        super.onCreate(savedInstanceState);
        //视图模型。

        initShareContentViewModel();
        initUserUpdateViewModel();
        clearRefreshTaskList();

        initConstant();

        EventBusHelper.getDefault().register(this);
    }

    //endregion

    //region RootView:  生命周期
    @Override
    public void onDestroy() {
        // Releases in order: update callback, lifecycle parts, share view, layout mode reset to
        // 1101, queued tasks and handler. The engine's panels and RTC callbacks go last, then
        // mEngine is set to null, so later null-checked engine calls do nothing. EventBus is
        // unregistered at the end.
        super.onDestroy();
        if (userUpdateViewModel != null) {
            userUpdateViewModel.unRegisterUserUpdateCallBlackList(this);
        }
        //注销生命周期组件
        if (lifeCycleList.size() > 0) {
            for (ViewLifeCycle viewLifeCycle : lifeCycleList) {
                if (viewLifeCycle != null) {
                    viewLifeCycle.destroy();
                }
            }
            lifeCycleList.clear();
        }

        if (shareContentView != null) {
            shareContentView.destroyMeeting();
        }

        //重置布局模式为初始状态
        postViewLayoutMode(1101);
        clearRefreshTaskList();
        //释放Handler
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mEngine != null) {
            mEngine.closeAllPanelFragment();
            mEngine.closeCoverMeetingPageFragment();
            mEngine.unRegisterRtcCallBack(userUpdateViewModel);
            mEngine.unRegisterRtcCallBack(shareContentViewModel);
            mEngine = null;
        }

        EventBusHelper.getDefault().unregister(this);

    }

    //endregion

    @Override
    public boolean onFragmentBackPressed() {
        // In full screen with the main view visible, Back only leaves full screen; any exception
        // counts as not handled.
        try {
            if (isLeftMainViewVisible() && isFullScreen()) {

                if (mEngine != null) {

                    mEngine.fullScreenMeetingView(false);
                }
                return true;
            } else {
                return handleBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean handleBack() {
        // When the member view is hidden, Back is given to the share view first; if it does not
        // use it, the share view updates and, outside the share layout, root margins return.
        // Outside a meeting Back is not handled.
        if (!isMeetingUserViewVisible()) {
            if (!getMeetingData().isInMeeting()) {
                return false;
            }
            if (shareContentView != null) {
                if (shareContentView.onFragmentBackPressed()) {
                    Log.i(TAG, "docFileView handleBack()");
                } else {
                    shareContentView.checkNoneShareContentAndUpdate();
                    if (isShareContentLayoutMode()) {
                        return true;
                    }
                    setRootViewMargin(false);
                }
            }
            return true;
        }
        // In single-user preview Back returns to the grid.
        if (isBigUserPreView()) {
            backPreviewBigVideoView();
            return true;
        }
        if (!isMeetingUserViewVisible()) {
            getMeetingData().getMeetingJSCallback().evaluateJSCallCommandBack();
            return true;
        }
        return false;
    }

    @Override
    public void handleEvent(String event, Map<String, Object> params) {
    }

    /**
     * Ignores taps outside the data range. In the mixed layout a different item becomes the
     * selection. In the video layout, with at least two members, the tap opens the single-user
     * preview; items are compared by reference.
     */
    public void onItemClickPosition(int position) {
        if (memberGridAdapter2 == null) return;
        if (memberGridAdapter2.getData() == null || memberGridAdapter2.getData().isEmpty()) {
            return;
        }
        if (position > memberGridAdapter2.getData().size() - 1) {
            return;
        }
        if (position < 0) {
            return;
        }
        // 设置单选模式。
        if (isMixedLayoutMode()) {
            IRecyclerItemType itemType = (IRecyclerItemType) this.memberGridAdapter2.getData().get(position);
            if (this.memberGridAdapter2.getSelectedItem() != itemType) {
                updateSelectedItem(itemType);
                refreshUserListCheckStatus();
            }
        } else if (isVideoLayoutMode()) {
            //更新选中状态，同时预览进入单个成员的大图模式。
            if (memberGridAdapter2.getItemCount() <= 1) {
                Log.d(TAG, "少于2人,无法进入大图预览");
                return;
            }
            previewBackViewVisible(true);
            IRecyclerItemType itemType = (IRecyclerItemType) memberGridAdapter2.getData().get(position);
            if (memberGridAdapter2.getSelectedItem() != itemType) {
                updateSelectedItem(itemType);
                refreshUserListCheckStatus();
            }
            updateLeftUserBigVideoViewVisible();

        }
    }

    @Override
    public void onClick(View v) {
        // Routes the quit-full-screen button, the small share item and the preview back button.
        int id = v.getId();
        if (id == R.id.iv_quit_full_screen) {
            if (mEngine != null) {
                mEngine.fullScreenMeetingView(false);
            }
        } else if (id == R.id.fl_share_Content_item) {
            shareContentItemOnClick();
        } else if (id == R.id.iv_mode_back) {
            backPreviewBigVideoView();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long-pressing the small share item opens the share content through the engine and
        // consumes the event.
        if (v.getId() == R.id.fl_share_Content_item) {
            showContentForScreen(meetingShareBean);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        // Waits 120 ms before redrawing the list and big view and, when the screen share is on
        // screen, its view; any exception there is logged instead of thrown.
        super.onResume();
        LogUtil.d(TAG, "onResume()");
        ThreadManager.getInstance().runOnUiDelayed(() -> {
            try {
                if (memberGridAdapter2 != null) {
                    memberGridAdapter2.notifyDataSetChanged();
                }

                refreshBigUserViewIfNeed(true);

                boolean isScreenShareShowing = isShareContentLayoutMode() || (isMixedLayoutMode() && beforeItemType instanceof MeetingShareBean);
                LogUtil.d(TAG, "onResume | isScreenShareShowing = " + isScreenShareShowing);
                if (isResumed() && isScreenShareShowing) {
                    if (isScreenShare() && shareContentView != null) {
                        LogUtil.d(TAG, "onResume | call updateScreenShareView");
                        shareContentView.updateScreenShareView();
                    }
                }

            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("onResume exception: "), TAG);
            }

        }, 120);
    }

    //region 观察者LiveData<T>
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // All observers are bound to the view lifecycle, so they stop with the view. Audio, mic
        // and device list changes refresh the local tile; camera status goes to
        // updateLocalVideoStatus. Nothing is observed without an engine and meeting view model.
        super.onViewCreated(view, savedInstanceState);
        if (mEngine != null && mEngine.getMeetingVM() != null) {
            if (shareContentViewModel != null) {
                shareContentViewModel.observerFileShareData(MeetingBodyPadView.this);
            }

            //观察音频状态
            DataEngine engine = DataEngine.INSTANCE;
            engine.getDataHelper().observeAudioStatus(getViewLifecycleOwner(), meetingDeviceObserverBus -> {
                if (meetingDeviceObserverBus == null) {
                    LogUtil.d(TAG, "audio status refresh status is null");
                    return;
                }
                LogUtil.d(TAG, "audio status refresh status is" + meetingDeviceObserverBus.getStatus());

                //刷新状态
                notifyLocalMicPhoneStatusChange();

            });

            //观察麦克风状态
            engine.getDataHelper().observeMicroStatus(getViewLifecycleOwner(), meetingMicroObserverBus -> {
                if (meetingMicroObserverBus == null) {
                    LogUtil.d(TAG, "mic status refresh status is null");
                    return;
                }
                LogUtil.d(TAG, "mic status refresh status is" + meetingMicroObserverBus.getStatus());
                //刷新状态
                notifyLocalMicPhoneStatusChange();
            });
            //观察摄像头状态
            engine.getDataHelper().observeCameraStatus(getViewLifecycleOwner(), meetingCameraObserverBus -> {
                if (meetingCameraObserverBus == null) {
                    LogUtil.d(TAG, "camera status refresh status is null");
                    return;
                }

                LogUtil.d(TAG, "camera status refresh status is" + meetingCameraObserverBus.getStatus());

                updateLocalVideoStatus((Integer) meetingCameraObserverBus.getStatus());
            });
            engine.getDataHelper().observerMultiDeviceList(getViewLifecycleOwner(), multiDeviceObserverBus -> {
                notifyLocalMicPhoneStatusChange();
            });

            initRotateHelper();
            remoteUserUpdateObserve();
        }
    }

    /**
     * Saves the selection in beforeItemType and clears it, so no tile is highlighted in the grid;
     * the old tile is then rebound to drop its highlight.
     */
    @Override
    public void enterGridView() {
        if (memberGridAdapter2 != null && memberGridAdapter2.getSelectedItem() != null) {
            beforeItemType = memberGridAdapter2.getSelectedItem();
            memberGridAdapter2.setSelectedItem(null);
        }
        setRootBackgroundTransparent(false);
        flUsersSpeakerContainer.setVisibility(View.VISIBLE);
        rvMemberGrid.setVisibility(View.VISIBLE);
        if (bodyChildViewManager != null) {
            bodyChildViewManager.enterGridView();
        }
        if (shareContentView != null) {
            shareContentView.enterGridView();
        }
        if (shareContentSmallItem != null) {
            shareContentSmallItem.setVisibility(View.GONE);
        }
        // 回到宫格时刷新之前选中的条目，取消选中状态。
        if (memberGridAdapter2 != null) {
            memberGridAdapter2.updateItem(beforeItemType);
        }
    }

    @Override
    public void enterUnjoinedUserView() {
        // The small share item is shown whenever a share exists, because the main area shows a
        // member here.
        setRootBackgroundTransparent(false);
        flUsersSpeakerContainer.setVisibility(View.VISIBLE);
        if (bodyChildViewManager != null) {
            bodyChildViewManager.enterUnjoinedUserView();
        }
        if (shareContentView != null) {
            shareContentView.enterUnjoinedUserView();
        }
        if (meetingShareBean != null) {
            if (shareContentSmallItem != null) {
                shareContentSmallItem.updateShareType(meetingShareBean);
                shareContentSmallItem.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void enterSelectedUserView() {
        setRootBackgroundTransparent(false);
        flUsersSpeakerContainer.setVisibility(View.VISIBLE);
        if (bodyChildViewManager != null) {
            bodyChildViewManager.enterSelectedUserView();
        }
        if (shareContentView != null) {
            shareContentView.enterSelectedUserView();
        }
        if (meetingShareBean != null) {
            if (shareContentSmallItem != null) {
                shareContentSmallItem.updateShareType(meetingShareBean);
                shareContentSmallItem.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void enterDocShareView() {
        // The root goes transparent so the document shows through. When a file share runs while
        // the local user is screen sharing and is the speaker, a leave request for the screen
        // stream is sent.
        setRootBackgroundTransparent(true);
        flUsersSpeakerContainer.setVisibility(View.VISIBLE);
        if (DataEngine.INSTANCE.getDataHelper().isFileShareIng() && getMeetingData().isLocalSharingScreen()) {
            if (getMeetingData().isSpeaker()) {
                mMeetingWSSCtrl.sendRequestRtcScreenLeave();
            }
        }
        if (bodyChildViewManager != null) {
            bodyChildViewManager.enterDocShareView();
        }
        if (shareContentView != null) {
            shareContentView.enterDocShareView();
        }
        if (shareContentSmallItem != null) {
            shareContentSmallItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void enterScreenShareView() {
        setRootBackgroundTransparent(true);
        flUsersSpeakerContainer.setVisibility(View.VISIBLE);
        if (bodyChildViewManager != null) {
            bodyChildViewManager.enterScreenShareView();
        }
        if (shareContentView != null) {
            shareContentView.enterScreenShareView();
        }
        if (shareContentSmallItem != null) {
            shareContentSmallItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void shareContentViewLayout(@NotNull MeetingViewLayoutViewModel.ViewAction viewAction) {
        super.shareContentViewLayout(viewAction);
        boolean noAnimation = isNoAnimation();
        if (noAnimation) {
            beforeAnimateAction();
        }

        if (rootMeetingView != null) {
            rootMeetingView.setVisibility(View.GONE);
            flUsersSpeakerContainer.setVisibility(View.GONE);
            previewBackViewVisible(false);

            if (shareContentView != null) {
                shareContentView.setVisible(View.VISIBLE);
            }
        }

        changeMeetingViewModeTask(() -> {
            setSpreadCheckBoxChecked(false);
            if (mEngine != null) {
                mEngine.hideAllPanelFragment();
            }
            autoEnterSelectedMeetingView();
            if (noAnimation) {
                afterAnimateAction(true);
            } else {
                motionAnimate(false);
            }
        });
    }

    @Override
    public void videoViewLayout(@NotNull MeetingViewLayoutViewModel.ViewAction viewAction) {
        super.videoViewLayout(viewAction);
        if (rvMemberGrid == null) {
            return;
        }
        boolean noAnimation = isNoAnimation();
        if (noAnimation) {
            beforeAnimateAction();
        }
        previewBackViewVisible(false);
        updateVideoViewLayoutVisible();
        changeMeetingViewModeTask(() -> {

            setSpreadCheckBoxChecked(false);
            notifyAllItemSizeChanged();
            if (flUsersGalleryContainer != null) {
                if (mEngine != null) {
                    mEngine.hideAllPanelFragment();
                }
                rvMemberGrid.post(() -> {
                    addMemberRecycleViewToParent(flUsersGalleryContainer);
                    autoEnterSelectedMeetingView();
                    if (noAnimation) {
                        afterAnimateAction(true);
                    } else {
                        motionAnimate(false);
                    }
                    rvMemberGrid.setVisibility(View.VISIBLE);
                });
            }
        });
    }
    //endregion

    //region LiveObserver： WSS事件流更新
    @Override
    public void joinMeeting(CreateMeetingInfo info) {
        super.joinMeeting(info);
        if (shareContentView != null) {
            shareContentView.joinMeeting(info);
        }
    }

    @Override
    public void leaveMeeting() {
        // Share and selection fields are cleared at once, while the adapter and list views are
        // cleared on the UI thread; queued tasks and screen share data are dropped too.
        super.leaveMeeting();
        meetingShareBean = null;
        beforeItemType = null;
        runOnUiThread(() -> {
            if (memberGridAdapter2 != null) {
                memberGridAdapter2.clearData();
            }
            if (rvMemberGrid != null) {
                rvMemberGrid.removeAllViews();
            }
        });
        clearRefreshTaskList();
        resetScreenShareData();
    }

    /**
     * Needs rvMemberGrid from initViews.
     */
    @Override
    public void doOtherInit() {
        initMemberGridRecycleView();
    }

    @Override
    public void initViews(View rootView) {
        LogUtil.d(TAG, "initViews");
        flRootView = rootView.findViewById(R.id.fl_root_view);
        enterApplyTips = rootView.findViewById(R.id.tv_apply_tips);
        enterApplyTips.setOnClickListener(view -> {
            if (mEngine != null) {
                if (mEngine.isShowFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")) {
                    EventBusHelper.getDefault().post(new SwitchPageBean(1));
                } else {
                    mEngine.showUserListFragment(1);
                }
            }
        });

        speakApplyTips = rootView.findViewById(R.id.tv_speak_apply_tips);
        speakApplyTips.setOnClickListener(view -> {
            if (mEngine != null) {
                if (mEngine.isShowFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")) {
                    EventBusHelper.getDefault().post(new SwitchPageBean(0));

                } else {
                    mEngine.showUserListFragment();
                }
            }
        });


        leftMainView = rootView.findViewById(R.id.fl_main_grid_root);
        rootMeetingView = rootView.findViewById(R.id.rl_video_meeting_root);


        flSCShareContainer = rootView.findViewById(R.id.fl_share_content_sc_container);
        shareContentView = new MeetingShareContentView(mEngine);
        shareContentView.addToContainer(flSCShareContainer);

        //左边缩进开关
        cbSpread = rootView.findViewById(R.id.iv_user_list_spread);
        llCbSpreadContainer = rootView.findViewById(R.id.ll_cb_container);
        //默认首次进入收起左边的小图等
        setSpreadCheckBoxChecked(false);

        shareContentSmallItem = rootView.findViewById(R.id.fl_share_Content_item);
        shareContentSmallItem.setOnClickListener(this);
        shareContentSmallItem.setOnLongClickListener(this);

        flUsersSpeakerContainer = rootView.findViewById(R.id.fl_user_list_container);
        flUsersGalleryContainer = rootView.findViewById(R.id.fl_meeting_gallery_container);
        flUsersGalleryContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        rvMemberGrid = rootView.findViewById(R.id.rv_member_grid);


        autoSetMemberGridListWidth();
        //用户大视频，效果：头像＋name＋视频
        bodyChildViewManager = new BodyChildViewManager(getContext(), rootMeetingView, mEngine);
        bodyChildViewManager.buildAllDefaultViews();
        bodyChildViewManager.initViews();
        bodyChildViewManager.setListener();
        lifeCycleList.add(bodyChildViewManager);
        ivShrink = rootView.findViewById(R.id.iv_quit_full_screen);//退出全屏的控件。

        ivBigVideoBack = rootView.findViewById(R.id.iv_mode_back);
        mlBodyRootView = rootView.findViewById(R.id.ml_main_grid_root);
        // Runs after mlBodyRootView is found and after cbSpread has been set unchecked, so the
        // scene starts closed.
        applyAsidePanelMotionSceneForLayoutDirection();

        tvSpeakingUserName = rootView.findViewById(R.id.speaking_user_text_view);
        llLinkDevice = rootView.findViewById(R.id.ll_link_device);
        interruptLayer = rootView.findViewById(R.id.item_interrupt_layer);

        setRootViewMargin(false);
        // When this tablet check is true the float menu is never created, so
        // padShareContentFloatMenu stays null and its null checks skip it.
        if (SystemUtil.isXiaomiTablet()) {
            return;
        }

        initSlideMenu(rootView);
    }

    /**
     * Dragging or settling collects visible users and pauses refreshes. Idle resumes them without
     * a check-state refresh, because scrolling does not change selection.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: { // 列表滑动停止
                    setAnimating(false);
                    afterAnimateAction(false);
                    Log.d(TAG, "onScrollStateChanged -> " + "SCROLL_STATE_IDLE ");
                }
                break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING: {
                    beforeAnimateAction();
                    setAnimating(true);
                    Log.d(TAG, "onScrollStateChanged -> " + (newState == RecyclerView.SCROLL_STATE_DRAGGING ? "SCROLL_STATE_DRAGGING" : "SCROLL_STATE_SETTLING"));
                }
                break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Wires click, toggle and MotionLayout listeners, then posts the initial layout mode 1101.
     */
    @Override
    public void setListener() {
        ivShrink.setOnClickListener(this);
        ivBigVideoBack.setOnClickListener(this);
        //左边列表展开
        cbSpread.setOnCheckedChangeListener(onCheckedChangeListener);

        //MotionLayout 常规动画的持续时间（以毫秒为单位）
        mlBodyRootView.setTransitionDuration(ANIMA_DURATION);

        //对MotionLayout 过渡事件添加监听器
        mlBodyRootView.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                // During the slide the list fills its parent so tiles follow the panel;
                // onTransitionCompleted restores the mode width.
                beforeAnimateAction();

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rvMemberGrid.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rvMemberGrid.setLayoutParams(layoutParams);

                setAnimating(true);
                Log.d(TAG, "onTransitionStarted startId: " + startId + ",endId：" + endId);
                // Sent through executeRefreshListTask after animating is set, so the check-state
                // refresh is meant to run after the slide.
                executeRefreshListTask(() -> {
                    refreshUserListCheckStatus();
                });
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

                Log.d(TAG, MessageBuilder2.buildMessage(startId, endId, "onTransitionChange startId: ", ",endId：", ",progress：")
                        .append(progress).toString());
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                // Restores the width, relays the web view out, then ends the pause and replays
                // queued tasks with a check-state refresh.
                Log.d(TAG, "onTransitionCompleted currentId: " + currentId);
                autoSetMemberGridListWidth();
                if (shareContentView != null) {
                    shareContentView.requestWebViewLayout();
                }
                setAnimating(false);
                afterAnimateAction(true);
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
                Log.d(TAG, "onTransitionTrigger triggerId: " + triggerId);
            }
        });

        postViewLayoutMode(1101);
    }

    @Override
    public void updateMeetingMemberList(List<CombUser> meetingUserList) {
        // Replaces the joined list: counts and hints are updated before the new data is added,
        // then the selection and sizes are recomputed using the old count.
        executeRefreshListTask(() -> {
            Log.d(TAG, "updateMeetingMemberList");
            if (meetingUserList == null || memberGridAdapter2 == null) {
                return;
            }
            final int beforeItemCount = memberGridAdapter2.getItemCount();

            updateUserListBefore(beforeItemCount);

            memberGridAdapter2.addAllData(meetingUserList, true, false);
            memberGridAdapter2.notifyDataSetChanged();
            updateUserListAfter(beforeItemCount);
        });
    }

    @Override
    public void updateMeetingUnJoinedMemberList(List<MeetingUnjoinedUser> originUnJoinUserList) {
        // Filters the unjoined users by state before adding; a null or empty list still triggers a
        // full refresh and item resize.
        executeRefreshListTask(() -> {
            if (memberGridAdapter2 == null) {
                return;
            }
            if (originUnJoinUserList != null && !originUnJoinUserList.isEmpty()) {
                //未入会成员列表
                List<MeetingUnjoinedUser> unJoinedUserList = VPUserViewModel
                        .filterUnJoinUserByState(originUnJoinUserList);

                memberGridAdapter2.addUnJoinedData(unJoinedUserList, false);


            }
            //刷新UI
            memberGridAdapter2.notifyDataSetChanged();
            rvMemberGrid.post(() -> {
                notifyAllItemSizeChanged();
            });

        });
    }

    @Override
    public void registerItemSizeChangeListener(Observer<MeetingRecycleViewTool.ObserverBean> onChanged) {
        if (this.meetingRecycleViewTool != null) {
            this.meetingRecycleViewTool.registerItemSizeChangeListener(onChanged);
        }
    }

    @Override
    public void unRegisterItemSizeChangeListener(Observer<MeetingRecycleViewTool.ObserverBean> onChanged) {
        if (this.meetingRecycleViewTool != null) {
            this.meetingRecycleViewTool.unRegisterItemSizeChangeListener(onChanged);
        }
    }

    //endregion

    @Override
    public void updateUnJoinedMember(int typeIn, MeetingUnjoinedUser meetingUnjoinedUser) {
        // A user that should no longer show is deleted; a listed user is rebound and reselected if
        // selected; an unlisted one is added.
        executeRefreshListTask(() -> {
            if (meetingUnjoinedUser == null || memberGridAdapter2 == null) {
                return;
            }

            if (!VPUserViewModel.needShow(meetingUnjoinedUser)) {
                deleteUnJoinedMember(meetingUnjoinedUser.getUniqueId());
                return;
            }

            int location = memberGridAdapter2.getItemPosition(meetingUnjoinedUser);
            if (location >= 0) {
                IRecyclerItemType findUserBean = memberGridAdapter2.getItem(location);
                memberGridAdapter2.notifyItemChanged(location);
                if (memberGridAdapter2.getSelectedItem() == findUserBean) {
                    updateSelectedItem(findUserBean);
                }
            } else {
                addUnJoinedMember(meetingUnjoinedUser);
            }

        });
    }

    @Override
    public void addUnJoinedMember(MeetingUnjoinedUser meetingUnjoinedUser) {
        // Adds a user missing from the list, or rebinds an existing one and reapplies its
        // selection; hidden users are skipped.
        executeRefreshListTask(() -> {
            if (meetingUnjoinedUser == null || memberGridAdapter2 == null) {
                return;
            }
            if (!VPUserViewModel.needShow(meetingUnjoinedUser)) {
                LogUtil.d(TAG, "addUnJoinedMember, not need show user: " + meetingUnjoinedUser.getShortName());
                return;
            }
            if (memberGridAdapter2.getItemPosition(meetingUnjoinedUser) < 0) {
                LogUtil.d(TAG, "addUnJoinedMember, add user: " + meetingUnjoinedUser.getShortName());
                memberGridAdapter2.addItem(meetingUnjoinedUser);
            } else {
                LogUtil.d(TAG, "addUnJoinedMember, update user: " + meetingUnjoinedUser.getShortName());
                memberGridAdapter2.updateItem(meetingUnjoinedUser);
                if (memberGridAdapter2.getSelectedItem() == meetingUnjoinedUser) {
                    updateSelectedItem(meetingUnjoinedUser);
                }
            }
        });
    }

    @Override
    public void updateJoinedMember(int typeIn, CombUser combUser) {
        // Finds the joined user by unique key and refreshes its tile and big views, with "wss" as
        // the refresh source.
        executeRefreshListTask(() -> {
            if (combUser == null) {
                return;
            }
            MeetingDataBase.FindUserBean findUserBean =
                    memberGridAdapter2.findCombUser(combUser.getCombUserUniqueKey());
            if (findUserBean != null) {
                notifyRefreshView(findUserBean, typeIn, new MeetingDataBase.RefreshBodyViewFrom("wss"));
            }
        });
    }

    @Override
    public void addJoinedMember(CombUser combUser) {
        // Updates in place when the user is already listed, so a repeated add never creates a
        // second tile.
        executeRefreshListTask(() -> {
            if (memberGridAdapter2 == null || getMeetingData() == null) {
                return;
            }
            if (combUser == null) {
                return;
            }
            Log.d(TAG, "updateMeetingMember: addJoinedMember , meetingUser:" + combUser.getName());

            final int beforeItemCount = memberGridAdapter2.getItemCount();

            updateUserListBefore(beforeItemCount);
            int index = memberGridAdapter2.indexOf(combUser);
            if (index >= 0) {
                // 存在，刷新代替插入。
                Log.d(TAG, "memberGridAdapter2 exist user，update it :" + combUser.getName());
                memberGridAdapter2.updateItem(combUser);
            } else {
                Log.d(TAG, "memberGridAdapter2 not exist user，add it :" + combUser.getName());
                memberGridAdapter2.addMeetingUserItem(combUser, "updateMeetingMember");
            }
            updateUserListAfter(beforeItemCount);
        });

    }


    public void updateLocalVideoStatus(int videoState) {
        // Camera status 2 shows the local video; 1, 3 and 4 hide it; any other value changes
        // nothing.
        switch (videoState) {
            case 2: {
                notifyLocalSurfaceViewChange(true);
            }
            break;
            case 1:
            case 3:
            case 4: {
                notifyLocalSurfaceViewChange(false);
            }
            break;
        }
    }

    @Override
    public int getBottomHeight() {
        // This body reserves no top or bottom height.
        return 0;
    }

    @Override
    public int getTopHeight() {
        return 0;
    }

    @Override
    public void deleteJoinedMember(String combUserUniqueKey) {
        // Removes the tile, reselects if the removed user was selected, and leaves preview when
        // one member remains.
        executeRefreshListTask(() -> {
            Log.d(TAG, "memberGridAdapter2 exist user，remove it :" + combUserUniqueKey);
            int beforeItemCount = memberGridAdapter2.getItemCount();
            updateUserListBefore(beforeItemCount);

            MeetingDataBase.FindUserBean findUserBean =
                    memberGridAdapter2.findCombUser(combUserUniqueKey);
            if (findUserBean != null && findUserBean.linkDeviceUser != null) {
                memberGridAdapter2.removeItem(findUserBean.position, "updateMeetingMember");
                deleteUserReSelectItem(findUserBean.linkDeviceUser);
            }
            //只剩一人时退出个人预览大图模式
            if (isBigUserPreView() && memberGridAdapter2.getItemCount() == 1) {
                backPreviewBigVideoView();
            }
            updateUserListAfter(beforeItemCount);
        });
    }

    //未入会删除
    @Override
    public void deleteUnJoinedMember(String data) {
        // Builds a user from the raw data only to find its position; when the deletion leaves one
        // item, that item is selected, otherwise a new selection is made only if the removed user
        // was selected.
        executeRefreshListTask(() -> {
            if (memberGridAdapter2 == null)
                return;
            MeetingUnjoinedUser deleteUser = MeetingUnjoinedUser.Companion.createFromWS(data);

            int position = memberGridAdapter2.getItemPosition(deleteUser);
            if (position != -1) {
                memberGridAdapter2.removeItem(deleteUser, "updateUnjoinMember");
                IRecyclerItemType selectItem = null;
                if (memberGridAdapter2.getItemCount() == 1) {
                    selectItem = (IRecyclerItemType) memberGridAdapter2.getData().get(0);
                } else {
                    //更新是否需要刷新用户选中效果
                    boolean deleteUserReSelectItem = deleteUserReSelectItem(deleteUser);
                    if (deleteUserReSelectItem) {
                        selectItem = memberGridAdapter2.getSelectedItem();
                    }
                }
                updateSelectedItem(selectItem);
            }
        });
    }

    @Override
    public void destroyMeeting() {
        // Clears the share view's web content on meeting teardown.
        super.destroyMeeting();
        if (shareContentView != null) {
            shareContentView.clearWebView();
        }
    }

    @Override
    public void clearWebView() {
        if (shareContentView != null) {
            shareContentView.clearWebView();
        }
        // Clears then hides the web view.
        hideWebView();
    }

    @Override
    public void hideWebView() {
        if (shareContentView != null) {
            shareContentView.hideWebView();
        }
    }

    @Override
    public void showMeetingView() {
        Log.i("MeetingBodyPadView", "showMeetingView");
        // Resets the web-open click flag whenever the member view is shown.
        getMeetingData().isClickOpenWeb = false;
        if (rootMeetingView != null) {
            rootMeetingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideMeetingView() {
        if (rootMeetingView != null) {
            rootMeetingView.setVisibility(View.GONE);
        }
    }

    public boolean isMeetingUserViewVisible() {
        // isShown also needs every ancestor to be visible, so a hidden parent makes this false.
        return rootMeetingView != null && rootMeetingView.isShown();
    }

    public boolean isLeftMainViewVisible() {
        return leftMainView != null && leftMainView.isShown();
    }

    @Override
    public void triggerDocFollow() {
        // Doc-follow, refresh and sort calls forward to the share view or adapter when present.
        if (shareContentView != null) {
            shareContentView.updateSyncState();
        }
    }

    @Override
    public void refreshDocWebView() {
        if (shareContentView != null) {
            shareContentView.refreshWebView();
        }
    }

    @Override
    public void refreshListSortWith() {
        if (memberGridAdapter2 != null) {
            memberGridAdapter2.notifyAllItemSortWith();
        }
    }

    @Override
    public void setDocFollowViewVisible(boolean isVisible) {
        if (shareContentView != null) {
            shareContentView.setDocFollowViewVisible(isVisible);
        }
        if (shareContentSmallItem != null) {
            // Redraws the small share item with the current share bean after the follow view
            // changes.
            shareContentSmallItem.updateShareType(meetingShareBean);
        }
    }

    public int getMeetingPanelContainer() {
        return R.id.fl_panel_container;
    }

    @Override
    public int getLayoutId() {
        return R.layout.meetingsdk_fragment_body_view;
    }

    public void setSpreadCheckBoxChecked(boolean isChecked) {
        // The listener is removed before setChecked so a programmatic change never slides the
        // panel. The posted part reattaches it and shows the toggle only in the mixed layout; in
        // the video and share layouts the toggle is transparent and stays detached.
        if (cbSpread != null) {
            cbSpread.setOnCheckedChangeListener(null);
            cbSpread.setChecked(isChecked);

        }
        if (llCbSpreadContainer != null) {
            llCbSpreadContainer.post(() -> {
                if (isVideoLayoutMode() || isShareContentLayoutMode()) {
                    llCbSpreadContainer.setAlpha(0f);
                    cbSpread.setOnCheckedChangeListener(null);
                } else if (isMixedLayoutMode()) {
                    llCbSpreadContainer.setAlpha(1f);
                    cbSpread.setOnCheckedChangeListener(onCheckedChangeListener);
                }
            });
        }
    }

    @Override
    public Rect getRecycleViewValidateRect() {
        // Visible grid area for item sizing. In the video layout, with contentWidth 1000,
        // asidePanelWidth 300 and padding 16, right is 684 with the panel open or 968 when closed;
        // other layouts use the full content size.
        Rect validateRect = new Rect(0,
                0,
                contentWidth,
                contentHeight);

        if (isVideoLayoutMode()) {
            if (isAsidePanelOpened()) {
                validateRect.right = contentWidth - (asidePanelWidth + padding);//减去右边侧栏
            } else {
                validateRect.right = contentWidth - (padding * 2);//左右各留padding
            }

            validateRect.bottom = contentHeight;
        }

        return validateRect;
    }

    public void addMemberRecycleViewToParent(FrameLayout viewGroup) {
        // A view can have one parent, so the list is removed from the old one first; index 0 keeps
        // it below the container's other children.
        if (rvMemberGrid.getParent() instanceof ViewGroup) {
            ViewGroup viewGroups = ((ViewGroup) rvMemberGrid.getParent());
            viewGroups.removeView(rvMemberGrid);
        }
        if (viewGroup != null) {
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.addView(rvMemberGrid, 0, generateMemberGridLayoutLayoutParams());
        }
    }

    public void openWhiteboard(@Nullable WhiteboardFragment.IWhiteboardCallback callback) {
        // Enters screen-share view first if the local user shares the screen, then adds the
        // whiteboard to the share container on the back stack, so Back removes it;
        // commitAllowingStateLoss avoids a throw after state is saved.
        if (flSCShareContainer == null) {
            return;
        }
        if (getMeetingData() != null && getMeetingData().isLocalSharingScreen()) {
            enterScreenShareView();
        }
        WhiteboardConfig config = WhiteboardConfig.Companion.inMeeting(null, null);
        WhiteboardFragment fragment = WhiteboardFragment.Companion.newInstance(config);
        if (callback != null) {
            fragment.setWhiteboardCallback(callback);
        }
        getChildFragmentManager().beginTransaction()
                .add(flSCShareContainer.getId(), fragment, "WhiteboardFragment")
                .addToBackStack("WhiteboardFragment")
                .commitAllowingStateLoss();
        LogUtil.d(TAG, "openWhiteboard: added to share content container");
    }

    public boolean isScreenShare() {
        // Screen share comes from meeting data, while document share comes from the data helper.
        return getMeetingData() != null &&
                getMeetingData().hasMeetingShareScreen();
    }

    public boolean hasMeetingDoc() {
        return DataEngine.INSTANCE.getDataHelper().isFileShareIng();
    }


    @Override
    public void notifyEvent(int status, Object data) {
        // Status 10 closes the panel in the video or share layout, 11 with isShow 1 opens it, 18
        // updates the speaking name, and 10089 shows the audio fallback toast. Exceptions are
        // printed, and the share view still receives every event.
        try {
            switch (status) {
                case 10: {
                    if (isVideoLayoutMode() || isShareContentLayoutMode()) {
                        motionAnimate(false);
                        notifyAllItemSizeChanged();
                    }
                }
                break;
                case 11: {
                    if (data instanceof HashMap) {
                        HashMap<String, Object> map = (HashMap<String, Object>) data;
                        Integer isShow = (Integer) map.get("isShow");
                        if (isShow != null && isShow == 1) {
                            motionAnimate(true);
                            notifyAllItemSizeChanged();
                        }
                    }
                }
                break;
                case 18: {
                    if (data instanceof Integer) {
                        updateMicroPhoneSpeaker((Integer) data);
                    }
                }
                break;
                case 10089: {
                    if (data instanceof NotifyToastAudioStatus) {
                        NotifyToastAudioStatus notifyToastAudioStatus = (NotifyToastAudioStatus) data;
                        showFallbackToAudioOnlyToast(notifyToastAudioStatus.getName(), notifyToastAudioStatus.isFallbackOrRecover());
                    }

                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (shareContentView != null) {
            shareContentView.notifyEvent(status, data);
        }
    }

    @Override
    public void fullScreenMeetingView(boolean toFull) {
        // Full screen removes margins, corner radius and start margin and also collapses the
        // panel; leaving restores a 6 dp radius and the padding margin.
        super.fullScreenMeetingView(toFull);
        LogUtil.d(TAG, "fullScreenMeetingView toFull: " + toFull);
        setRootViewMargin(toFull);
        runOnUiThread(() -> {
            if (toFull) {
                tvSpeakingUserName.setVisibility(View.GONE);
            }

            rootMeetingView.setRadius(toFull ? 0 : Dp2Px.convert(getContext(), 6f));

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mlBodyRootView.getLayoutParams();
            layoutParams.setMarginStart(toFull ? 0 : padding);
            mlBodyRootView.setLayoutParams(layoutParams);

            if (padShareContentFloatMenu != null) {
                padShareContentFloatMenu.refreshUI(toFull);
            }
            if (toFull) {
                hideAllPanelFragment(false);
            }
        });
    }

    public void setRootViewMargin(boolean isFullScreen) {
        // Posted so the button and margins change after the root has laid out; the margin
        // animation reads current layout params.
        Log.d(TAG, "setRootViewMargin() called with: isFullScreen = [" + isFullScreen + "]");
        if (flRootView != null) {
            flRootView.post(() -> {
                if (ivShrink != null) {
                    if (isFullScreen) {
                        ivShrink.setVisibility(View.VISIBLE);
                        ivShrink.setOnClickListener(this);
                    } else {
                        ivShrink.setVisibility(View.GONE);
                        ivShrink.setOnClickListener(null);
                    }
                }
                propertyAnimation(flRootView, isFullScreen);
            });
        }
    }

    @Override
    public void notifyLocalAudioVolumeChanged(int volume) {
        notifyLocalMicPhoneStatusChange();
    }

    @Override
    public void screenShareFullscreen(boolean isFullscreen) {
        // Fullscreen calls keep the side-panel container visible and forward to both child
        // managers; exceptions are printed.
        try {
            flUsersSpeakerContainer.setVisibility(View.VISIBLE);
            if (bodyChildViewManager != null) {
                bodyChildViewManager.screenShareFullscreen(isFullscreen);
            }
            if (shareContentView != null) {
                shareContentView.screenShareFullscreen(isFullscreen);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void videoFullscreen(boolean isFullscreen) {
        try {
            flUsersSpeakerContainer.setVisibility(View.VISIBLE);
            if (bodyChildViewManager != null) {
                bodyChildViewManager.videoFullscreen(isFullscreen);
            }
            if (shareContentView != null) {
                shareContentView.videoFullscreen(isFullscreen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void docFullscreen(boolean isFullscreen) {
        try {
            // Entering document full screen also makes the root transparent and non-clickable.
            if (isFullscreen) {
                flUsersSpeakerContainer.setVisibility(View.VISIBLE);
                rootMeetingView.setClickable(false);
                rootMeetingView.setBackgroundResource(android.R.color.transparent);
            } else {
                flUsersSpeakerContainer.setVisibility(View.VISIBLE);
            }

            if (bodyChildViewManager != null) {
                bodyChildViewManager.docFullscreen(isFullscreen);
            }
            if (shareContentView != null) {
                shareContentView.docFullscreen(isFullscreen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public boolean isFullScreen() {
        // Without an engine, for example after onDestroy, the view is never full screen.
        if (mEngine != null) {
            return mEngine.isFullScreen();
        }

        return false;
    }

    /**
     * Updates the size only when it changes. For example a 1200 by 800 gallery that becomes 1200
     * by 700 stores the new height and resizes every tile, while repeated passes at the same size
     * do nothing.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int newContentWidth = flUsersGalleryContainer.getMeasuredWidth();
            int newContentHeight = flUsersGalleryContainer.getMeasuredHeight();

            // Sizes are stored and items resized only when the width or height changes.
            if (newContentHeight != contentHeight || newContentWidth != contentWidth) {
                contentWidth = newContentWidth;
                contentHeight = newContentHeight;

                notifyAllItemSizeChanged();
            }
        }
    };


    public void initConstant() {
        // Loads pixel sizes from resources; topMargin converts the 50 dp bar height.
        padding = getResources().getDimensionPixelSize(R.dimen.meetingsdk_padding_8dp);
        asidePanelWidth = getResources().getDimensionPixelSize(R.dimen.meetingsdk_meeting_aside_panel_width);
        gridViewMarginBottom = getResources().getDimensionPixelSize(R.dimen.meetingsdk_bottom_bar_height);
        topMargin = Dp2Px.convert(getContext(), TOP_BAR_HEIGHT);
    }

    public boolean isNoAnimation() {
        // True when the toggle already shows the target state, so no transition will fire: checked
        // in the mixed layout, unchecked in the video or share layout.
        boolean result = false;

        if (isMixedLayoutMode()) {
            if (cbSpread != null && cbSpread.isChecked()) {
                result = true;
            }

        } else if (isVideoLayoutMode() || isShareContentLayoutMode()) {
            if (cbSpread != null && !cbSpread.isChecked()) {
                result = true;
            }
        }
        return result;
    }

    public void beforeAnimateAction() {
        // Records visible users before a change so afterAnimateAction can process them.
        if (subscribeVideoTool != null) {
            subscribeVideoTool.collectVisibleUser();
        }
    }

    public void notifyLocalSurfaceViewChange(boolean needShowVideoView) {
        // When the selected user is local and shown big, the local big video is shown or hidden;
        // the local tile and check states are refreshed either way, and the mixed layout also
        // refreshes info.
        final boolean mixedLayoutMode = isMixedLayoutMode();
        if (memberGridAdapter2.getSelectedItem() instanceof CombUser && (mixedLayoutMode || isBigUserPreView())) {
            CombUser selectedUser = (CombUser) memberGridAdapter2.getSelectedItem();
            if (selectedUser != null && TextUtils.equals(selectedUser.getCombUserUniqueKey(),
                    getMeetingData().getLocalUniqueId())) {
                if (needShowVideoView) {
                    showFullScreenLocalVideoIfNeed();
                } else {
                    hideFullScreenLocalVideoIfNeed();
                }
            }
            refreshUserListLocalUser();

            refreshUserListCheckStatus();
        } else {
            refreshUserListLocalUser();
            if (mixedLayoutMode) {
                if (rvMemberGrid != null) {
                    rvMemberGrid.post(this::refreshFullScreenInfo);
                }
            }
        }

    }

    @Override
    public void notifyAllItemSizeChanged() {
        // Recomputes item sizes, rebinds every tile with payload 128, and refreshes the float menu
        // for the current full-screen state.
        Log.i(TAG, "notifyAllItemSizeChanged()");
        if (meetingRecycleViewTool != null) {
            meetingRecycleViewTool.notifyAllItemSizeChanged();
        }
        if (memberGridAdapter2 != null) {
            memberGridAdapter2.notifyItemRangeChanged(0, memberGridAdapter2.getItemCount(), 128);
        }
        if (padShareContentFloatMenu != null) {
            boolean isShowPad = isFullScreen();
            padShareContentFloatMenu.refreshUI(isShowPad);
        }
    }

    public void addRefreshTask(Runnable runnable) {
        // Queues without checking animating, so the task waits for the next afterAnimateAction.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reFreshViewRunnableList != null) {
                    reFreshViewRunnableList.add(runnable);
                }
            }
        });
    }

    /**
     * 观察远端用户的刷新数据
     */
    public void remoteUserUpdateObserve() {
        // Both listeners feed notifyRemoteUserUpdate, and a detached fragment ignores them;
        // nothing is observed without the view model.
        VPUserViewModel vm = userUpdateViewModel;
        if (vm == null) {
            return;
        }

        vm.setAgoraUserRefreshListener(getViewLifecycleOwner(), new Observer<AgoraUserRefreshBean>() {
            @Override
            public void onChanged(AgoraUserRefreshBean userRefreshBean) {
                if (isDetached()) return;

                notifyRemoteUserUpdate(userRefreshBean);
            }
        });

        vm.setHighFrequencyRefreshListener(getViewLifecycleOwner(), new Observer<AgoraUserRefreshBean>() {
            @Override
            public void onChanged(AgoraUserRefreshBean userRefreshBean) {
                if (isDetached()) return;
                notifyRemoteUserUpdate(userRefreshBean);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleJumpToShareContent(JumpToShareEvent event) {
        if (event == null) {
            return;
        }
        if (isVideoLayoutMode()) {
            postViewLayoutMode(1101);
        } else if (isMixedLayoutMode()) {
            if (isSelectedUserMode()) {
                shareContentItemOnClick();
            } else if (isContentShareMode()) {
                if (shareContentView != null) {
                    shareContentView.refreshShareContent();
                }
            }
        } else if (isShareContentLayoutMode()) {
            if (shareContentView != null) {
                shareContentView.refreshShareContent();
            }
        }
    }

    @Override
    public void notifyFileDisplaySync(boolean isSync) {
        // Forwards file sync and load events to the share view.
        if (shareContentView != null) {
            shareContentView.notifyFileDisplaySync(isSync);
        }
    }

    @Override
    public void notifyFileLoaded() {
        if (shareContentView != null) {
            shareContentView.notifyFileLoaded();
        }
    }

    public boolean hasFullScreenVideoView() {
        // False when the big video view does not exist.
        BigUserVideoView userBigVideoView = getUserBigVideoView();
        if (userBigVideoView != null) {
            return userBigVideoView.hasFullScreenVideoView();
        }

        return false;
    }

    public UserIconBigView getUserAvatarView() {
        // These getters look up a child by key from the manager and return it only if it has the
        // expected type, or null otherwise.
        UserIconBigView iconBigView = null;
        if (bodyChildViewManager != null) {
            final MeetingBodyChildBaseView childView = bodyChildViewManager.getChildView(1);
            if (childView instanceof UserIconBigView) {
                iconBigView = (UserIconBigView) childView;
            }
        }
        return iconBigView;
    }

    public UserStatusBarBigView getUserStatusBarBigView() {
        UserStatusBarBigView iconBigView = null;
        if (bodyChildViewManager != null) {
            final MeetingBodyChildBaseView childView = bodyChildViewManager.getChildView(2);
            if (childView instanceof UserStatusBarBigView) {
                iconBigView = (UserStatusBarBigView) childView;
            }
        }
        return iconBigView;
    }

    public BigUserVideoView getUserBigVideoView() {
        BigUserVideoView iconBigView = null;
        if (bodyChildViewManager != null) {
            final MeetingBodyChildBaseView childView = bodyChildViewManager.getChildView(4);
            if (childView instanceof BigUserVideoView) {
                iconBigView = (BigUserVideoView) childView;
            }
        }
        return iconBigView;
    }

    @Override
    public boolean isAsidePanelOpened() {
        if (cbSpread != null) {
            return cbSpread.isChecked();
        }
        return false;
    }


    public void notifyRemoteUserUpdate(AgoraUserRefreshBean userRefreshBean) {
        // Drops null updates, update type 0 and ids below 1, then finds the tile by id and
        // refreshes it through the task queue.
        if (userRefreshBean == null ||
                userRefreshBean.updateType == 0 ||
                userRefreshBean.agoraId <= 0) {
            return;
        }
        Log.d(TAG, "update agoraUser :" + userRefreshBean.toString());
        executeRefreshListTask(() -> {
            //小图
            final MeetingDataBase.FindUserBean findBean =
                    this.memberGridAdapter2.findCombUser(userRefreshBean.agoraId);
            if (findBean != null) {
                notifyRefreshView(findBean, userRefreshBean.updateType, userRefreshBean.from);
            }
        });
    }

    public boolean isAnimating() {
        // Read by executeRefreshListTask to decide between queuing and running.
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void updateMicroPhoneSpeaker(int data) {
        // Pad devices never show the name. Elsewhere it needs the "show_speaking_user_name"
        // setting to be "on", full screen and a known user; the name then shows and a clear
        // message is sent 3 s later.
        if (tvSpeakingUserName == null) {
            return;
        }

        // 不显示名字
        if (MeetingSDKApp.getInstance().isPad()) {
            tvSpeakingUserName.setVisibility(View.GONE);
            return;
        }


        if (!"on".equals(AppUtil.getValue("show_speaking_user_name")) || !isFullScreen()) {
            tvSpeakingUserName.setVisibility(View.GONE);
            return;
        }

        if (tvSpeakingUserName == null) {
            return;
        }

        if (data >= 0 && (getMeetingData() != null)) {

            MeetingUserBase user = getMeetingData().getSourceUserWithAgoraUserID(data);

            if (user == null) return;

            String value = AppUtil.getString(R.string.meetingsdk_speaking_the);
            String text = String.format(value, user.getName());

            tvSpeakingUserName.post(new Runnable() {
                @Override
                public void run() {

                    tvSpeakingUserName.setVisibility(View.VISIBLE);
                    tvSpeakingUserName.setText(text);
                    Handler handler = mHandler;
                    if (handler != null) {
                        // Removes any earlier clear message, so each new speaker gets a full 3 s.
                        handler.removeMessages(CLEAR_SPEAKER_WHAT);
                        Message message = mHandler.obtainMessage(CLEAR_SPEAKER_WHAT);
                        mHandler.sendMessageDelayed(message, 3000L);
                    }
                }
            });

        }
    }
}
