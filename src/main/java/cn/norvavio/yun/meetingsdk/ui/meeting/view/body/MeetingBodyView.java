package cn.norvavio.yun.meetingsdk.ui.meeting.view.body;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import cn.norvavio.yun.meeting.common.data.util.MeetingRTCStatus;
import cn.norvavio.yun.meeting.common.debug.LogHelper;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.RecyclerViewAnimUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.MeetingShareBean;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.meetingupdate.AgoraUserRefreshBean;
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberGridAdapter2;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingRecycleViewTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.body.MeetingBodyViewModel;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.RecycleViewItemSizeRegister;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.BigUserVideoView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.BodyChildViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.DocFileView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.ScreenShareView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.UserIconBigView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.UserStatusBarBigView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.MeetingBodyChildBaseView;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class MeetingBodyView extends MeetingBodyBaseView implements View.OnClickListener, BaseActivityWithFragments.BackPressListener, RecycleViewItemSizeRegister {

    private static final String TAG = "MeetingBodyView";
    private RelativeLayout rlRootView;
    private GridLayoutManager gridLayoutManager;
    private FrameLayout rootMeetingView;
    private FrameLayout flWebViewContainer;
    private MeetingRecycleViewTool meetingRecycleViewTool;
    private MeetingBodyViewModel meetingBodyViewModel;
    public RecyclerView rvMemberGrid;
    /**
     * Stored by setGridTopMargin and subtracted from the root height in
     * getRecycleViewValidateRect, so item sizing follows the latest top offset even before the
     * posted margin change is applied.
     */
    private int topMargin = 0;//整个体ViewMargin
    /**
     * Read from dimension R.dimen.h in doOtherInit. It is the bottom margin of icVideoContent
     * while the share bar is hidden, and the fallback validate rectangle subtracts it from the
     * screen height.
     */
    private int gridViewMarginBottom = 0;//表格Margin
    /**
     * Set from Dp2Px.convert(context, 40) in doOtherInit and added on top of gridViewMarginBottom
     * only while the share bar is visible.
     */
    private int bottomShareBarHeight = 0;//shareBarHeight
    /**
     * Last height of rlRootView, written by the global layout listener from initViews. It stays 0
     * until the first layout pass. volatile makes each write visible to reads on other threads.
     */
    private volatile int height = 0;
    /**
     * Owns the grid data and the selected item. It is created only in doOtherInit, so most methods
     * check it for null first.
     */
    private MemberGridAdapter2 memberGridAdapter2;
    /* 共享 */
    private DocFileView docFileView;
    private BodyChildViewManager bodyChildViewManager;
    public ImageView ivQuitFullScreen;
    public View vShareMasking;
    /* 视频 */
    public View icVideoContent;
    /**
     * The single share tile shown in the grid and used as the selection during document or screen
     * share. updateMeetingShareStatus creates, mutates or clears it, and leaveMeeting nulls it.
     */
    private MeetingShareBean meetingShareBean;
    /**
     * Client callback taken from MeetingSDKApp in onCreate. It switches system UI full screen on
     * or off together with landscape changes.
     */
    private IWebMeetingCallback mCallback;

    /**
     * Checks the position against the current data before selecting. With 3 items, positions 0 to
     * 2 go through, while 3 or -1 return silently. The selection itself runs through
     * updateSelectedItem on the UI thread.
     */
    private void onMemberItemClick(View view, int position, IRecyclerItemType type) {
        if (memberGridAdapter2 == null) {
            return;
        }
        if (memberGridAdapter2.getData() == null || memberGridAdapter2.getData().isEmpty()) {
            return;
        }
        if (position > memberGridAdapter2.getData().size() - 1 || position < 0) {
            return;
        }
        final IRecyclerItemType clickItem = (IRecyclerItemType) memberGridAdapter2.getData().get(position);
        updateSelectedItem(clickItem);
    }

    /**
     * The exact class is compared, so only a MeetingUnjoinedUser instance is ignored. Joined users
     * and share tiles go on to showContentForScreen through onItemLongClickPosition.
     */
    private void onMemberItemLongClick(View view, int position, IRecyclerItemType type) {
        IRecyclerItemType clazz = (IRecyclerItemType) memberGridAdapter2.getData().get(position);
        if (clazz.getClass() == MeetingUnjoinedUser.class) {
            return;
        }
        onItemLongClickPosition(position);
    }

    /**
     * Reached from the enterApplyTips click listener set in initViews. It opens the user list with
     * argument 1, and does nothing once the engine is gone.
     */
    private void onUserListClick(View view) {
        if (mEngine == null) {
            return;
        }
        mEngine.showUserListFragment(1);
    }

    /**
     * Besides clearing the adapter data, removeAllViews detaches the grid's current child views
     * immediately instead of waiting for the next layout. leaveMeeting calls this on the UI
     * thread.
     */
    private void clearMemberGrid() {
        if (memberGridAdapter2 != null) {
            memberGridAdapter2.clearData();
        }
        if (rvMemberGrid != null) {
            rvMemberGrid.removeAllViews();
        }
    }

    /**
     * Partial rebind of one position with payload 18, so the adapter can bind only what that
     * payload selects instead of the whole tile. notifyLocalMicPhoneStatusChange posts it with the
     * local user's index.
     */
    private void refreshItemAt(int localIndex) {
        memberGridAdapter2.notifyItemRangeChanged(localIndex, 1, 18);
    }

    /**
     * Finds the grid entry by the RTC id carried in the bean. If the lookup returns null, the
     * update is dropped without a log.
     */
    private void refreshAgoraUser(AgoraUserRefreshBean agoraUserRefreshBean) {
        final MeetingDataBase.FindUserBean findUserBean = memberGridAdapter2.findCombUser(agoraUserRefreshBean.agoraId);
        if (findUserBean != null) {
            notifyRefreshView(findUserBean, agoraUserRefreshBean.updateType, agoraUserRefreshBean.from);
        }
    }

    /**
     * Audio and mic changes end in the same local tile refresh. The status value is only logged,
     * and a null status stops before any refresh.
     */
    private void onAudioStatusChanged(MeetingRTCStatus status) {
        if (status == null) {
            LogUtil.d(TAG, "audio status refresh status is null");
            return;
        }

        LogUtil.d(TAG, "audio status refresh status is" + status.getStatus());
        notifyLocalMicPhoneStatusChange();
    }

    private void onMicStatusChanged(MeetingRTCStatus status) {
        if (status == null) {
            LogUtil.d(TAG, "mic status refresh status is null");
            return;
        }

        LogUtil.d(TAG, "mic status refresh status is" + status.getStatus());
        notifyLocalMicPhoneStatusChange();
    }

    /**
     * The status object is cast to Integer for updateLocalVideoStatus, so a payload of another
     * type throws ClassCastException here.
     */
    private void onCameraStatusChanged(MeetingRTCStatus status) {
        if (status == null) {
            LogUtil.d(TAG, "camera status refresh status is null");
            return;
        }
        LogUtil.d(TAG, "camera status refresh status is" + status.getStatus());
        updateLocalVideoStatus((Integer) status.getStatus());
    }

    /**
     * Only the top margin changes; the existing bottom margin is kept. Item sizes are recomputed
     * on the next post only when the value differs, so setting the same margin twice costs no
     * resize.
     */
    private void setVideoContentTopMargin(int margin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) icVideoContent.getLayoutParams();
        boolean needNotifySize = false;
        if (layoutParams.topMargin != margin) {
            needNotifySize = true;
        }

        layoutParams.setMargins(0, margin, 0, layoutParams.bottomMargin);
        icVideoContent.setLayoutParams(layoutParams);
        if (needNotifySize) {
            icVideoContent.post(this::notifyAllItemSizeChanged);
        }
    }

    /**
     * With gridViewMarginBottom 20 and bottomShareBarHeight 120, a visible share bar gives a
     * bottom margin of 140 and a hidden one gives 20. A resize is posted only when the margin
     * actually changes.
     */
    private void updateVideoContentBottomMargin(boolean visible) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) icVideoContent.getLayoutParams();
        int bottomMargin;
        if (visible) {
            bottomMargin = gridViewMarginBottom + bottomShareBarHeight;
        } else {
            bottomMargin = gridViewMarginBottom;
        }
        boolean needNotifySize = false;
        if (layoutParams.bottomMargin != bottomMargin) {
            needNotifySize = true;
        }

        layoutParams.setMargins(0, layoutParams.topMargin, 0, bottomMargin);
        icVideoContent.setLayoutParams(layoutParams);
        if (needNotifySize) {
            icVideoContent.post(this::notifyAllItemSizeChanged);
        }
    }

    /**
     * Locates the tile by combined unique key and refreshes it with the source tagged "wss". A
     * user that isn't in the grid is skipped.
     */
    private void onJoinedUserUpdated(CombUser meetingUser, int updateType) {
        if (meetingUser == null) {
            return;
        }
        if (memberGridAdapter2 != null) {
            final MeetingDataBase.FindUserBean findUserBean = memberGridAdapter2.findCombUser(meetingUser.getCombUserUniqueKey());
            if (findUserBean != null) {
                notifyRefreshView(findUserBean, updateType, new MeetingDataBase.RefreshBodyViewFrom("wss"));
            }
        }
    }

    /**
     * The old count is read before adding, so updateUserListAfter can compare it with the new
     * adapter count, for example when the total crosses 20. A full notifyDataSetChanged follows
     * because many positions may have moved.
     */
    private void addMemberListItems(List<MeetingUserBase> list) {
        Log.d(TAG, "updateMeetingMemberList");
        if (list == null) {
            return;
        }
        if (memberGridAdapter2 == null) {
            return;
        }
        int oldCount = memberGridAdapter2.getItemCount();
        updateUserListBefore(oldCount);

        memberGridAdapter2.addAllData(list, true, false);
        memberGridAdapter2.notifyDataSetChanged();

        updateUserListAfter(oldCount);
    }

    /**
     * For a CombUser the order matters: linked-device streams are handled first, then view mode
     * 1002 is posted, then the big video, full-screen info and network bar are refreshed for that
     * user. A share tile posts 1006 for share type 1 and 1007 for type 2. Any other share type
     * still becomes the selection but posts no mode.
     */
    private void _updateSelectedItemInner(@NonNull IRecyclerItemType selectedItem) {
        if (selectedItem == null) {//主动置为null
            memberGridAdapter2.setSelectedItem(null);
            return;
        }
        if (mEngine == null) {
            return;
        }
        memberGridAdapter2.setSelectedItem(selectedItem);

        if (selectedItem instanceof CombUser){
            CombUser userData = (CombUser) selectedItem;
            // Calls muteUserRemoteVideoStream with false for each linked device id before the mode
            // switch.
            muteLinkDeviceVideoStream(userData);
            postSelectedEnterViewMode(1002);
            updateSelectedUserVideoView(userData);
            refreshFullScreenInfo();
            refreshSelectedUserNetStatus(userData);
        } else if (selectedItem instanceof MeetingShareBean) {
            int shareType = ((MeetingShareBean) selectedItem).meetingShareType;
            if (shareType == 1) {
                postSelectedEnterViewMode(1006);
            } else if (shareType == 2) {
                postSelectedEnterViewMode(1007);
            }
        } else if (selectedItem instanceof MeetingUnjoinedUser) {
            // The big placeholder view is filled before mode 1004 is posted, so the unjoined view
            // already has its user when it opens.
            MeetingUnjoinedUser unJoinedUser = (MeetingUnjoinedUser) selectedItem;
            if (bodyChildViewManager != null) {
                bodyChildViewManager.enterUnJoinMemberBigView(unJoinedUser);
            }
            postSelectedEnterViewMode(1004);
        }
    }

    /**
     * Even with a null or empty list the adapter is notified and item sizes are recomputed after
     * the next frame, so a call with nothing to add still refreshes the grid layout.
     */
    private void addUnJoinedMemberItems(List<MeetingUnjoinedUser> list) {
        if (memberGridAdapter2 == null) {
            return;
        }
        if (list != null && !list.isEmpty()) {
            memberGridAdapter2.addUnJoinedData(list, false);
        }
        memberGridAdapter2.notifyDataSetChanged();
        rvMemberGrid.post(() -> notifyAllItemSizeChanged());
    }

    /**
     * updateUserListBefore calls this only when the grid already had items, so the first fill of
     * the grid shows no join tip.
     */
    private void analyseNewJoinedMember(List<CombUser> newList) {
        if (!getMeetingData().isJoinMeetingHint()) {
            LogUtil.i(TAG, "as been set to false, No reminder for joining");
            return;
        }
        // The current adapter items are copied first, so the tip compares the grid as it was with
        // the new list taken from meeting data.
        List<IRecyclerItemType> oldList = new ArrayList<>();
        if (memberGridAdapter2.getData() != null) {
            oldList.addAll(memberGridAdapter2.getData());
        }

        String toastTip = MeetingBusinessUtil.getNewJoinMemberToastContent(oldList, newList);

        if (mEngine != null) {
            mEngine.showEnterTip(toastTip);
        }
    }

    /**
     * Only portrait is handled. The grid is reset to MATCH_PARENT in both directions and item
     * sizes are recomputed 100 ms later, after the new layout has had time to settle. Landscape
     * leaves the layout params untouched.
     */
    private void autoSetMemberGridListWidth() {
        Log.i(TAG, "autoSetMemberGridListWidth()");
        if (rvMemberGrid == null) {
            return;
        }
        boolean isLand = AppUtil.isLand(getContext());
        if (!isLand) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rvMemberGrid.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rvMemberGrid.setLayoutParams(layoutParams);
            rvMemberGrid.postDelayed(() -> notifyAllItemSizeChanged(), 100);
        }
    }

    /**
     * getItemPosition returns -1 when the placeholder isn't in the grid, and then nothing happens.
     * If the changed item is the current selection, the selection path is run again so the big
     * view shows the new data.
     */
    private void updateUnJoinedUserItem(MeetingUnjoinedUser unJoinedUser) {
        if (memberGridAdapter2 == null) {
            return;
        }
        int itemIndex = memberGridAdapter2.getItemPosition(unJoinedUser);
        if (itemIndex != -1) {
            IRecyclerItemType recycleItem = memberGridAdapter2.getItem(itemIndex);
            memberGridAdapter2.notifyItemChanged(itemIndex);

            if (memberGridAdapter2.getSelectedItem() == recycleItem) { //若之前选中为该item点
                updateSelectedItem(recycleItem);
            }
        }
    }

    /**
     * Child views are fetched by slot from BodyChildViewManager and type-checked. The four getters
     * below read slot 3 for screen share, 1 for the avatar, 4 for the big video and 2 for the
     * status bar. Each returns null when the manager was released in onDestroy or the slot holds
     * another type.
     */
    private ScreenShareView getScreenShareView() {
        if (bodyChildViewManager != null) {
            final MeetingBodyChildBaseView meetingBodyChildBaseView = bodyChildViewManager.getChildView(3);
            if (meetingBodyChildBaseView instanceof ScreenShareView) {
                return (ScreenShareView) meetingBodyChildBaseView;
            }
        }
        return null;
    }

    private UserIconBigView getUserAvatarView() {
        if (bodyChildViewManager != null) {
            final MeetingBodyChildBaseView view = bodyChildViewManager.getChildView(1);
            if (view instanceof UserIconBigView) {
                return (UserIconBigView) view;
            }
        }
        return null;
    }

    private BigUserVideoView getUserBigVideoView() {
        if (bodyChildViewManager != null) {
            final MeetingBodyChildBaseView view = bodyChildViewManager.getChildView(4);
            if (view instanceof BigUserVideoView) {
                return (BigUserVideoView) view;
            }
        }
        return null;
    }

    private UserStatusBarBigView getUserStatusBarBigView() {
        if (bodyChildViewManager != null) {
            final MeetingBodyChildBaseView view = bodyChildViewManager.getChildView(2);
            if (view instanceof UserStatusBarBigView) {
                return (UserStatusBarBigView) view;
            }
        }
        return null;
    }

    /**
     * Full-screen video is left only when the engine reports full screen, but the big video view
     * is removed in every case.
     */
    private void hideFullScreenLocalVideoIfNeed() {
        if (isFullScreen()) {
            mEngine.videoFullscreen(false);
        }
        removeVideoView();
    }

    /**
     * The factory runs only when this fragment has no MeetingRecycleViewTool yet. It passes the
     * fragment, its view lifecycle owner and the new adapter. getViewLifecycleOwner needs a
     * created view, so this has to run after the view exists.
     */
    private void initMemberGridRecycleView() {
        memberGridAdapter2 = new MemberGridAdapter2(mEngine, 1);
        // setHasStableIds must come before rvMemberGrid.setAdapter, because RecyclerView.Adapter
        // throws IllegalStateException when it is called once observers are registered.
        memberGridAdapter2.setHasStableIds(true);
        memberGridAdapter2.setRecycleViewRegister(this);
        meetingRecycleViewTool = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new MeetingRecycleViewTool(MeetingBodyView.this, getViewLifecycleOwner(), memberGridAdapter2);
            }
        }).get(MeetingRecycleViewTool.class);

        // The layout manager and the item decoration both come from the tool, so span logic and
        // spacing stay in one place.
        gridLayoutManager = meetingRecycleViewTool.createLayoutManager(getActivity());
        rvMemberGrid.setLayoutManager(gridLayoutManager);
        // Keeps up to four off-screen tiles attached, so short scrolls can reuse them without a
        // full rebind.
        rvMemberGrid.setItemViewCacheSize(4);
        rvMemberGrid.setAdapter(memberGridAdapter2);
        rvMemberGrid.setItemAnimator(null); // 避免画面闪动
        rvMemberGrid.addItemDecoration(meetingRecycleViewTool.createItemDecoration(getContext())); //分割线
        RecyclerViewAnimUtil.closeDefaultAnimator(rvMemberGrid);
        // Click and long-click are routed to the private handlers above, which re-read the item
        // from the adapter data by position.
        memberGridAdapter2.setOnItemClickLitener((view, position, iRecyclerItemType) -> onMemberItemClick(view, position, iRecyclerItemType));
        memberGridAdapter2.setOnItemLongClickListener(((view, position, iRecyclerItemType) -> onMemberItemLongClick(view, position, iRecyclerItemType)));
    }

    /**
     * The local index is read now and the tile refresh is posted to the next frame. Full-screen
     * info is refreshed at once, even when the local user has no tile.
     */
    private void notifyLocalMicPhoneStatusChange() {
        if (memberGridAdapter2 != null) {
            final int localIndex = memberGridAdapter2.findLocalCombUserPosition();
            // 防空指针
            if (localIndex != -1 && memberGridAdapter2.getItemCount() > 0) {
                rvMemberGrid.post(() -> {
                    refreshItemAt(localIndex);
                });
            }
        }
        refreshFullScreenInfo();
    }

    /**
     * The engine steps are tried only in full screen: the meeting view is shown again and doc full
     * screen is turned off. The big video view is removed in every case.
     */
    private void onClickDocExit() {
        if (isFullScreen()) {
            if (mEngine != null) {
                mEngine.showMeetingView();
                mEngine.docFullscreen(false);
            }
        }
        removeVideoView();
    }

    /**
     * Document share takes precedence over screen share. While the share view's loading indicator
     * is visible, screen-share full screen is refused and a debug toast is shown instead.
     */
    private void onClickShareMasking() {
        if (hasMeetingDoc()) {
            mEngine.docFullscreen(true);
        } else if (isScreenShare()) {
            if (!isScreenShareViewLoading()) {
                mEngine.screenShareFullscreen(true);
            } else {
                showDebugToast("共享屏幕视频首帧未到来");
            }
        }
    }

    /**
     * Needs both the engine and its meeting view model. The item is read straight from the adapter
     * data at the given position.
     */
    private void onItemLongClickPosition(int position) {
        if (mEngine == null || mEngine.getMeetingVM() == null) {
            return;
        }
        mEngine.showContentForScreen((IRecyclerItemType) memberGridAdapter2.getData().get(position), getContext());
    }

    /**
     * Mode 1001 is posted only when the body is not already in grid mode, so repeated calls don't
     * post it again.
     */
    private void postEnterGridViewMode() {
        if (!isGridViewMode()) {
            postSelectedEnterViewMode(1001);
        }
    }

    /**
     * updateUserListBefore and updateUserListAfter bracket the change with the count taken
     * beforehand. A user already in the grid gets a sorted in-place update with payload
     * Integer.MAX_VALUE, and a new user is inserted by the adapter.
     */
    private void addJoinedMemberItem(CombUser meetingUser) {
        if (memberGridAdapter2 == null || getMeetingData() == null)
            return;
        if (meetingUser == null) {
            return;
        }
        Log.d(TAG, "updateMeetingMember: addJoinedMember meetingUser:" + meetingUser.getName());
        final int oldItemCount = memberGridAdapter2.getItemCount();
        updateUserListBefore(oldItemCount);//若在grid 刷新grid
        final int itemIndex = memberGridAdapter2.indexOf(meetingUser);
        if (itemIndex >= 0) {
            Log.d(TAG, "memberGridAdapter2 exist user，update it :" + meetingUser.getName());
            memberGridAdapter2.notifyItemChangedSortWith(itemIndex, Integer.MAX_VALUE); //更新
        } else {
            Log.d(TAG, "memberGridAdapter2 not exist user，add it :" + meetingUser.getName());
            memberGridAdapter2.addMeetingUserItem(meetingUser, "updateMeetingMember");
        }

        updateUserListAfter(oldItemCount);

    }

    /**
     * Acts only when the selection is a joined CombUser. Share tiles, placeholders and an empty
     * selection are ignored.
     */
    private void refreshFullScreenInfo() {
        Log.i(TAG, "refreshFullScreenInfo");
        if (memberGridAdapter2 == null) {
            return;
        }
        IRecyclerItemType localItem = memberGridAdapter2.getSelectedItem();
        if (localItem instanceof CombUser) {
            updateSelectedUserFullscreenView((CombUser) localItem);
        }
    }

    /**
     * agoraUid stays -1 when the user or its camera user is missing. BigUserVideoView then decides
     * whether the selected user's full-screen video needs rebuilding, and the full-screen handler
     * is reset afterwards.
     */
    private void refreshFullScreenVideoIfNeed(CombUser localUser) {
        int agoraUid = -1;
        if (localUser != null && localUser.getCameraUser() != null) {
            agoraUid = localUser.getCameraUser().getAgoraUserId();
        }
        Log.d(TAG, "updateSelectUserBigVideo() called with: agoraUid = [" + agoraUid + "]");
        if (memberGridAdapter2 == null) {
            return;
        }
        IRecyclerItemType localItem = memberGridAdapter2.getSelectedItem();
        if (!(localItem instanceof CombUser)) {
            return;
        }
        CombUser selectedUser = (CombUser) localItem;
        BigUserVideoView bigUserVideoView = getUserBigVideoView();
        if (bigUserVideoView != null) {
            bigUserVideoView.refreshFullScreenVideoIfNeed(agoraUid, selectedUser);
        }
        updateSelectedUserFullscreenView(selectedUser);
        if (mEngine != null) {
            mEngine.resetFullScreenHandler();//重置全屏处理器
        }
    }

    /**
     * Each bit of updateType is tested separately. For 0x405 (1 + 4 + 0x400), bit 1 refreshes the
     * full-screen video and bits 4 and 0x400 trigger a single info refresh, because the three
     * checks share one if. Bit 8 is clear, so the network bar is left alone.
     */
    private void refreshFullView(MeetingDataBase.FindUserBean findUserBean, int updateType) {
        LogUtil.d(TAG, "refreshFullView | type = " + LogHelper.INSTANCE.getRefreshType(updateType));
        if ((updateType & 1) != 0) {
            refreshFullScreenVideoIfNeed(findUserBean.linkDeviceUser);
        }

        if ((updateType & 2) != 0 ||
                (updateType & 0x400) != 0 ||
                (updateType & 4) != 0) {
            refreshFullScreenInfo();
        }

        if ((updateType & 8) != 0) {
            refreshSelectedUserNetStatus(findUserBean.linkDeviceUser);
        }
    }

    /**
     * Local media changes go to the view model first. Only bit 4 also refreshes full-screen info
     * and rebinds the local tile with payload 4.
     */
    private void refreshLocalUserView(MeetingDataBase.FindUserBean findUserBean, int updateType) {
        LogUtil.d(TAG, "refreshLocalUserView | type = " + LogHelper.INSTANCE.getRefreshType(updateType));
        if (meetingBodyViewModel != null) {
            meetingBodyViewModel.notifyLocalUserMediaStatusChanged(findUserBean, updateType);
        }

        if ((updateType & 4) != 0) {
            refreshFullScreenInfo();
            if (memberGridAdapter2 != null) {
                memberGridAdapter2.notifyItemRangeChanged(findUserBean.position, 1, 4);
            }
        }
    }

    /**
     * Bit 1 causes a sorted update plus a rebind of all tiles. For 0x801, the 0x800 mask passes
     * through and refreshUserListCheckStatus sends 128 | 2048 = 2176. Other types rebind only this
     * position with the raw updateType as payload. The full-screen views are refreshed in both
     * cases.
     */
    private void refreshRemoteUserView(MeetingDataBase.FindUserBean findUserBean, int updateType) {
        LogUtil.d(TAG, "refreshRemoteUserView | type = " + LogHelper.INSTANCE.getRefreshType(updateType));
        if ((updateType & 1) != 0) {
            memberGridAdapter2.notifyItemChangedSortWith(findUserBean.position, updateType); //带排序
            int mask = (updateType & 0x800);
            refreshUserListCheckStatus(mask);
        } else {
            memberGridAdapter2.notifyItemChanged(findUserBean.position, updateType);
        }
        //要刷新全屏数据
        refreshFullView(findUserBean, updateType);
    }

    /**
     * Acts only when the refreshed user is the selected CombUser. A null refreshUser is ignored.
     * The status text depends on whether the network state user
     * is the local user.
     */
    private void refreshSelectedUserNetStatus(CombUser refreshUser) {
        if (memberGridAdapter2 == null) {
            return;
        }
        if (getMeetingData() == null) {
            return;
        }
        // Only a joined selection can show a network bar. When the selection is a share tile or a
        // placeholder, nothing is refreshed.
        IRecyclerItemType selectedItem = memberGridAdapter2.getSelectedItem();
        if (selectedItem instanceof CombUser) {
            CombUser selectedCombUser = (CombUser) selectedItem;
            if (refreshUser != null && selectedCombUser.getCombUserUniqueKey() == refreshUser.getCombUserUniqueKey()) { //相同user
                MeetingUserBean meetingUser = selectedCombUser.getNetworkStateUser();
                int state = meetingUser.getNetworkState();
                int netStatueLevelResId = MeetingBusinessUtil.getNetworkStatusLevelResId(state, hasFullScreenVideoView());
                String netStateText = MeetingBusinessUtil.getNetworkStatusLevelTxt(state, TextUtils.equals(getMeetingData().getLocalUserId(), meetingUser.getUserId()));
                UserStatusBarBigView childView = getUserStatusBarBigView();
                if (childView != null) {
                    childView.refreshSelectedUserNetStatus(netStatueLevelResId, netStateText);
                }
            }
        }

    }

    /**
     * The payload always has 128 set, and a positive mask is ORed in. For example, 6144 gives 6272
     * and 2048 gives 2176. The -1 used by notifyAllItemSizeChanged and a zero mask both fail the >
     * 0 test, so the payload stays 128. Every item in the grid is rebound with it.
     */
    private void refreshUserListCheckStatus(int mask) {
        int payloads = 128;
        if (mask > 0) {
            payloads |= mask;
        }

        // A local copy keeps the null check and the two calls on the same adapter instance.
        MemberGridAdapter2 tempAdapter = memberGridAdapter2;
        if (tempAdapter != null) {
            tempAdapter.notifyItemRangeChanged(0, tempAdapter.getItemCount(), payloads);
        }
    }

    private void refreshUnJoinedUserItem(MeetingUnjoinedUser unJoinedUser) {
        if (unJoinedUser != null && memberGridAdapter2 != null) {
            int itemIndex = memberGridAdapter2.getItemPosition(unJoinedUser);

            if (itemIndex != -1) {
                IRecyclerItemType recycleItem = memberGridAdapter2.getItem(itemIndex);
                memberGridAdapter2.notifyItemChanged(itemIndex);

                if (memberGridAdapter2.getSelectedItem() == recycleItem) { //若之前选中为该item点
                    updateSelectedItem(recycleItem);
                }
            }
        }
    }

    /**
     * True makes the root unclickable and transparent, and also tells the child manager. False
     * only restores background R.color.z; clickability and the child views are left as they were.
     */
    private void setRootBackgroundTransparent(boolean isTransparent) {
        if (isTransparent) {
            if (rootMeetingView != null) {
                rootMeetingView.setClickable(false);
                rootMeetingView.setBackgroundResource(android.R.color.transparent);
            }
            if (null != bodyChildViewManager) {
                bodyChildViewManager.setRootBackgroundTransparent(isTransparent);
            }
        } else {
            if (rootMeetingView != null) {
                rootMeetingView.setBackgroundResource(R.color.z);
            }
        }
    }

    /**
     * Shows the local big video, then resets the engine's full-screen handler, then refreshes the
     * full-screen info so the labels match the view now shown.
     */
    private void showFullScreenLocalVideoIfNeed() {
        BigUserVideoView bigUserVideoView = getUserBigVideoView();
        if (bigUserVideoView != null) {
            bigUserVideoView.showFullScreenLocalVideoIfNeed();
        }

        if (mEngine != null) {
            mEngine.resetFullScreenHandler();//重置全屏处理器
        }
        refreshFullScreenInfo();

    }

    /**
     * The tile is removed only when the lookup finds a user with a linked device user. If that
     * user was selected, deleteUserReSelectItem makes the adapter pick its default item. The old
     * count frames the change as in the add path.
     */
    private void removeJoinedMemberItem(long userId) {
        Log.d(TAG, "memberGridAdapter2 exist user，remove it :" + userId);
        if (memberGridAdapter2 == null || getMeetingData() == null)
            return;
        final int oldItemCount = memberGridAdapter2.getItemCount();
        updateUserListBefore(oldItemCount);//若在grid 刷新grid
        MeetingDataBase.FindUserBean findUserBean = memberGridAdapter2.findCombUser(userId);
        if (findUserBean != null && findUserBean.linkDeviceUser != null) {
            memberGridAdapter2.removeItem(findUserBean.position, "updateMeetingMember");
            deleteUserReSelectItem(findUserBean.linkDeviceUser);
        }

        updateUserListAfter(oldItemCount);
    }

    /**
     * Share start creates the tile or updates its type and speaker in place, so the same object
     * stays in the grid and in the selection. Share stop clears it only when both the type and the
     * speaker match by reference. For example, with a document share (type 1) active, a
     * screen-share stop (type 2) returns and keeps the tile. Updates are synchronized on the
     * MeetingShareBean class object.
     */
    private void updateMeetingShareStatus(boolean canUse, int shareType) {
        if (getMeetingData() == null) {
            return;
        }
        MeetingUserBean meetingUser = null;
        if (getMeetingData().getMeetingSpeaker() != null) {
            meetingUser = getMeetingData().getMeetingSpeaker();
        }

        synchronized (MeetingShareBean.class) {
            if (canUse) {
                if (meetingShareBean == null) {
                    meetingShareBean = new MeetingShareBean(meetingUser, shareType);
                } else {
                    if (meetingShareBean.meetingShareType != shareType) { // 分享类型改变
                        meetingShareBean.meetingShareType = shareType;
                    }

                    if (meetingShareBean.meetingUser != meetingUser) { // 分享者改变
                        meetingShareBean.meetingUser = meetingUser;
                    }
                }
            } else {
                if (meetingShareBean == null) { // 已经为空, 不要再去通知
                    return;
                }
                if (meetingShareBean.meetingShareType != shareType) { // 非相同类型关闭的共享, 不做处理
                    return;
                }
                if (meetingShareBean.meetingUser != meetingUser) { // 非相同分享者关闭共享, 不做处理
                    return;
                }
                meetingShareBean = null;
            }
        }
    }

    private void updateMemberGridVisible(int visibility) {
        LogUtil.i(TAG, "更新成员可见性：" + visibility);
    }

    /**
     * The selection runs through ThreadManager's UI runner, so the grid and child views are
     * touched on the UI thread whichever thread the caller is on.
     */
    private void updateSelectedItem(@NonNull IRecyclerItemType selectedItem) {
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                _updateSelectedItemInner(selectedItem);
            }
        });
    }

    private void updateSelectedUserVideoView(CombUser userData) {
        BigUserVideoView bigUserVideoView = getUserBigVideoView();
        if (bigUserVideoView != null) {
            bigUserVideoView.updateSelectedUserVideoView(userData);
        }
    }

    /**
     * Runs in this order: post an item resize, rebind all tiles with payload 6272, choose the
     * visible view from the old count, reset the full-screen handler and host panel, then check
     * the 20-member threshold against the new adapter count.
     */
    private void updateUserListAfter(int oldItemCount) {

        rvMemberGrid.post(() -> {
            notifyAllItemSizeChanged();
        });
        refreshUserListCheckStatus(6144);// 刷新选中状态
        updateCurrentMeetingShowView(oldItemCount);
        if (mEngine != null) {
            mEngine.resetFullScreenHandler();//重置全屏处理器
            mEngine.updateHostChangePanel();// 切换主持人面板
        }
        ShowOverMemberNumControlPanel(oldItemCount, memberGridAdapter2.getItemCount());//显示会议总人数超过20人时的主席控制面板，第一次突破20人时弹出一次
    }

    /**
     * The member count shown comes from the meeting's combined user list, not from the adapter,
     * and the adapter is given the current meeting data before the join tip is computed.
     */
    private void updateUserListBefore(int oldItemCount) {
        List<CombUser> renewList = null;
        if (getMeetingData() != null) {
            renewList = getMeetingData().getCombineUserList();
        }
        if (mEngine != null && renewList != null) {
            mEngine.updateMemberCountView(oldItemCount, renewList.size());//若在grid 刷新grid
        }
        updateMemberGridOtherInfo();
        if (oldItemCount != 0) {
            analyseNewJoinedMember(renewList);//成员加入提示
        }
    }

    /**
     * The id is wrapped with MeetingUnjoinedUser.Companion.createFromWS so the adapter can find
     * the matching placeholder. When one item remains, it becomes the selection. Otherwise, if the
     * removed placeholder was selected, the adapter picks its default and grid mode is posted.
     */
    private void removeUnJoinedMemberItem(long userId) {
        if (memberGridAdapter2 == null)
            return;
        MeetingUnjoinedUser unJoinItem = MeetingUnjoinedUser.Companion.createFromWS(userId);
        int itemIndex = memberGridAdapter2.getItemPosition(unJoinItem);
        if (itemIndex != -1) {
            memberGridAdapter2.removeItem(unJoinItem, "updateUnjoinMember");
            if (memberGridAdapter2.getItemCount() == 1) {
                updateSelectedItem((IRecyclerItemType) memberGridAdapter2.getData().get(0));
            } else {
                if (deleteUserReSelectItem(unJoinItem)) {
                    if (mEngine != null) {
                        postEnterGridViewMode();
                    }
                }
            }
        }

    }

    /**
     * True hides the mask (the doc full-screen case in docFullscreen). False shows it with
     * background R.color.k.
     */
    private void setShareMaskingVisible(boolean visible) {
        if (visible) {
            vShareMasking.setVisibility(View.GONE);
        } else {
            vShareMasking.setVisibility(View.VISIBLE);
            vShareMasking.setBackgroundResource(R.color.k);
        }
    }

    @Override
    public void handleEvent(String name, Map<String, Object> data) {

    }

    /**
     * Hosts only, and only when the count crosses the threshold upward. Old 19 to new 20 shows the
     * panel; old 20 to 21, or 25 to 18, does not.
     */
    public void ShowOverMemberNumControlPanel(int oldItemCount, int newItemCount) {

        //当前不是主持人，也不显示面板
        if (!getMeetingData().isHost()) {
            return;
        }

        if (oldItemCount < 20 && newItemCount >= 20) {
            mEngine.ShowOverMemberNumControlPanel(null);
        }

    }

    /**
     * Opening a file runs in this order: load the file, update the share tile as type 1, select
     * it, reset the screen-share data. Closing dismisses the permission panel by class name,
     * clears the web view, and returns to grid mode only when no screen share is running.
     */
    public void _fileShareSwitchStatusInner(boolean open, MeetingFileBus.MeetingFile meetingFile) {
        LogUtil.i(TAG, "文档fileShareSwitchStatus：" + open);
        if (open) {
            openDocFile(meetingFile);
            updateMeetingShareStatus(true, 1);  //更新参会人员共享状态
            // updateMeetingShareStatus has already run synchronously, so the tile selected here is
            // the one just created or updated. If meeting data was null, the tile remains null and
            // selecting it clears the selection.
            updateSelectedItem(meetingShareBean);
            resetScreenShareData();
        } else {
            updateMeetingShareStatus(false, 1);  //更新参会人员共享状态
            if (mEngine != null) {
                mEngine.dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionPanel");
            }
            clearWebView();
            if (!isScreenShare()) { //是否有共享屏幕
                postEnterGridViewMode();
            }

        }
    }

    /**
     * Closing resets the screen-share view first. Unless a document share is still running, it
     * also hides the share status bar, restores the root background and goes back to grid mode.
     * The tile is cleared only if it was a type-2 share from the current speaker.
     */
    public void _screenShareSwitchStatusInner(boolean open) {
        Log.d(TAG, "screenShareSwitchStatus on：" + open);
        if (open) {
            showDebugToast("进入共享屏幕");
            LogUtil.i(TAG, "进入共享屏幕");
            if (mEngine != null) {
                mEngine.resetFullScreenHandler();
                //底部菜单栏增加一个关闭共享按钮；
                mEngine.showShareStatusBar(true);
                mEngine.dismissSharePanel(); // 共享屏幕开始后,shareMenuPanel不需要显示了
            }
            updateMeetingShareStatus(true, 2);  //更新参会人员共享状态
            updateSelectedItem(meetingShareBean);
        } else {
            showDebugToast("退出共享屏幕");
            LogUtil.i(TAG, "退出共享屏幕");
            resetScreenShareData(); //重置平板共享界面的数据
            if (!hasMeetingDoc()) {
                if (mEngine != null) {
                    mEngine.showShareStatusBar(false);  //底部菜单栏减去一个关闭共享按钮
                    setRootBackgroundTransparent(false);
                }
            }
            // 更新参会人员共享状态
            updateMeetingShareStatus(false, 2);
            if (!hasMeetingDoc()) {
                postEnterGridViewMode();
            }
        }
    }

    @Override
    public void addJoinedMember(CombUser meetingUser) {
        // Each member entry point below only hops to the UI thread and delegates.
        // addUnJoinedMember refreshes a placeholder that is already in the grid and does not
        // insert one.
        runOnUiThread(() -> addJoinedMemberItem(meetingUser));
    }

    @Override
    public void addUnJoinedMember(MeetingUnjoinedUser unJoinedUser) {
        runOnUiThread(() -> refreshUnJoinedUserItem(unJoinedUser));
    }

    @Override
    public void clearWebView() {
        if (docFileView != null) {
            docFileView.clearCache();
        }
        hideWebView();
    }

    @Override
    public void deleteJoinedMember(long userId) {
        runOnUiThread(() -> removeJoinedMemberItem(userId));
    }

    @Override
    public void deleteUnJoinedMember(long userIndex) {
        runOnUiThread(() -> removeUnJoinedMemberItem(userIndex));
    }

    /**
     * Compares by unique key only when both items are joined users, or both are placeholders.
     * Mixed kinds and share tiles return false. A true result means the adapter has already
     * selected its default item.
     */
    public boolean deleteUserReSelectItem(IRecyclerItemType itemType) {
        IRecyclerItemType selectedItem = memberGridAdapter2.getSelectedItem();

        if (selectedItem instanceof MeetingUnjoinedUser && itemType instanceof MeetingUnjoinedUser) {
            MeetingUnjoinedUser currentUser = (MeetingUnjoinedUser) itemType;
            MeetingUnjoinedUser selectedUser = (MeetingUnjoinedUser) selectedItem;

            if (currentUser.getCombUserUniqueKey() == selectedUser.getCombUserUniqueKey()) {
                memberGridAdapter2.autoSelectDefaultItem();
                return true;
            }
        } else if (selectedItem instanceof CombUser && itemType instanceof CombUser) {
            CombUser currentUser = (CombUser) itemType;
            CombUser selectedUser = (CombUser) selectedItem;
            if (currentUser.getCombUserUniqueKey() == selectedUser.getCombUserUniqueKey()) {
                memberGridAdapter2.autoSelectDefaultItem();
                return true;
            }
        }
        return false;
    }

    //会议结束销毁
    @Override
    public void destroyMeeting() {
        // After the base teardown, the document view's content is cleared so a later meeting
        // doesn't start with the old document.
        super.destroyMeeting();
        if (docFileView != null) {
            docFileView.clearView();
        }
    }

    /**
     * Checks in order: a visible big video, grid mode (do nothing), selected-user mode, then the
     * share tile with document before screen share. Screen share goes full screen only after its
     * first frame has hidden the loading view.
     */
    @Override
    public void doFullscreenHandler() {
        if (mEngine == null) {
            return;
        }
        if (getUserBigVideoView() != null && getUserBigVideoView().isVisible()) {
            mEngine.videoFullscreen(true);
            return;
        }
        if (isGridViewMode()) {
            return;
        }
        if (isSelectedUserMode()) {
            mEngine.videoFullscreen(true);
            return;
        }
        if (meetingShareBean != null) {
            if (hasMeetingDoc()) {
                mEngine.docFullscreen(true);
            } else if (isScreenShare()) {
                if (!isScreenShareViewLoading())
                    mEngine.screenShareFullscreen(true);
            }
        }

    }

    @Override
    public void doOtherInit() {
        initMemberGridRecycleView();
        // The margin values are read after the grid is set up. They are used when
        // updateVideoContentBottomMargin runs.
        gridViewMarginBottom = (int) getResources().getDimension(R.dimen.h);
        bottomShareBarHeight = Dp2Px.convert(getContext(), 40);
    }

    /**
     * The mask change is posted, so it applies after the current frame. The root stays transparent
     * in both directions. Any exception, such as a NullPointerException while the views are not
     * bound yet, is printed and swallowed.
     */
    @Override
    public void docFullscreen(boolean open) {
        try {
            icVideoContent.setVisibility(View.GONE);
            rvMemberGrid.setVisibility(View.GONE);

            vShareMasking.post(() -> setShareMaskingVisible(open));
            if (docFileView != null) {
                docFileView.docFullscreen(open);
            }
            setRootBackgroundTransparent(true);
            setFileShareMenuViewVisible(open ? View.VISIBLE : View.GONE);
            if (null != bodyChildViewManager) {
                bodyChildViewManager.docFullscreen(open);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With no tile yet, the share state is rebuilt from DataEngine: a running screen share wins
     * over a file share. A file share also needs bus data, which is cast to MeetingFile. Without
     * meeting data nothing happens.
     */
    @Override
    public void enterContentShareItem() {
        if (meetingShareBean != null) {
            updateSelectedItem(meetingShareBean);
        } else {
            if (getMeetingData() == null) {
                return;
            }
            DataEngine dataEngine = DataEngine.INSTANCE;
            if (dataEngine.getDataHelper().isScreenShareIng()) {
                screenShareSwitchStatus(true);
            } else if (dataEngine.getDataHelper().isFileShareIng()) {
                NotifyBeanBus meetingFileBus = dataEngine.getDataHelper().getMeetingFileBus_2();
                if (meetingFileBus != null && meetingFileBus.getData() != null) {
                    fileShareSwitchStatus(true, (MeetingFileBus.MeetingFile) meetingFileBus.getData());
                }
            }
        }
    }


    /**
     * Hides the grid and video content, and switches to landscape with system UI full screen when
     * the shared file needs it; the page is then told orientation 1. If the local user is sharing
     * the screen as speaker, a screen-leave request is sent so the document replaces the screen
     * share.
     */
    @Override
    public void enterDocShareView() {
        updateMemberGridVisible(View.INVISIBLE);
        rvMemberGrid.setVisibility(View.GONE);
        icVideoContent.setVisibility(View.GONE);
        if (mEngine.judgeCurrentShareFileNeedScreenLand()) {
            mEngine.setScreenLandscape(true);
            if (mCallback != null) {
                mCallback.setSystemUIFullscreen(true);
            }
            Log.i(TAG, "播放wpp切回横屏，通知js");
            getMeetingData().getMeetingJSCallback().evaluateJSCallCommandSetOrientation(1);
        }
        setRootBackgroundTransparent(true);
        // In full screen the document menu is shown and the mask hidden. Otherwise the mask,
        // backed by R.color.k, covers the document so that a tap on it goes to
        // onClickShareMasking.
        if (isFullScreen()) {
            setFileShareMenuViewVisible(View.VISIBLE);
            vShareMasking.setVisibility(View.GONE);
        } else {
            setFileShareMenuViewVisible(View.GONE);
            vShareMasking.setVisibility(View.VISIBLE);
            vShareMasking.setBackgroundResource(R.color.k);
        }
        /* 文档共享离开屏幕共享 */
        if (getMeetingData().isLocalSharingScreen() && getMeetingData().isSpeaker()) {
            mMeetingWSSCtrl.sendRequestRtcScreenLeave();
        }
        if (bodyChildViewManager != null) {
            bodyChildViewManager.enterDocShareView();
        }
    }

    /**
     * Clears the selection and leaves any full screen, checked in order: document, then screen
     * share, then video. It then restores portrait, the grid, the video content and an opaque
     * root, and finally rebinds every tile without a payload.
     */
    @Override
    public void enterGridView() {
        updateMemberGridVisible(View.VISIBLE);
        if (mEngine != null) {
            mEngine.setScreenLandscape(false);
        }
        if (mCallback != null) {
            mCallback.setSystemUIFullscreen(false);
        }
        memberGridAdapter2.setSelectedItem(null);
        showMeetingView();
        if (isFullScreen()) {
            if (hasMeetingDoc()) {
                mEngine.docFullscreen(false);
            } else if (isScreenShare()) {
                mEngine.screenShareFullscreen(false);
            } else {
                mEngine.videoFullscreen(false);
            }
        }
        setFileShareMenuViewVisible(View.GONE);
        setRootBackgroundTransparent(false);


        icVideoContent.setVisibility(View.VISIBLE);
        rvMemberGrid.setVisibility(View.VISIBLE);
        vShareMasking.setVisibility(View.GONE);

        if (bodyChildViewManager != null) {
            bodyChildViewManager.enterGridView();
        }

        if (memberGridAdapter2 != null) {
            memberGridAdapter2.notifyItemRangeChanged(0, memberGridAdapter2.getItemCount());
        }
    }

    /**
     * The mask is shown without a background, so the share view under it stays visible while taps
     * reach onClickShareMasking.
     */
    @Override
    public void enterScreenShareView() {
        updateMemberGridVisible(View.INVISIBLE);
        if (!isMeetingViewVisible()) {
            setRootMeetingViewVisible(true);
        }
        vShareMasking.setVisibility(View.VISIBLE);
        vShareMasking.setBackgroundResource(0);
        icVideoContent.setVisibility(View.GONE);
        setFileShareMenuViewVisible(View.GONE);
        setRootBackgroundTransparent(false);
        if (bodyChildViewManager != null) {
            bodyChildViewManager.enterScreenShareView();
        }
    }

    /**
     * Selected-user and unjoined-user views hide the same body elements; they differ only in which
     * child manager method is called.
     */
    @Override
    public void enterSelectedUserView() {
        updateMemberGridVisible(View.INVISIBLE);
        icVideoContent.setVisibility(View.GONE);
        setFileShareMenuViewVisible(View.GONE);
        vShareMasking.setVisibility(View.GONE);
        setRootBackgroundTransparent(false);

        if (bodyChildViewManager != null) {
            bodyChildViewManager.enterSelectedUserView();
        }
    }

    @Override
    public void enterUnjoinedUserView() {
        updateMemberGridVisible(View.INVISIBLE);
        icVideoContent.setVisibility(View.GONE);
        setFileShareMenuViewVisible(View.GONE);
        vShareMasking.setVisibility(View.GONE);
        setRootBackgroundTransparent(false);

        if (bodyChildViewManager != null) {
            bodyChildViewManager.enterUnjoinedUserView();
        }
    }

    @Override
    public void evaluateJavascript(String js) {
        if (null != docFileView) {
            docFileView.evaluateJavascript(js);
        }
    }

    @Override
    public void fileShareSwitchStatus(boolean open, MeetingFileBus.MeetingFile meetingFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _fileShareSwitchStatusInner(open, meetingFile);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.B0;
    }

    /**
     * With root height 1600, a bottom margin of 140 and topMargin 100, the rectangle is the
     * content width by 1360. Without icVideoContent it falls back to screen width by screen height
     * minus topMargin and gridViewMarginBottom. The measured width is 0 before the first measure
     * pass.
     */
    @Override
    public Rect getRecycleViewValidateRect() {

        Rect rect;
        if (icVideoContent != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) icVideoContent.getLayoutParams();
            int width = icVideoContent.getMeasuredWidth();
            int navigationBarHeight = height - layoutParams.bottomMargin - topMargin;
            rect = new Rect(0, 0, width, navigationBarHeight);
        } else {
            rect = new Rect(
                    0,
                    0,
                    SystemUiUtil.getScreenWidth(AppUtil.getApp()),
                    SystemUiUtil.getScreenHeight(AppUtil.getApp()) - topMargin - gridViewMarginBottom
            );
        }
        Log.i(TAG, "getRecycleViewValidateRect : " + new Gson().s(rect));

        return rect;
    }

    /**
     * Acts only while the root meeting view isn't shown, which means the document web page is in
     * front. Outside a meeting it returns false. The document view gets first chance at the back
     * press; otherwise the web view is hidden or shown depending on whether a file share is still
     * running, and the meeting view is brought back. This branch always consumes the press.
     */
    @Override
    public boolean handleBack() {
        if (!isMeetingViewVisible()) {
            if (!getMeetingData().isInMeeting()) {
                return false;
            }
            if (docFileView != null && docFileView.handleBack()) {
                Log.i(TAG, "docFileView handleBack()");
            } else {
                if (!DataEngine.INSTANCE.getDataHelper().isFileShareIng()) {
                    hideDocWebView();
                } else {
                    showDocWebView();
                }

                if (mEngine != null) {
                    mEngine.showMeetingView();
                }
            }

            return true;
        }
        if (!isMeetingViewVisible()) {
            getMeetingData().getMeetingJSCallback().evaluateJSCallCommandBack();
            return true;
        }
        return false;
    }

    /**
     * False when the big video child view isn't available.
     */
    public boolean hasFullScreenVideoView() {
        BigUserVideoView bigUserVideoView = getUserBigVideoView();
        if (bigUserVideoView != null) {
            return bigUserVideoView.hasFullScreenVideoView();
        }
        return false;
    }

    /**
     * Reads the global share state from DataEngine rather than meetingShareBean, so it can be true
     * before the share tile exists.
     */
    public boolean hasMeetingDoc() {
        return DataEngine.INSTANCE.getDataHelper().isFileShareIng();
    }

    @Override
    public void hideDocWebView() {
        if (docFileView != null) {
            docFileView.hideDocWebView();
        }
    }

    @Override
    public void hideMeetingView() {
        if (rootMeetingView != null) {
            rootMeetingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideWebView() {
        if (null != docFileView) {
            docFileView.hideWebView();
        }
    }

    @Override
    public void initViews(View rootView) {
        rlRootView = rootView.findViewById(R.id.P8);
        // Keeps height in step with every layout pass of the root. The listener is never removed,
        // so it runs for the whole life of the view.
        rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (height != rlRootView.getHeight()) {
                    height = rlRootView.getHeight();
                }
            }
        });

        enterApplyTips = rootView.findViewById(R.id.bb);
        enterApplyTips.setOnClickListener(v -> {
            onUserListClick(v);
        });

        //视屏root
        rootMeetingView = rootView.findViewById(R.id.w9);
        //docWebView root
        flWebViewContainer = rootView.findViewById(R.id.mf);
        /* 共享 */
        docFileView = new DocFileView()
                .setActivity(getActivity())
                .setWebViewContainer(flWebViewContainer)
                .setEngine(mEngine)
                .setMeetingData(getMeetingData());
        docFileView.initViews();
        docFileView.initDocViews(rootView);
        /* 视频 */
        icVideoContent = rootView.findViewById(R.id.H2);
        rvMemberGrid = rootView.findViewById(R.id.J9);

        // 共享屏幕视图
        bodyChildViewManager = new BodyChildViewManager(getContext(), rootMeetingView, mEngine);
        bodyChildViewManager.buildAllDefaultViews();
        bodyChildViewManager.buildScreenShareView();
        bodyChildViewManager.initViews();
        bodyChildViewManager.setListener();

        ivQuitFullScreen = rootView.findViewById(R.id.Yc);
        vShareMasking = rootView.findViewById(R.id.Oe);
    }

    /**
     * False once onDestroy has nulled the engine.
     */
    public boolean isFullScreen() {
        if (mEngine != null) {
            return mEngine.isFullScreen();
        }
        return false;
    }



    /**
     * 摄像头开启模式判定
     */
    public boolean isLocalCameraOpen() {
        // Status 2 is the same value that updateLocalVideoStatus treats as camera open.
        if (mEngine != null && mEngine.getMeetingVM() != null) {
            return mEngine.getMeetingVM().getCameraStatus() == 2;
        }
        return false;
    }

    public boolean isMeetingViewVisible() {
        // isShown is true only if the root and all of its ancestors are visible and attached to a
        // window.
        return rootMeetingView != null && rootMeetingView.isShown();
    }

    /* 是否有共享屏幕  */
    public boolean isScreenShare() {
        // Reads the meeting data flag, so it fails if called before meeting data exists.
        return getMeetingData().hasMeetingShareScreen();
    }

    public boolean isScreenShareViewLoading() {
        ScreenShareView screenShareView = getScreenShareView();
        return screenShareView != null && screenShareView.isLoadingViewVisible();
    }

    @Override
    public void joinMeeting(CreateMeetingInfo meetingDataParam) {
        super.joinMeeting(meetingDataParam);
        if (null != docFileView) { //清除历史
            docFileView.clearHistory();
        }
    }

    @Override
    public void leaveMeeting() {
        // The share tile is dropped immediately, while the grid is emptied later on the UI thread.
        // The screen-share view's data is reset too, so a new meeting starts clean.
        super.leaveMeeting();
        meetingShareBean = null;
        runOnUiThread(() -> clearMemberGrid());
        ScreenShareView screenShareView = getScreenShareView();
        if (screenShareView != null) {
            screenShareView.resetData();
        }
    }

    /**
     * False when the child manager was released or holds no screen-share view. Otherwise the share
     * view decides.
     */
    @Override
    public boolean mustUpdateScreenShareView(int shareType, int status) {
        if (bodyChildViewManager == null) {
            return false;
        }
        ScreenShareView screenShareView = getScreenShareView();
        if (screenShareView != null) {
            return screenShareView.mustUpdateScreenShareView(shareType, status);
        } else {
            return false;
        }

    }

    /**
     * Applies only to users with linked devices and a valid id list, calling the engine with false
     * for each id.
     */
    public void muteLinkDeviceVideoStream(CombUser user) {
        if (user != null && user.hasLinkDevices()){
            List<Integer> children = user.getLinkDeviceAgoraUserIds();
            if (CommonUtil.isListValid(children) && mEngine != null) {
                for (Integer integer : children) {
                    mEngine.muteUserRemoteVideoStream(integer, false);
                }
            }
        }
    }

    @Override
    public void notifyAllItemSizeChanged() {
        if (meetingRecycleViewTool != null) {
            meetingRecycleViewTool.notifyAllItemSizeChanged();
        }
        refreshUserListCheckStatus(-1); //-1 不需要刷新发言人item视频流
    }

    @Override
    public void notifyEvent(int what, Object data) {
        // Event 41 reloads the document web view. Event 20 passes a Long to the view model. Other
        // codes are ignored, and exceptions are printed and swallowed.
        try {
            switch (what) {
                case 41:
                    refreshDocWebView();
                    break;
                case 20:
                    if (data instanceof Long && meetingBodyViewModel != null) {
                        meetingBodyViewModel.handleDeviceChangeNotifyEvent((Long) data);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyFileChanged() {
        if (docFileView != null) {
            docFileView.notifyFileChanged();
        }
        // Pins the quit button to the parent's end, vertically centered, with an 8 px end margin;
        // setMargins takes pixels.
        if (ivQuitFullScreen != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivQuitFullScreen.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMargins(0, 0, 8, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                ivQuitFullScreen.setLayoutParams(layoutParams);
            }
        }
        // In content share mode the orientation is re-evaluated for the new file. When landscape
        // is no longer needed, system UI full screen is turned off as well.
        if (this.mEngine != null && isContentShareMode()) {
            boolean needScreenLand = this.mEngine.judgeCurrentShareFileNeedScreenLand();
            this.mEngine.setScreenLandscape(needScreenLand);
            if (mCallback != null && !needScreenLand) {
                mCallback.setSystemUIFullscreen(false);
            }
        }
        if (mEngine != null) {
            mEngine.showMeetingView();
        }
    }

    @Override
    public void notifyFileDisplaySync(boolean isAll) {
        LogUtil.i(TAG, "notifyFileDisplaySync:" + isAll);
        if (docFileView != null) {
            docFileView.notifyFileDisplaySync(isAll);
        }
    }

    @Override
    public void notifyFileLoaded() {
        if (null != docFileView) {
            docFileView.setLoadFinished(true);
        }
    }

    @Override
    public void notifyLocalAudioVolumeChanged(int volume) {
        notifyLocalMicPhoneStatusChange();
    }

    /**
     * A local tile gets a sorted update plus a rebind of all tiles with payload 2176. Without one,
     * the whole grid is refreshed. If the local user is the selection, the big video is then shown
     * or hidden to match the camera.
     */
    public void notifyLocalSurfaceViewChange(boolean isOpenCamera) {
        final int localIndex = memberGridAdapter2 != null ? memberGridAdapter2.findLocalCombUserPosition() : -1;
        if (localIndex != -1) {
            memberGridAdapter2.notifyItemChangedSortWith(localIndex, null);
            refreshUserListCheckStatus(2048);// 刷新选中状态
        } else {
            memberGridAdapter2.notifyDataSetChanged();
        }
        if (memberGridAdapter2.getSelectedItem() == null) {
            return;
        }
        IRecyclerItemType itemType = memberGridAdapter2.getSelectedItem();
        if (itemType instanceof CombUser) {
            CombUser combUser = (CombUser) memberGridAdapter2.getSelectedItem();
            if (combUser == null) {
                return;
            }
            // 当前选中了本地视频大图
            if (combUser.getCombUserUniqueKey() == getMeetingData().getLocalUniqueId()) {
                if (isOpenCamera) { //打开
                    showFullScreenLocalVideoIfNeed();
                } else { //关闭和停止状态 直接隐藏视频即可
                    hideFullScreenLocalVideoIfNeed();
                }
            }
        }
    }

    /**
     * Ignored while the fragment isn't added. An entry without a linked device user, or with
     * another unique key, takes the remote path.
     */
    public void notifyRefreshView(MeetingDataBase.FindUserBean findUserBean, int updateType, MeetingDataBase.RefreshBodyViewFrom from) {
        if (!isAdded()) {
            return;
        }

        if (memberGridAdapter2 == null || findUserBean == null) {
            return;
        }
        if (memberGridAdapter2.getData() == null) {
            return;
        }
        String logString = "notifyRefreshView: refreshType = "
                + LogHelper.INSTANCE.getRefreshType(updateType)
                + "     findUserBean = " + findUserBean.toString() +
                "     refreshFrom = " + (from == null ? "null" : from.toString());
        Log.d(TAG, logString);

        boolean isLocalUpdate = findUserBean.linkDeviceUser != null
                && getMeetingData().getLocalUniqueId() == findUserBean.linkDeviceUser.getCombUserUniqueKey();

        if (isLocalUpdate) {
            refreshLocalUserView(findUserBean, updateType);
        } else {
            refreshRemoteUserView(findUserBean, updateType);
        }
    }

    /**
     * Drops null beans, a zero update type and non-positive RTC ids before the UI-thread hop.
     */
    public void notifyRemoteUserUpdate(AgoraUserRefreshBean agoraUserRefreshBean) {
        if (agoraUserRefreshBean == null || agoraUserRefreshBean.updateType == 0 || agoraUserRefreshBean.agoraId <= 0) {
            return;
        }

        Log.d(TAG, "update agoraUser :" + agoraUserRefreshBean.toString());
        /* 从sdk返回的主线程调用该方法 ,需要替换线程 */
        runOnUiThread(() -> refreshAgoraUser(agoraUserRefreshBean));
    }

    /**
     * Dispatches on the clicked view's id. setListener registers this listener only for the quit
     * button and the share mask.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.j2) {
            onClickVideoArea();
        } else if (id == R.id.Oe) {
            onClickShareMasking();
        } else if (id == R.id.Yc) {
            onClickDocExit();
        }
    }

    /**
     * Toggles video full screen against the engine's current state. Unlike onClickVideoArea, it
     * doesn't check the engine for null.
     */
    public void onClickAvatarRootView() {
        LogUtil.i(TAG, "onClickAvatarRootView");
        mEngine.videoFullscreen(!isFullScreen());
    }


    public void onClickVideoArea() {
        if (mEngine == null) {
            return;
        }
        mEngine.videoFullscreen(!isFullScreen());
    }

    /**
     * Forwards the new configuration to the avatar view. The grid is resized on the UI thread,
     * which happens only in portrait.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UserIconBigView childView = getUserAvatarView();
        if (childView != null) {
            childView.onConfigurationChanged(newConfig);
        }
        runOnUiThread(() -> autoSetMemberGridListWidth());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The view model is created once per fragment through the factory and registered as the
        // engine's RTC callback. onDestroy unregisters the same instance.
        super.onCreate(savedInstanceState);
        mCallback = MeetingSDKApp.getInstance().getClientCallback();
        meetingBodyViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new MeetingBodyViewModel(MeetingBodyView.this, mEngine);
            }
        }).get(MeetingBodyViewModel.class);

        if (mEngine != null) {
            mEngine.registerRtcCallBack(meetingBodyViewModel);
        }
    }

    @Override
    public void onDestroy() {
        // After release of the child views, mEngine is nulled, so the engine-guarded methods here
        // turn into no-ops.
        super.onDestroy();
        if (null != docFileView) {
            docFileView.destroy();
            docFileView = null;
        }
        if (null != bodyChildViewManager) {
            bodyChildViewManager.destroy();
            bodyChildViewManager = null;
        }
        if (mEngine != null) {
            mEngine.closeCoverMeetingPageFragment();
            mEngine.unRegisterRtcCallBack(meetingBodyViewModel);
            mEngine = null;
        }
    }

    //----------------------------------实现backPressListener接口--------------------------------------
    @Override
    public boolean onFragmentBackPressed() {
        // 防空指针
        try {
            UserIconBigView childView = getUserAvatarView();
            BigUserVideoView bigUserVideoView = getUserBigVideoView();
            if (isMeetingViewVisible() && isFullScreen()) {
                if ((bigUserVideoView != null && bigUserVideoView.isVisible()) ||
                        (childView != null && childView.isUserAvatarVisible())) {
                    mEngine.videoFullscreen(false);
                }
                if (isScreenShareMode()) {
                    if (isScreenShare()) {
                        mEngine.screenShareFullscreen(false);
                    }
                }
                if (isDocShareModel()) {
                    if (hasMeetingDoc())
                        mEngine.docFullscreen(false);
                }
                return true;
            } else {
                return handleBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requests a new layout and recomputes item sizes after it, so tiles match any size change
     * made while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (icVideoContent != null) {
            icVideoContent.requestLayout();
            icVideoContent.post(() -> {
                notifyAllItemSizeChanged();
            });
        }

    }

    /**
     * Observers are tied to the view lifecycle, so they stop with the view. Without the engine or
     * its meeting view model, none are registered, including the remote user listeners.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mEngine == null || mEngine.getMeetingVM() == null) {
            return;
        }
        DataEngine dataEngine = DataEngine.INSTANCE;
        dataEngine.getDataHelper().observeAudioStatus(getViewLifecycleOwner(), status -> onAudioStatusChanged(status));
        dataEngine.getDataHelper().observeMicroStatus(getViewLifecycleOwner(), status -> onMicStatusChanged(status));
        dataEngine.getDataHelper().observeCameraStatus(getViewLifecycleOwner(), status -> onCameraStatusChanged(status));

        remoteUserUpdateObserve();
    }

    @Override
    public void openDocFile(MeetingFileBus.MeetingFile meetingFile) {
        if (null != docFileView) {
            docFileView.openDocFile(meetingFile);
        }
    }

    @Override
    public void refreshDocWebView() {
        if (null != docFileView) {
            docFileView.refreshWebView();
        }
    }

    @Override
    public void refreshListSortWith() {
        if (memberGridAdapter2 != null) {
            memberGridAdapter2.notifyAllItemSortWith();
        }
    }

    @Override
    public void registerItemSizeChangeListener(Observer<MeetingRecycleViewTool.ObserverBean> observer) {
        if (meetingRecycleViewTool != null) {
            meetingRecycleViewTool.registerItemSizeChangeListener(observer);
        }
    }

    /**
     * The normal and high-frequency refresh streams both go through notifyRemoteUserUpdate and
     * ignore events after the fragment is detached. The view model also starts observing
     * document-share data for this fragment.
     */
    public void remoteUserUpdateObserve() {
        if (meetingBodyViewModel == null) {
            return;
        }
        //user数据更新等信息
        meetingBodyViewModel.setAgoraUserRefreshListener(getViewLifecycleOwner(), new Observer<AgoraUserRefreshBean>() {
            @Override
            public void onChanged(AgoraUserRefreshBean agoraUserRefreshBean) {//数据更新rtc user
                if (isDetached()) {
                    return;
                }
                notifyRemoteUserUpdate(agoraUserRefreshBean);
            }
        });

        Observer<AgoraUserRefreshBean> highFrequencyListener = new Observer<AgoraUserRefreshBean>() {
            @Override
            public void onChanged(AgoraUserRefreshBean agoraUserRefreshBean) {
                if (isDetached()) {
                    return;
                }
                notifyRemoteUserUpdate(agoraUserRefreshBean);
            }
        };

        meetingBodyViewModel.setHighFrequencyRefreshListener(getViewLifecycleOwner(), highFrequencyListener);

        // 观察文档共享视图
        meetingBodyViewModel.observerFileShareData(this);
    }

    public void removeVideoView() {
        BigUserVideoView bigUserVideoView = getUserBigVideoView();
        if (bigUserVideoView != null) {
            bigUserVideoView.removeVideoView();
        }
    }

    @Override
    public void resetScreenShareData() {
        if (bodyChildViewManager == null) {
            return;
        }
        final ScreenShareView screenShareView = getScreenShareView();
        if (screenShareView != null) {
            screenShareView.resetData();
        }
    }

    /**
     * Both directions hide the document menu and the video content. Leaving full screen shows the
     * mask without a background and restores the opaque root. Exceptions are printed and
     * swallowed.
     */
    @Override
    public void screenShareFullscreen(boolean open) {
        try {
            if (open) {
                setFileShareMenuViewVisible(View.GONE);
                icVideoContent.setVisibility(View.GONE);
                vShareMasking.setVisibility(View.GONE);
            } else {
                setFileShareMenuViewVisible(View.GONE);
                icVideoContent.setVisibility(View.GONE);
                vShareMasking.setVisibility(View.VISIBLE);
                vShareMasking.setBackgroundResource(0);
                setRootBackgroundTransparent(false);
            }
            if (bodyChildViewManager != null) {
                bodyChildViewManager.screenShareFullscreen(open);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void screenShareSwitchStatus(boolean open) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _screenShareSwitchStatusInner(open);
            }
        });
    }

    @Override
    public void setDocFollowViewVisible(boolean vis) {
        if (docFileView != null) {
            docFileView.setDocFollowViewVisible(vis);
        }
    }

    /**
     * Accepts only VISIBLE, INVISIBLE or GONE; any other int, such as 1, returns without change.
     * The document bar and the quit button are always set to the same value.
     */
    public void setFileShareMenuViewVisible(int visibility) {
        if (visibility != View.VISIBLE &&
                visibility != View.INVISIBLE &&
                visibility != View.GONE) {
            return;
        }
        if (docFileView != null) {
            docFileView.setDocBarVisible(visibility);
        }
        if (ivQuitFullScreen != null) {
            ivQuitFullScreen.setVisibility(visibility);
        }
    }

    @Override
    public boolean isAsidePanelOpened() {
        return false;
    }

    /**
     * The value is stored at once for size calculations, while the view margin is applied on a
     * later post.
     */
    @Override
    public void setGridTopMargin(int margin) {
        Log.d(TAG, "setGridTopMargin() called with: margin = [" + margin + "]");
        topMargin = margin;
        if (icVideoContent != null) {
            icVideoContent.post(() -> setVideoContentTopMargin(margin));
        }
    }

    @Override
    public void setListener() {
        ivQuitFullScreen.setOnClickListener(this);
        vShareMasking.setOnClickListener(this);
    }

    public void setRootMeetingViewVisible(boolean visible) {
        if (rootMeetingView != null) {
            rootMeetingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setUA(String ua) {

    }

    /**
     * Applied on a post so the margin change happens after the current layout pass.
     */
    @Override
    public void shareBarVisibleChange(boolean visible) {
        if (icVideoContent != null) {
            icVideoContent.post(() -> updateVideoContentBottomMargin(visible));
        }
    }

    @Override
    public void showDocWebView() {
        if (docFileView != null) {
            docFileView.showDocWebView();
        }
    }

    /**
     * Resets isClickOpenWeb on the meeting data before showing the root, and fails if meeting data
     * is null.
     */
    @Override
    public void showMeetingView() {
        Log.i(TAG, "showMeetingView");
        getMeetingData().isClickOpenWeb = false;
        if (rootMeetingView != null) {
            rootMeetingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void triggerDocFollow() {
        if (null != docFileView) {
            docFileView.updateSyncState();
        }
    }

    @Override
    public void unRegisterItemSizeChangeListener(Observer<MeetingRecycleViewTool.ObserverBean> observer) {
        if (meetingRecycleViewTool != null) {
            meetingRecycleViewTool.unRegisterItemSizeChangeListener(observer);
        }
    }

    /**
     * From updateUserListAfter the argument is the old item count. With no selection, grid mode is
     * posted. During a share, or when the old count was not 1, the selection is applied again, and
     * a placeholder is swapped for its joined user when one exists. Otherwise only the selected
     * tile is rebound and grid mode is posted.
     */
    public void updateCurrentMeetingShowView(int updateType) {
        IRecyclerItemType selectedItem = memberGridAdapter2.getSelectedItem(); //选择item
        if (selectedItem == null) {
            postEnterGridViewMode();
        } else {
            if (hasMeetingDoc() || isScreenShare() || updateType != 1) {

                if (selectedItem instanceof MeetingUnjoinedUser) {
                    MeetingUnjoinedUser unJoinedUser = (MeetingUnjoinedUser) selectedItem;
                    CombUser user = getMeetingData().getCombineUser(unJoinedUser.getCombUserUniqueKey());
                    if (user != null) {
                        updateSelectedItem(user);
                    }
                } else {
                    updateSelectedItem(selectedItem);
                }
            } else {
                //更新当前item
                if (memberGridAdapter2 != null) {
                    int position = memberGridAdapter2.getSelectedItemPosition();
                    if (position >= 0) {
                        memberGridAdapter2.notifyItemChanged(position);
                    }
                }
                postEnterGridViewMode();
            }
        }
    }

    @Override
    public void updateJoinedMember(int updateType, CombUser meetingUserBean) {
        runOnUiThread(() -> onJoinedUserUpdated(meetingUserBean, updateType));
    }


    @Override
    public void updateListItemRenderMode(int combUserUniqueKey) {
        super.updateListItemRenderMode(combUserUniqueKey);
        if (isGridViewMode() && combUserUniqueKey >= 0) {
            if (memberGridAdapter2 != null && memberGridAdapter2.getItemCount() > 1) {
                MeetingDataBase.FindUserBean findUserBean = memberGridAdapter2.findCombUser(combUserUniqueKey);
                if (findUserBean != null && findUserBean.linkDeviceUser != null) {
                    memberGridAdapter2.notifyItemRangeChanged(
                            findUserBean.position, 1, 2048);
                }
            }
        }
    }

    /**
     * Status 2 takes the camera-open path, and 1, 3 and 4 take the closed path. Other values are
     * ignored.
     */
    public void updateLocalVideoStatus(int status) {
        switch (status) {
            case 2:
                notifyLocalSurfaceViewChange(true);
                break;
            case 1:
            case 3:
            case 4:
                notifyLocalSurfaceViewChange(false);
                break;
            default:
                break;

        }
    }

    @Override
    public void updateMeetingMemberList(List<CombUser> meetingUsers) {
        runOnUiThread(() -> {
            // The raw List cast lets a CombUser list be passed where a MeetingUserBase list is
            // expected, without a copy.
            addMemberListItems((List) meetingUsers);
        });
    }

    @Override
    public void updateMeetingUnJoinedMemberList(List<MeetingUnjoinedUser> meetingUnjoinedUsers) {
        runOnUiThread(() -> addUnJoinedMemberItems(meetingUnjoinedUsers));
    }

    public void updateMemberGridOtherInfo() {
        if (memberGridAdapter2 == null) {
            return;
        }
        memberGridAdapter2.setMeetingData(getMeetingData());
    }

    @Override
    public void updateScreenShareView() {
        // Re-adds the share video only when a screen share is running, the tile exists and the
        // body is in screen-share mode.
        if (isScreenShare() && meetingShareBean != null && isScreenShareMode()) {
            final ScreenShareView screenShareView = getScreenShareView();
            if (screenShareView != null) {
                screenShareView.addScreenShareVideoView();
            }
        }
    }

    /**
     * A null user is ignored. The manager receives the engine, meeting data and current big-video
     * state along with the user.
     */
    public void updateSelectedUserFullscreenView(@Nullable CombUser user) {
        Log.i(TAG, "updateSelectedUserFullscreenView 更新选中的全屏用户信息");
        if (user == null) {
            return;
        }
        if (bodyChildViewManager != null) {
            bodyChildViewManager.updateSelectedUserFullscreenView(
                    mEngine,
                    user,
                    getMeetingData(),
                    hasFullScreenVideoView()
            );
        }
    }

    @Override
    public void updateUnJoinedMember(int updateType, MeetingUnjoinedUser unJoinedUser) {
        runOnUiThread(() -> updateUnJoinedUserItem(unJoinedUser));
    }

    /**
     * Leaving video full screen with exactly one tile reselects that tile when it isn't already
     * selected. Both directions hide the video content and the document menu, and exceptions are
     * printed and swallowed.
     */
    @Override
    public void videoFullscreen(boolean open) {
        try {
            if (open) {
                icVideoContent.setVisibility(View.GONE);
                setRootBackgroundTransparent(false);
            } else {
                setRootBackgroundTransparent(false);
                icVideoContent.setVisibility(View.GONE);
                if (memberGridAdapter2.getItemCount() == 1
                        && memberGridAdapter2.getSelectedItem() != memberGridAdapter2.getItem(0)) {
                    updateSelectedItem(memberGridAdapter2.getItem(0));
                }
            }
            setFileShareMenuViewVisible(View.GONE);
            if (bodyChildViewManager != null) {
                bodyChildViewManager.videoFullscreen(open);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
