/*
 * Shows the participants of a meeting in one of three layouts: a grid built on MemberGridAdapter2,
 * a one-to-one view when the list holds two items or fewer, and a big single-user view for a
 * selected user. The fragment registers itself as a callback on a VPUserViewModel that is scoped
 * to the engine's main fragment. Member add, delete and update callbacks are moved onto the UI
 * thread, applied to the adapter, and then passed through updateUserListAfter. That step
 * recomputes which layout is visible, posts an item-size refresh and updates the member count
 * text. A checkbox opens a child user-list fragment, and the fragment also shows a transient
 * "speaking" label and a recording label. initView must run before initMemberGridRecycleView and
 * setListener, because both use views that initView finds.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage;

import app.log.ExceptionLogger;
import app.log.MessageBuilder2;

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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meeting.common.debug.LogHelper;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.common.recycler.BaseMultiRecyclerAdapter2;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.RecyclerViewAnimUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.screenshare.impl.ScreenShareLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.bean.eventbus.OnSoftInputEvent;
import cn.norvavio.yun.meetingsdk.bean.meetingupdate.AgoraUserRefreshBean;
import cn.norvavio.yun.meetingsdk.multidevice.view.StringConcatUtil;
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberGridAdapter2;
import cn.norvavio.yun.meetingsdk.ui.gesture.DragFrameLayout;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingRecycleViewTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMeetingEngineDispatcher;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.NotifyToastAudioStatus;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.RecycleViewItemSizeRegister;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycle;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.childview.FloatBubbleTip;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.VPMeetingUserBaseFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.bigview.MeetingUserBigViewDelegate;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.oneToOneView.OneToOneViewDelegate;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewmodel.VPUserViewModel;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.PhoneOrientationViewModel;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The grid adapter receives this fragment as its RecycleViewItemSizeRegister, so item views
 * register their size observers through this class, which relays them to meetingRecycleViewTool.
 * The back-press listener lets the host activity ask this page first before it handles the back
 * press itself.
 */
public class VPMeetingUserFragment extends VPMeetingUserBaseFragment implements BaseActivityWithFragments.BackPressListener ,RecycleViewItemSizeRegister{
    private static final String TAG = "VPMeetingUserFragment";

    private IWebMeetingCallback mCallback;
    private RelativeLayout rlRootView;
    private FrameLayout rootMeetingView;
    private RecyclerView rvMemberGrid;
    private FrameLayout userListContainer;
    private CheckBox mSwitchUser;

    private FrameLayout flTitleTabs;
    private FloatBubbleTip floatBubbleTip;

    /**
     * Obtained from the main fragment's ViewModelStore rather than this fragment's, so other pages
     * using the same store get the same instance. It stays null when the engine's main view is not
     * a Fragment.
     */
    private VPUserViewModel userUpdateViewModel;
    private UserListFragment userListFragment;
    private FrameLayout oneToOneContainer;
    private OneToOneViewDelegate oneToOneViewDelegate;
    private MeetingUserBigViewDelegate userBigViewDelegate;
    private FrameLayout userBigContainer;
    /**
     * Read only once, in initView, and only when the one-to-one container is a DragFrameLayout, so
     * setViewPage2CanScroll must be called before the view is created to have any effect.
     */
    private boolean viewPage2CanScroll = true;
    /**
     * Gates three things: the checkbox listener in setListener, hiding of the tabs and switch in
     * setViewConfig, and the unread-number posts. It must be set before the view is created.
     */
    private boolean needUserListFragment = true;
    /**
     * Written by the global layout listener in initView. getRecycleViewValidateRect declares its
     * own local height, which shadows this field there.
     */
    private volatile int height = 0;
    /**
     * Holds the one-to-one delegate (when one was created) and then the big-view delegate, in that
     * order. onFragmentBackPressed asks them in this order, and onDestroy destroys every entry and
     * clears the list.
     */
    private List<ViewLifeCycle> viewLifeCycleList = new ArrayList<>();

    @Override
    public void setApplyTips(int applyNumber) {

    }

    /**
     * The bubble text is refreshed on every call, but the bubble is shown only when no user-list
     * fragment is attached and the count is positive. For example, a count of 3 with the list
     * closed shows it, while the same count with the list open hides it, because the list already
     * shows the applications. The unread post afterwards happens only while the page is resumed.
     */
    @Override
    public void setSpeakApplyTips(int applyCount) {
        if (floatBubbleTip != null) {
            floatBubbleTip.setContent(String.format(getString(R.string.meetingsdk_apply_speak_count), StringConcatUtil.concat(applyCount, "")));
            if (hasUserListFragment()) {
                floatBubbleTip.hide();
            } else {
                if (applyCount > 0) {
                    floatBubbleTip.show();
                } else {
                    floatBubbleTip.hide();
                }
            }
        }
        if (needUserListFragment && isResumed()) {
            postUnreadNum(TAG, 1003, 0);
        }
    }

    @NonNull
    @Override
    public String getCurTags() {
        return "user";
    }

    @Override
    public int getBottomHeight() {
        return 0;
    }

    @Override
    public int getTopHeight() {
        return 0;
    }

    /**
     * Both listeners are attached to the adapter only while it holds more than two items (see
     * updateMemberViewVisible), and are set to null otherwise, so taps do nothing in the
     * one-to-one layout.
     */
    private BaseMultiRecyclerAdapter2.OnItemClickListener<IRecyclerItemType> itemClickListener = (view, position, item) ->{
        onItemClick(position);
    };

    private BaseMultiRecyclerAdapter2.OnItemLongClickListener<IRecyclerItemType> longClickListener = (view, position, item) ->{
        onItemLongClickPosition(position);
    };

    public VPMeetingUserFragment() {
    }

    /**
     * The framework re-creates fragments through the no-argument constructor. This constructor
     * additionally stores the engine, which onCreate needs when it builds the shared view model.
     */
    public VPMeetingUserFragment(IMeetingEngine meetingEngine) {
        super();
        setMeetingEngine(meetingEngine);
    }

    @Override
    public void doOtherInit() {
        initMemberGridRecycleView();
    }

    private MemberGridAdapter2 memberGridAdapter2;
    private GridLayoutManager gridLayoutManager;

    // 会议人数达到 20 人时提示主持人
    public void ShowOverMemberNumControlPanel(int oldCount,int newCount) {
        // 只有host才能提示
        if (!getMeetingData().isHost()) {
            // Only the host is warned, so for other roles the panel is never requested.
            return;
        }

        // Fires only when the count crosses the threshold upward. A change from 19 to 20 shows the
        // panel, 20 to 25 does not, and 25 to 19 and then back to 20 shows it again.
        // Unjoined-member updates pass oldCount -1 but skip this check through
        // needMeetingEngine=false.
        if (oldCount < 20 && newCount >= 20) {
            mEngine.ShowOverMemberNumControlPanel(null);
        }

    }

    /**
     * Needs rvMemberGrid, which initView finds, and a view lifecycle owner, because the factory
     * calls getViewLifecycleOwner. The factory runs only when this fragment's ViewModelStore has
     * no MeetingRecycleViewTool yet. Otherwise the stored instance is returned and the factory is
     * not called.
     */
    private void initMemberGridRecycleView(){
        memberGridAdapter2 = new MemberGridAdapter2(mEngine, 1);
        // Stable ids let the RecyclerView match rows across notifyDataSetChanged, which
        // updateMeetingMemberList and onResume both call on the whole list.
        memberGridAdapter2.setHasStableIds(true);
        memberGridAdapter2.setRecycleViewRegister(this);
        meetingRecycleViewTool = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new MeetingRecycleViewTool(VPMeetingUserFragment.this, VPMeetingUserFragment.this.getViewLifecycleOwner(), memberGridAdapter2);
            }
        }).get(MeetingRecycleViewTool.class);
        gridLayoutManager = meetingRecycleViewTool.createLayoutManager(getActivity());
        rvMemberGrid.setLayoutManager(gridLayoutManager);
        rvMemberGrid.setItemViewCacheSize(4);  //设置RecyclerView的缓存空间
        rvMemberGrid.setAdapter(memberGridAdapter2);
        // With no item animator, the many payload-based notifyItemRangeChanged calls in this class
        // rebind rows in place instead of running the default change crossfade.
        rvMemberGrid.setItemAnimator(null);
        rvMemberGrid.addItemDecoration(meetingRecycleViewTool.createItemDecoration(getActivity()));
        RecyclerViewAnimUtil.closeDefaultAnimator(rvMemberGrid);
    }

    /**
     * Acts only when the user list is not wanted. In that case the tabs and switch are hidden, the
     * switch is disabled so performClick from the bubble or onResume cannot open a list, and the
     * video container's top margin is set to zero to reclaim the tab space. When the list is
     * wanted, nothing is changed.
     */
    private void setViewConfig() {
        BooleanLogAppender.appendBooleanAndLog(new StringBuilder("setViewConfig | needUserListFragment = "), needUserListFragment, TAG);
        if (!needUserListFragment) {
            if (null != flTitleTabs) {
                flTitleTabs.setVisibility(View.GONE);
            }
            if (null != mSwitchUser) {
                mSwitchUser.setVisibility(View.GONE);
                mSwitchUser.setEnabled(false);
            }
            if (null != flVideoContainer) {
                ViewGroup.LayoutParams params = flVideoContainer.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = 0;
                }
                // The params are reassigned even if they are not margin params, which makes the
                // view request a new layout.
                flVideoContainer.setLayoutParams(params);
            }
        }
    }

    @Override
    public void refreshListSortWith() {
        LogUtil.d(TAG, "refreshListSortWith");
        // Safe to call before the grid is created; the request is then dropped rather than queued.
        if (null == memberGridAdapter2) {
            return;
        }
        memberGridAdapter2.notifyAllItemSortWith();
    }

    /**
     * requestLayout only schedules a layout pass, so the size notification is delayed by 100 ms.
     * By then the measured width and height that getRecycleViewValidateRect reads reflect the new
     * bounds.
     */
    private void refreshRecycleViewRect() {
        if (rvMemberGrid != null) {
            rvMemberGrid.requestLayout();
            rvMemberGrid.postDelayed(this::notifyAllItemSizeChanged, 100);
        }
    }

    /**
     * Bit 128 is always added to the payload sent to every row. For example, 2048 becomes 2176 and
     * 6144 becomes 6272, while 0 or -1 both become plain 128. Integer.MAX_VALUE already has bit
     * 128, so it stays unchanged and still asks for a full rebind.
     */
    private void refreshUserListCheckStatus(int refreshStatus) {
        if (refreshStatus > 0) {
            refreshStatus |= 128;
        } else {
            refreshStatus = 128;
        }
        if (null != memberGridAdapter2) {
            memberGridAdapter2.notifyItemRangeChanged(0, memberGridAdapter2.getItemCount(), refreshStatus);
        }
    }

    @Override
    public void leaveMeeting() {
        // The base class runs first, and the grid is then emptied on the UI thread, so no stale
        // rows remain after leaving.
        super.leaveMeeting();
        // 离开会议时清理成员列表
        runOnUiThread(() -> {
            if (memberGridAdapter2 != null) {
                memberGridAdapter2.clearData();
            }
            if (rvMemberGrid != null) {
                rvMemberGrid.removeAllViews();
            }
        });
    }

    @Override
    public void deleteJoinedMember(String uniqueKey) {
        // The order matters. The before-hook uses the adapter count from before the removal, and
        // the after-hook compares that count with the new one.
        runOnUiThread(() -> {
            Log.d(TAG, "memberGridAdapter2 exist user，remove it :"+uniqueKey);
            if (memberGridAdapter2 == null || getMeetingData() == null) {
                return;
            }
            int curCount = memberGridAdapter2.getItemCount();
            updateUserListBefore(curCount);

            // The lookup is by combined unique key, and a row is removed only when the match
            // carries a linked device user. The big view is told about the deletion even when the
            // grid had no such row.
            MeetingDataBase.FindUserBean userBean = memberGridAdapter2.findCombUser(uniqueKey);
            if (userBean != null && userBean.linkDeviceUser != null) {
                memberGridAdapter2.removeItem(userBean.position, "updateMeetingMember");
            }
            updateUserListAfter(curCount, memberGridAdapter2.getItemCount());

            if (userBigViewDelegate != null) {
                userBigViewDelegate.refreshUserDelete(uniqueKey);
            }

        });
    }

    @Override
    public void addJoinedMember(CombUser meetingUser) {
        LogUtil.d(TAG, "addJoinedMember");
        runOnUiThread(() -> {
            // The checks run inside the posted task, so a grid that is torn down before the task
            // runs is simply skipped.
            if (memberGridAdapter2 == null || getMeetingData() == null ||  meetingUser == null) {
                return;
            }
            Log.d(TAG, "addJoinedMember meetingUser:" + meetingUser.getName());
            final int curCount = memberGridAdapter2.getItemCount();
            updateUserListBefore(curCount);
            // An existing user is rebound with an all-bits payload and re-sorted instead of being
            // added again. In that case the count is unchanged, so the threshold check in
            // updateUserListAfter cannot fire.
            final int index = memberGridAdapter2.indexOf(meetingUser);
            if (index >= 0) {
                // Already exists
                Log.d(TAG, "addJoinedMember memberGridAdapter2 exist user，update it :"+meetingUser.getName());
                memberGridAdapter2.notifyItemChangedSortWith(index, Integer.MAX_VALUE);
            } else {
                Log.d(TAG, "addJoinedMember memberGridAdapter2 not exist user，add it :"+meetingUser.getName());
                memberGridAdapter2.addMeetingUserItem(meetingUser, "updateMeetingMember");
            }
            updateUserListAfter(curCount, memberGridAdapter2.getItemCount());
        });
    }

    /**
     * Must run before the adapter is changed. It sends the engine the adapter's old count together
     * with the meeting data's current combined-list size. It then hands the adapter the current
     * meeting data, and compares the adapter's old rows with the new list to build the join tip.
     */
    private void updateUserListBefore(int oldCount) {
        LogUtil.d(TAG, "updateUserListBefore | oldMemberCount = " + oldCount);
        int memberCount = 0;
        List<CombUser> combineUserList = null;
        if (getMeetingData() != null) {
            combineUserList = getMeetingData().getCombineUserList();
        }

        IMeetingEngineDispatcher meetingEngine = mEngine;
        if (meetingEngine != null && combineUserList != null) {
            memberCount = combineUserList.size();
            mEngine.updateMemberCountView(oldCount, memberCount);
        }
        updateMemberGridOtherInfo();

        // An old count of 0 means the grid was empty, as on the first full fill, so no "new member
        // joined" tip is shown for everyone at once.
        if (oldCount != 0) {
            analyseNewJoinedMember(combineUserList);
        }
    }

    public void updateMemberGridOtherInfo() {
        if (memberGridAdapter2 == null) {
            return;
        }
        memberGridAdapter2.setMeetingData(getMeetingData());
    }

    @Override
    public void deleteUnJoinedMember(String wsData) {
        runOnUiThread(() -> {
            LogUtil.d(TAG, "deleteUnJoinedMember");
            if(memberGridAdapter2 ==null){
                return;
            }
            // The unjoined user is rebuilt from the passed string so that the adapter can find the
            // matching row by its own equality rules.
            MeetingUnjoinedUser unj = MeetingUnjoinedUser.Companion.createFromWS(wsData);
            if(memberGridAdapter2.getItemPosition(unj) != -1){
                memberGridAdapter2.removeItem(unj, "updateUnjoinMember");
            }
            // Old count -1 together with needMeetingEngine=false skips the engine refresh, the "in
            // meeting" text and the host threshold check, because only unjoined rows changed.
            updateUserListAfter(-1, memberGridAdapter2.getItemCount(), false);
        });
    }

    @Override
    public void addUnJoinedMember(MeetingUnjoinedUser meetingUnJoinedUser) {
        runOnUiThread(() -> {
            LogUtil.d(TAG, "addUnJoinedMember");
            if(meetingUnJoinedUser==null ||memberGridAdapter2 ==null){
                return;
            }
            // Users that VPUserViewModel.needShow rejects are never added to the grid.
            if (!VPUserViewModel.needShow(meetingUnJoinedUser)) {
                return;
            }
            // A negative position means the user is not in the grid yet, so it is added. Otherwise
            // the existing row is updated in place, which keeps repeated adds from creating
            // duplicates.
            if(memberGridAdapter2.getItemPosition(meetingUnJoinedUser) < 0) {
                LogUtil.d(TAG, "addUnJoinedMember, add user: " + meetingUnJoinedUser.getShortName());
                memberGridAdapter2.addItem(meetingUnJoinedUser);
            }else {
                LogUtil.d(TAG, "addUnJoinedMember, update user: " + meetingUnJoinedUser.getShortName());
                memberGridAdapter2.updateItem(meetingUnJoinedUser);
            }
            updateUserListAfter(-1, memberGridAdapter2.getItemCount(), false);
        });
    }

    @Override
    public void updateJoinedMember(int updateType, CombUser meetingUser) {
        runOnUiThread(() -> {
            LogUtil.d(TAG, "updateJoinedMember");
            if (meetingUser == null) {
                LogUtil.d(TAG, "updateJoinedMember | meetingUser == null");
                return;
            }
            if (memberGridAdapter2 != null) {
                // The grid is refreshed only if the user has a row. The big view and the
                // one-to-one view are still updated below even when it has none, since either may
                // show that user on its own.
                MeetingDataBase.FindUserBean userBean = memberGridAdapter2.findCombUser(meetingUser.getCombUserUniqueKey());
                if (userBean != null) {
                    // The source is tagged "wss" only so that notifyRefreshView's log shows where
                    // the update came from.
                    notifyRefreshView(userBean, updateType, new MeetingDataBase.RefreshBodyViewFrom("wss"));
                }
            }
            if (userBigViewDelegate != null) {
                userBigViewDelegate.refreshUserUpdate(meetingUser, updateType);
            }

            if (oneToOneViewDelegate != null) {
                oneToOneViewDelegate.updateJoinedMember(updateType, meetingUser);
            }
        });
    }

    @Override
    public void updateUnJoinedMember(int updateType, MeetingUnjoinedUser meetingUnJoinedUser) {
        runOnUiThread(() -> {
            LogUtil.d(TAG, "updateUnJoinedMember");
            if(meetingUnJoinedUser==null ||memberGridAdapter2 ==null){
                return;
            }
            // A user who no longer passes the filter is removed through deleteUnJoinedMember,
            // which posts another UI task of its own.
            if (!VPUserViewModel.needShow(meetingUnJoinedUser)) {
                deleteUnJoinedMember(meetingUnJoinedUser.getUniqueId());
                return;
            }
            int position = memberGridAdapter2.getItemPosition(meetingUnJoinedUser);
            // An update for a user not yet in the grid turns into an add, so updates that arrive
            // before the add still place the row.
            if(position < 0){
                addUnJoinedMember(meetingUnJoinedUser);
            }else{
                memberGridAdapter2.notifyItemChanged(position);
                if (oneToOneViewDelegate != null) {
                    oneToOneViewDelegate.updateUnJoinedMember(updateType, meetingUnJoinedUser);
                }
            }
        });

    }

    @Override
    public void updateMeetingMemberList(List<CombUser> users) {
        runOnUiThread(() -> {
            Log.d(TAG, "updateMeetingMemberList");
            // A null list leaves the grid as it is. Otherwise the adapter's data is replaced
            // wholesale and fully rebound, with the before-hook and after-hook on either side.
            if (users != null && memberGridAdapter2 != null) {
                int curCount = memberGridAdapter2.getItemCount();
                updateUserListBefore(curCount);

                memberGridAdapter2.addAllData(users, true, false);
                memberGridAdapter2.notifyDataSetChanged();
                updateUserListAfter(curCount, memberGridAdapter2.getItemCount());
            }
        });
    }

    @Override
    public void updateMeetingUnJoinedMemberList(List<MeetingUnjoinedUser> users) {
        runOnUiThread(() -> {
            LogUtil.d(TAG, "updateMeetingUnJoinedMemberList");
            if(memberGridAdapter2 == null){
                return;
            }
            // A null or empty list leaves the current unjoined rows untouched, but the after-hook
            // still runs, so visibility is recomputed anyway.
            if (users != null && !users.isEmpty()) {
                // Only users whose state passes VPUserViewModel's filter reach the adapter.
                List<MeetingUnjoinedUser> list = VPUserViewModel.filterUnJoinUserByState(users);
                memberGridAdapter2.addUnJoinedData(list, false);
                memberGridAdapter2.notifyDataSetChanged();
                // Posted, so item sizes are recalculated after the data-set change has been laid
                // out.
                rvMemberGrid.post(this::notifyAllItemSizeChanged);
            }

            updateUserListAfter(-1, memberGridAdapter2.getItemCount(),false);
        });

    }

    /**
     * Joined-member paths use this overload, which also refreshes the engine panels and the member
     * count text.
     */
    private void updateUserListAfter(int oldCount, int newCount) {
        updateUserListAfter(oldCount, newCount, true);
    }

    private void updateUserListAfter(int oldCount, int newCount, boolean needMeetingEngine) {
        ScreenShareLogger.logValues(oldCount, newCount, "updateUserListAfter oldCount = " ,  ", newCount = " , TAG);
        // Visibility is sampled before and after updateMemberViewVisible to detect a grid that has
        // just appeared.
        boolean hasVisible = rvMemberGrid != null && rvMemberGrid.getVisibility() == View.VISIBLE;
        updateMemberViewVisible();
        boolean temp = rvMemberGrid != null && rvMemberGrid.getVisibility() == View.VISIBLE;
        if (rvMemberGrid != null){
            rvMemberGrid.post(this::notifyAllItemSizeChanged);
            // A grid that changes from hidden to visible gets a full rebind with
            // Integer.MAX_VALUE. Otherwise every row gets 6144, which becomes 6272 after bit 128
            // is added. The posted notifyAllItemSizeChanged later sends 128 to every row as well.
            refreshUserListCheckStatus(!hasVisible && temp ? Integer.MAX_VALUE : 6144);
        }

        if(oneToOneViewDelegate != null){
            if(memberGridAdapter2!= null){
                List<IRecyclerItemType> itemList = memberGridAdapter2.getData();
                Log.d(TAG, "updateUserListAfter isCombUserChange: " + needMeetingEngine+ ", current itemList size:"+ itemList.size());
                // The one-to-one delegate always receives the adapter's full item list, so it can
                // follow changes in the member count.
                oneToOneViewDelegate.notifyUserNumCountChanged(itemList);
            }
        }
        if (needMeetingEngine) {
            if( mEngine != null){
                mEngine.resetFullScreenHandler();
                mEngine.updateHostChangePanel();
            }
            // Built from the adapter's new count. For example, 5 items gives the
            // meetingsdk_in_meeting text followed by "(5)".
            String showMemberTips = AppUtil.getString(R.string.meetingsdk_in_meeting)  + "(" + newCount + ")";
            if (tvTips != null) {
                tvTips.setText(showMemberTips);
            }
            //监控会议人数（不含未报名成员）
            //会议人数超过20人，主持人身份
            ShowOverMemberNumControlPanel(oldCount,newCount);
        }
    }

    @Override
    public void updateListItemRenderMode(int agoraUserId) {
        super.updateListItemRenderMode(agoraUserId);
        LogUtil.d(TAG, "updateListItemRenderMode | agoraId = " + agoraUserId);
        // Render-mode refreshes apply only in grid mode, since other layouts do not draw through
        // this adapter.
        if (!isGridViewMode()) {
            return;
        }
        // A negative id, a missing grid, or a grid with one row or fewer ends the call early.
        if (agoraUserId < 0 || memberGridAdapter2 == null || memberGridAdapter2.getItemCount() <= 1) {
            return;
        }
        MeetingDataBase.FindUserBean userBean = memberGridAdapter2.findCombUser(agoraUserId);
        if (userBean == null || userBean.linkDeviceUser == null) {
            return;
        }
        // Only the matched row is rebound, with payload 2048. The one-to-one view is told as well
        // through the same payload value.
        memberGridAdapter2.notifyItemRangeChanged(userBean.position, 1, 2048);
        if (oneToOneViewDelegate != null) {
            oneToOneViewDelegate.refreshUserView(userBean.linkDeviceUser.getCombUserUniqueKey(), 2048);
        }
    }

    @Override
    public void enterGridView() {
        LogUtil.d(TAG, "enterGridView");
        if (memberGridAdapter2 == null) {
            LogUtil.d(TAG, "enterGridView | memberGridAdapter2 == null");
            return;
        }
        // The big view is hidden first, so the grid and one-to-one layouts do not appear on top of
        // a selected user.
        if (userBigViewDelegate != null) {
            LogUtil.d(TAG, "enterGridView | set user big view gone");
            setUserBigViewVisible(View.GONE);
        }
        int count = memberGridAdapter2.getItemCount();
        IntValueLogger.logIntValue(count, "enterGridView | count = " , TAG);
        // The threshold matches updateMemberViewVisible: 3 or more items show the grid and do a
        // full rebind, while 2 or fewer show the one-to-one view. For example, a count of 2 hides
        // the grid and shows the one-to-one layout.
        if (count > 2) {
            LogUtil.d(TAG, "enterGridView | set grid view visible");
            setMemberGridVisible(View.VISIBLE);
            if (memberGridAdapter2 != null) {
                memberGridAdapter2.notifyItemRangeChanged(0, memberGridAdapter2.getItemCount());
            }
            if (oneToOneViewDelegate != null) {
                LogUtil.d(TAG, "enterGridView | set one to one visible");
                setOneToOneVisible(View.GONE);
            }
        } else {
            if (oneToOneViewDelegate != null) {
                LogUtil.d(TAG, "enterGridView | set one to one visible");
                setOneToOneVisible(View.VISIBLE);
            }
            LogUtil.d(TAG, "enterGridView | set grid view gone");
            setMemberGridVisible(View.GONE);
        }
    }

    @Override
    public void enterSelectedUserView() {
        LogUtil.d(TAG, "enterSelectedUserView");
        // Each layout is hidden only if its view or delegate exists, and the big view is shown
        // last.
        if (rvMemberGrid != null) {
            LogUtil.d(TAG, "enterSelectedUserView | set grid gone");
            setMemberGridVisible(View.GONE);
        }
        if (oneToOneViewDelegate != null) {
            LogUtil.d(TAG, "enterSelectedUserView | set one to one gone");
            setOneToOneVisible(View.GONE);
        }

        if (userBigViewDelegate != null) {
            LogUtil.d(TAG, "enterSelectedUserView | set big view visible");
            setUserBigViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void enterUnjoinedUserView() {
        LogUtil.d(TAG, "enterUnjoinedUserView");
        setMemberGridVisible(View.GONE);
    }

    @Override
    public void videoFullscreen(boolean isFullScreen) {
        LogUtil.d(TAG, "videoFullscreen");
    }

    @Override
    public void doFullscreenHandler() {
        LogUtil.d(TAG, "doFullscreenHandler");
        if (mEngine == null) {
            return;
        }
        // Grid mode leaves fullscreen alone. Only selected-user mode asks the engine to leave
        // fullscreen.
        if (isGridViewMode()) {
            return;
        }
        if (isSelectedUserMode()) {
            mEngine.videoFullscreen(false);
        }
    }

    @Nullable
    @Override
    public View findMarginView(@Nullable View originView) {
        // The argument is ignored; margins are always applied to the meeting root view.
        return rootMeetingView;
    }

    @Override
    public void setGridTopMargin(int topMargin) {
        super.setGridTopMargin(topMargin);
        // After the base class applies the new margin, item sizes are recalculated against the
        // grid's new bounds.
        refreshRecycleViewRect();
    }

    public void notifyRefreshView(MeetingDataBase.FindUserBean userBean, int refreshType, MeetingDataBase.RefreshBodyViewFrom refreshFrom){
        // Updates that arrive after the fragment is detached are dropped, which also keeps
        // getMeetingData from being reached while detached.
        if (!isAdded()) {
            return;
        }
        if (memberGridAdapter2 == null || userBean == null) {
            return;
        }

        if(memberGridAdapter2.getData() == null){
            return;
        }
        Log.d(TAG, "notifyRefreshView: refreshType = "+LogHelper.INSTANCE.getRefreshType(refreshType)
                + "     findUserBean = "+userBean.toString()+ "     refreshFrom = "+(refreshFrom==null? "null": refreshFrom.toString()));
        // Local and remote users are told apart by comparing the local unique id with the linked
        // device user's key. A match without a linked device user takes the remote path.
        if (userBean.linkDeviceUser != null && TextUtils.equals(getMeetingData().getLocalUniqueId(), userBean.linkDeviceUser.getCombUserUniqueKey())) {
            refreshLocalUserView(userBean, refreshType);
        } else {
            refreshRemoteUserView(userBean, refreshType);
        }
    }

    public void notifyRemoteUserUpdate(AgoraUserRefreshBean bean) {
        LogUtil.d(TAG, "notifyRemoteUserUpdate");
        // An update type of 0 or a non-positive agora id is rejected before any UI work is posted.
        if (bean == null || bean.updateType == 0 || bean.agoraId <= 0) {
            return;
        }
        Log.d(TAG, "update agoraUser :"+bean.toString());
        runOnUiThread(() -> {
            // The grid row is found by agora id. If no row exists, neither the one-to-one view nor
            // the big view is refreshed.
            MeetingDataBase.FindUserBean userBean = memberGridAdapter2.findCombUser(bean.agoraId);
            if (userBean != null) {
                notifyRefreshView(userBean, bean.updateType, bean.from);
                if (oneToOneViewDelegate != null) {
                    oneToOneViewDelegate.refreshUserView(bean);
                }
                if (userBigViewDelegate != null) {
                    userBigViewDelegate.refreshRemoteRtcState(bean);
                }
            }
        });
    }

    /**
     * Only bits 4 and 0x800000 are acted on for the local user, and each is sent as its own
     * single-row payload. For example, a refresh type of 5 sends only payload 4, and bit 1 is
     * ignored here.
     */
    private void refreshLocalUserView(MeetingDataBase.FindUserBean userBean, int refreshType) {
        LogUtil.d(TAG, "refreshLocalUserView | type = " + LogHelper.INSTANCE.getRefreshType(refreshType));
        if ((refreshType & 4) != 0) {
            if (memberGridAdapter2 != null) {
                memberGridAdapter2.notifyItemRangeChanged(userBean.position, 1, 4);
            }
        }

        if ((refreshType & 0x800000) != 0) {
            if (memberGridAdapter2 != null) {
                memberGridAdapter2.notifyItemRangeChanged(userBean.position, 1, 0x800000);
            }
        }
    }

    /**
     * When bit 1 is set, the row is re-sorted and all rows get a status refresh that keeps only
     * bit 0x800. For example, 0x801 leads to refreshUserListCheckStatus(0x800), which sends 0x880,
     * while 0x001 sends plain 128. Without bit 1, the row is rebound with the full type as its
     * payload.
     */
    private void refreshRemoteUserView(MeetingDataBase.FindUserBean userBean, int refreshType) {
        LogUtil.d(TAG, "refreshRemoteUserView | type = " + LogHelper.INSTANCE.getRefreshType(refreshType));
        if ((refreshType & 1) != 0) {
            memberGridAdapter2.notifyItemChangedSortWith(userBean.position, refreshType);
            refreshUserListCheckStatus(refreshType & 0x800);
        } else {
            memberGridAdapter2.notifyItemChanged(userBean.position, refreshType);
        }
    }

    private void onItemClick(int position) {
        if (memberGridAdapter2 == null) {
            return;
        }
        // The position is checked against the data bounds, because the adapter position can be out
        // of range, for example just after a removal.
        if (memberGridAdapter2.getData() != null && !memberGridAdapter2.getData().isEmpty()
                && position <= memberGridAdapter2.getData().size() - 1 && position >= 0) {
            updateSelectedItem((IRecyclerItemType) memberGridAdapter2.getData().get(position));
        }
    }

    private void onItemLongClickPosition(int position) {
        if (mEngine == null || mEngine.getMeetingVM() == null) {
            return;
        }
        // 未入会成员不响应长按
        if (memberGridAdapter2 != null && memberGridAdapter2.getData() != null
                && memberGridAdapter2.getData().get(position) instanceof MeetingUnjoinedUser) {
            return;
        }
        if (memberGridAdapter2 != null && memberGridAdapter2.getData() != null) {
            mEngine.showContentForScreen((IRecyclerItemType) memberGridAdapter2.getData().get(position), getContext());
        }
    }

    private void updateSelectedItem(@NonNull IRecyclerItemType item) {
        runOnUiThread(() -> {
            if (memberGridAdapter2 == null) {
                return;
            }
            if (mEngine == null) {
                return;
            }
            // Only a combined user whose camera user has camera state 2 switches the page into
            // selected mode 1002. The big view is loaded with that user first, so it has content
            // when it becomes visible. Taps on other rows do nothing.
            if (item instanceof CombUser) {
                LogUtil.d(TAG, "updateSelectedItem | click grid item");
                CombUser combUser = (CombUser) item;
                MeetingUserBean cameraUser = combUser.getCameraUser();
                if (cameraUser != null && cameraUser.getCameraState() == 2) {
                    if (userBigViewDelegate != null) {
                        userBigViewDelegate.refreshUser(combUser, 0);
                    }
                    postSelectedEnterViewMode(1002);
                }
            }
        });
    }

    private void postEnterGridViewMode() {
        LogUtil.d(TAG, "postEnterGridViewMode() called");
        // Checking the current mode first avoids posting a mode change that is already in effect.
        if (isGridViewMode()) {
            return;
        }
        postSelectedEnterViewMode(1001);
    }

    private void showFallbackToAudioOnlyToast(NotifyToastAudioStatus status) {
        if (status == null) {
            return;
        }
        LogUtil.d(TAG, "showFallbackToAudioOnlyToast with " + status.toString());
        if (!isAdded()) {
            return;
        }
        // The message resource is picked by isFallbackOrRecover and formatted with the user's
        // name. A centre toast is shown only in grid mode.
        String message = getResources().getString(status.isFallbackOrRecover() ? R.string.meetingsdk_only_audio_fallback : R.string.meetingsdk_only_audio_recover, status.getName());
        if (isGridViewMode()) {
            ToastUtil.showCenterToast(message);
        } else {
            isSelectedUserMode();
        }
    }

    @Override
    public void notifyEvent(int what, Object obj){
        super.notifyEvent(what, obj);
        // Every case checks the payload type before casting. Any exception is caught and printed,
        // so a bad payload does not propagate into the event sender.
        try {
            switch (what){
                case 10089:
                    if(obj instanceof NotifyToastAudioStatus){
                        showFallbackToAudioOnlyToast((NotifyToastAudioStatus)obj);
                    }
                    break;
                case 100458:
                    if(obj instanceof Boolean){
                        handlRecordStatus((Boolean)obj);
                    }
                    break;
                case 18:
                    if(obj instanceof Integer) {
                        updateMicroPhoneSpeaker((int)obj);
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

   /**
    * Posted to the label itself so that the text and visibility are set on the UI thread, whatever
    * thread delivered the event.
    */
   private  void handlRecordStatus( boolean isRecording){
       if (tvRecordStatus != null) {
           tvRecordStatus.post(()-> {
               tvRecordStatus.setText(AppUtil.getString(R.string.meetingsdk_yun_recoring));
               tvRecordStatus.setVisibility(isRecording ? View.VISIBLE : View.GONE);
           });
       }
    }
    private TextView tvTips;
    private TextView tvNoiseMaker;
    private TextView tvRecordStatus;
    private FrameLayout flVideoContainer;
    private static final int CLEAR_SPEAKER_WHAT = 10;
    /**
     * Bound to the main looper, so the delayed clear touches the speaker label on the UI thread.
     * onDestroy removes every pending message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLEAR_SPEAKER_WHAT:
                    if (tvNoiseMaker != null) {
                        tvNoiseMaker.setText("");
                        tvNoiseMaker.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    public void updateMicroPhoneSpeaker(int uid) {
        if (tvNoiseMaker != null) {
            // Negative uids and users unknown to the meeting data are skipped, so the label keeps
            // its current text.
            if (uid < 0 || getMeetingData() == null) {
                return;
            }
            MeetingUserBase bean = getMeetingData().getSourceUserWithAgoraUserID(uid);
            if (bean == null) {
                return;
            }
            final String tips = String.format(getString(R.string.meetingsdk_speaking_the), bean.getName());
            tvNoiseMaker.post(() -> {
                tvNoiseMaker.setText(tips);
                tvNoiseMaker.setVisibility(View.VISIBLE);
                if (mHandler != null) {
                    // Each update cancels the pending clear and schedules a new one 3000 ms later,
                    // so the label stays up until three seconds after the last update. For
                    // example, updates at 0 s and 2 s hide it at 5 s.
                    mHandler.removeMessages(CLEAR_SPEAKER_WHAT);
                    Message msg = mHandler.obtainMessage(CLEAR_SPEAKER_WHAT);
                    mHandler.sendMessageDelayed(msg, 3000);
                }
            });
        }
    }

    @Override
    public void landLayoutMode(@NonNull PhoneOrientationViewModel.ViewAction viewAction) {
        super.landLayoutMode(viewAction);
        LogUtil.d(TAG, "landLayoutMode");
        // Only delegates that report themselves active are relaid, while inactive ones keep their
        // layout until they become active.
        if (oneToOneViewDelegate != null && oneToOneViewDelegate.isActive()) {
            oneToOneViewDelegate.landLayoutMode(viewAction);
        }
        if (userBigViewDelegate != null && userBigViewDelegate.isActive()) {
            userBigViewDelegate.landLayoutMode(viewAction);
        }

    }

    @Override
    public void portraitLayoutMode(@NonNull PhoneOrientationViewModel.ViewAction viewAction) {
        super.portraitLayoutMode(viewAction);
        LogUtil.d(TAG, "portraitLayoutMode");
        if (oneToOneViewDelegate != null && oneToOneViewDelegate.isActive()) {
            oneToOneViewDelegate.portraitLayoutMode(viewAction);
        }
        if (userBigViewDelegate != null && userBigViewDelegate.isActive()) {
            userBigViewDelegate.portraitLayoutMode(viewAction);
        }
        // updateMemberViewVisible returns early in landscape, so it is called again on the way
        // back to portrait to restore the correct layout.
        updateMemberViewVisible();
    }

    private void updateMemberViewVisible() {
        // In landscape the delegates own the layout, so visibility is left as it is.
        if (isLandLayoutMode()) {
            LogUtil.d(TAG, "updateMemberViewVisible | cur is land view");
            return;
        }
        if (memberGridAdapter2 == null) {
            LogUtil.d(TAG, "updateMemberViewVisible | memberGridAdapter2 == null");
            return;
        }

        boolean userListShow = mSwitchUser != null && mSwitchUser.isChecked();
        int count = memberGridAdapter2.getItemCount();
        BooleanLogAppender.appendBooleanAndLog(MessageBuilder2.buildMessage(count, getEnterViewMode(), "updateMemberViewVisible | count = ",
                "    curViewMode=", "  isCheck = "), userListShow, TAG);
        // With 3 or more items, the grid is visible only in grid mode and while the user list is
        // closed. Item clicks are enabled, the big view follows selected-user mode, and the
        // one-to-one view is hidden.
        if (count > 2) {
            if (isGridViewMode() && !userListShow) {
                LogUtil.d(TAG, "updateMemberViewVisible | set member grid visible");
                setMemberGridVisible(View.VISIBLE);
            } else {
                LogUtil.d(TAG, "updateMemberViewVisible | set member grid gone");
                setMemberGridVisible(View.GONE);
            }

            memberGridAdapter2.setOnItemClickLitener(itemClickListener);
            memberGridAdapter2.setOnItemLongClickListener(longClickListener);

            if (isSelectedUserMode()) {
                LogUtil.d(TAG, "updateMemberViewVisible | set user big view visible");
                setUserBigViewVisible(View.VISIBLE);
            } else {
                LogUtil.d(TAG, "updateMemberViewVisible | set user big view gone");
                setUserBigViewVisible(View.GONE);
            }
            if (oneToOneViewDelegate != null) {
                LogUtil.d(TAG, "updateMemberViewVisible | set one to one gone");
                setOneToOneVisible(View.GONE);
            }
        } else {
            LogUtil.d(TAG, "updateMemberViewVisible | set member grid gone");
            setMemberGridVisible(View.GONE);

            memberGridAdapter2.setOnItemClickLitener(null);
            memberGridAdapter2.setOnItemLongClickListener(null);

            if (oneToOneViewDelegate != null) {
                LogUtil.d(TAG, "updateMemberViewVisible | set one to one visible");
                setOneToOneVisible(View.VISIBLE);
            }
            if (userBigViewDelegate != null) {
                LogUtil.d(TAG, "updateMemberViewVisible | set user big view gone");
                setUserBigViewVisible(View.GONE);
            }
            postEnterGridViewMode();
        }
    }

    private void setMemberGridVisible(int visible) {
        BooleanLogAppender.appendBooleanAndLog(new StringBuilder("setMemberGridVisible | visible = "), visible == View.VISIBLE, TAG);
        // Acts only when the visibility actually changes, so repeated calls do not restart the 300
        // ms fade-in, which runs only when the grid becomes visible.
        if (rvMemberGrid != null && rvMemberGrid.getVisibility() != visible) {
            if (visible == View.VISIBLE) {
                rvMemberGrid.setVisibility(View.VISIBLE);
                AnimUtil.fadeIn(rvMemberGrid, 0, 1, 300, null);
            } else {
                rvMemberGrid.setVisibility(visible);
            }
        }
    }

    private void setOneToOneVisible(int visible) {
        BooleanLogAppender.appendBooleanAndLog(new StringBuilder("setOneToOneVisible | visible = "), visible == View.VISIBLE, TAG);
        if (oneToOneViewDelegate != null) {
            oneToOneViewDelegate.setVisible(visible);
        }
    }

    private void setUserBigViewVisible(int visible) {
        BooleanLogAppender.appendBooleanAndLog(new StringBuilder("setUserBigViewVisible | visible = "), visible == View.VISIBLE, TAG);
        if (userBigViewDelegate != null) {
            userBigViewDelegate.setVisible(visible);
        }
    }

    /**
     * The local row and the big view get payload 18. The one-to-one view is refreshed only when
     * asked: the audio and mic observers pass true, while volume changes pass false.
     */
    private void notifyLocalMicPhoneStatusChange(boolean needRefreshTwoToOne) {
        LogUtil.d(TAG, "notifyLocalMicPhoneStatusChange");
        if(memberGridAdapter2 == null){
            return;
        }
        String selfUniqueKey = getMeetingData().getLocalUniqueId();
        int localIndex = memberGridAdapter2.findLocalCombUserPosition();
        // -1 means the local user has no row, so only the delegates are refreshed.
        if (localIndex != -1) {
            memberGridAdapter2.notifyItemRangeChanged(localIndex, 1, 18);
        }

        if (userBigViewDelegate != null) {
            userBigViewDelegate.refreshLocalRtcState(selfUniqueKey, 18);
        }
        if (needRefreshTwoToOne) {
            if (oneToOneViewDelegate != null) {
                oneToOneViewDelegate.refreshUserView(selfUniqueKey, 18);
            }
        }
    }

    @Override
    public void notifyLocalAudioVolumeChanged(int totalVolume) {
        notifyLocalMicPhoneStatusChange(false);
    }

    public void updateLocalVideoStatus() {
        LogUtil.d(TAG, "updateLocalVideoStatus");
        if(memberGridAdapter2 == null || getMeetingData() == null){
            return;
        }
        int localIndex = memberGridAdapter2.findLocalCombUserPosition();
        if (localIndex != -1) {
            // The local row is re-sorted without a payload, then every row gets 2048, which
            // becomes 2176 after bit 128 is added. Both delegates get Integer.MAX_VALUE for a full
            // local refresh.
            memberGridAdapter2.notifyItemChangedSortWith(localIndex, null);
            refreshUserListCheckStatus(2048);
        }
        String selfUniqueKey = getMeetingData().getLocalUniqueId();
        if (userBigViewDelegate != null) {
            userBigViewDelegate.refreshLocalRtcState(selfUniqueKey, Integer.MAX_VALUE);
        }

        if (oneToOneViewDelegate != null) {
            oneToOneViewDelegate.refreshUserView(selfUniqueKey, Integer.MAX_VALUE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.meetingsdk_meeting_newframe_vp_user;
    }

    @Override
    public void initData(@NonNull LifecycleOwner viewLifecycleOwner) {
        // Without an engine and meeting view model, no status observer is attached, and the remote
        // refresh observers are not attached either.
        if (mEngine == null || mEngine.getMeetingVM() == null) {
            return;
        }
        // The observers are tied to the view lifecycle owner, so they belong to the current view
        // rather than to the fragment instance. A null status is only logged.
        DataEngine.INSTANCE.getDataHelper().observeAudioStatus(getViewLifecycleOwner(), status -> {
            if (status == null) {
                LogUtil.d(TAG , "observeAudio | audio status refresh status is null");
            } else {
                LogUtil.d(TAG , "observeAudio | audio status refresh status is" + status.getStatus());
                notifyLocalMicPhoneStatusChange(true);
            }
        });
        DataEngine.INSTANCE.getDataHelper().observeMicroStatus(getViewLifecycleOwner(), status -> {
            if (status == null) {
                LogUtil.d(TAG , "observeMic | mic status refresh status is null");
            } else {
                LogUtil.d(TAG , "observeMic | mic status refresh status is"  + status.getStatus());
                notifyLocalMicPhoneStatusChange(true);
            }
       });
        DataEngine.INSTANCE.getDataHelper().observeCameraStatus(getViewLifecycleOwner(), status -> {
            if (status == null) {
                LogUtil.d(TAG , "observeCamera | camera status refresh status is null");
            } else {
                LogUtil.d(TAG , "observeCamera | camera status refresh status is" + status.getStatus() );
                updateLocalVideoStatus();
            }
        });
        addUserUpdateObserver();
    }

    @Override
    public void initView(View rootView){
        // With a null root, none of the views or delegates are set, and the later null checks in
        // this class turn their callers into no-ops.
        if(rootView == null){
            return;
        } else{
            rlRootView = rootView.findViewById(R.id.rl_main_grid_root);
            // The listener fires on every layout pass but writes the field only when the height
            // has changed.
            rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (height != rlRootView.getHeight()) {
                    height = rlRootView.getHeight();
                }
            });

            flTitleTabs = rootView.findViewById(R.id.ll_switch_layout);
            if (getContext() != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The bubble is placed at the end of the tab bar, centred vertically, with a 30 dp
                // end margin.
                params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                params.setMarginEnd(getContext().getResources().getDimensionPixelSize(R.dimen.meetingsdk_view_size_30dp));

                floatBubbleTip = new FloatBubbleTip(getContext());
                floatBubbleTip.addToContainer(flTitleTabs, params);
                // Tapping the bubble uses performClick, so the checkbox's change listener from
                // setListener opens the user list exactly as a direct tap would.
                floatBubbleTip.setBubbleClickListener(view -> {
                    if (mSwitchUser != null) {
                        mSwitchUser.performClick();
                    }
                });
            }

            rootMeetingView = rootView.findViewById(R.id.rl_video_meeting_root);
            userListContainer = rootView.findViewById(R.id.fl_user_list_container);
            mSwitchUser = rootView.findViewById(R.id.cb_user_layout_switch);
            tvTips = rootView.findViewById(R.id.tv_tips);
            tvNoiseMaker = rootView.findViewById(R.id.tv_speaker_name);
            tvRecordStatus = rootView.findViewById(R.id.tv_record_status);
            flVideoContainer = rootView.findViewById(R.id.ic_vedio_content);
            rvMemberGrid = rootView.findViewById(R.id.rv_member_grid);
            oneToOneContainer = rootView.findViewById(R.id.fl_two_member_container);

            // The one-to-one delegate exists only when the container is a DragFrameLayout.
            // Otherwise it stays null and every one-to-one call in this class is skipped.
            if (oneToOneContainer instanceof DragFrameLayout) {
                ((DragFrameLayout) oneToOneContainer).setViewPage2CanScroll(viewPage2CanScroll);
                oneToOneViewDelegate = new OneToOneViewDelegate(this, (MeetingEngine) mEngine, (DragFrameLayout) oneToOneContainer, getContext());
                oneToOneViewDelegate.initViews();
                viewLifeCycleList.add(oneToOneViewDelegate);
            }


            userBigContainer = rootView.findViewById(R.id.fl_user_big);
            // The big-view container is cast without a check, so the layout must declare
            // fl_user_big as a DragFrameLayout.
            userBigViewDelegate = new MeetingUserBigViewDelegate(this, (MeetingEngine) mEngine, (DragFrameLayout) userBigContainer, getContext());
            userBigViewDelegate.initViews();
            viewLifeCycleList.add(userBigViewDelegate);
            setViewConfig();
            // The page starts in grid mode; the call does nothing if grid mode is already in
            // effect.
            postEnterGridViewMode();
        }
    }

    @Override
    public void setListener() {
        if (needUserListFragment) {
            // Assumes initView found mSwitchUser. Checking the box adds the child user-list
            // fragment and unchecking removes it.
            mSwitchUser.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(isChecked) {
                    addUserListFragment();
                }else{
                    removeUserListFragment();
                }
                if (userListContainer != null) {
                    userListContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    userListContainer.post(() -> {
                        // 布局完成后再刷新视图和计算缩略窗口的布局大小
                        updateMemberViewVisible();
                        refreshRecycleViewRect();
                    });
                }
            });

        }
    }

    /**
     * Delivered on the main thread by EventBus. Only the soft input hiding triggers a relayout,
     * since that gives the grid its space back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftInputEvent(OnSoftInputEvent event) {
        if (event.isSoftInputHide) {
            refreshRecycleViewRect();
        }
    }

    @Override
    public void handleEvent(String tag, Map<String, Object> params) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The client callback is stored here and handed to every UserListFragment created later.
        mCallback = MeetingSDKApp.getInstance().getClientCallback();

        // Runs before any view exists, so mEngine must already be set, for example through the
        // engine constructor.
        initUserUpdateViewModel();

        // The isRegistered check keeps a repeated onCreate from registering this subscriber twice.
        if(!EventBusHelper.getInstance().isRegistered(this)){
            EventBusHelper.getInstance().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This fragment is removed from the shared view model first, because that model lives on
        // the main fragment and can outlive this page.
        if(userUpdateViewModel != null) {
            userUpdateViewModel.unRegisterUserUpdateCallBlackList(this);
        }

        for (ViewLifeCycle click: viewLifeCycleList) {
            if (click != null) {
                click.destroy();
            }
        }
        viewLifeCycleList.clear();

        if (mHandler != null) {
            // Passing null removes every pending message, including a scheduled speaker clear.
            mHandler.removeCallbacksAndMessages(null);
        }
        if(mEngine!=null) {
            mEngine.closeCoverMeetingPageFragment();
            // Removes the same view model instance that initUserUpdateViewModel registered for RTC
            // callbacks.
            mEngine.unRegisterRtcCallBack(userUpdateViewModel);
        }

        EventBusHelper.getInstance().unregister(this);
    }



    public boolean isFullScreen(){
        if(mEngine!=null){
            return mEngine.isFullScreen();
        }
        return false;
    }

    /**
     * Back presses are consumed in this order: leave landscape by posting 1201, leave fullscreen,
     * return from selected-user mode to grid, let each delegate in list order handle it, and
     * finally the base handleBack. An exception returns false, so the activity handles the back
     * press itself.
     */
    @Override
    public boolean onFragmentBackPressed() {
        try {
            if (isLandLayoutMode()) {
                postOrientationMode(1201);
                return true;
            } else if (isFullScreen()) {
                mEngine.videoFullscreen(false);
                return true;
            } else if (isSelectedUserMode()) {
                postEnterGridViewMode();
                return true;
            }
            for (ViewLifeCycle viewLifeCycle : viewLifeCycleList) {
                if (viewLifeCycle != null && viewLifeCycle.handleBack()) {
                    return true;
                }
            }
            return handleBack();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Before initMemberGridRecycleView has created the tool, registrations are dropped rather than
     * stored.
     */
    @Override
    public void registerItemSizeChangeListener(Observer<MeetingRecycleViewTool.ObserverBean> observer) {
        if (meetingRecycleViewTool != null){
            meetingRecycleViewTool.registerItemSizeChangeListener(observer);
        }
    }

    @Override
    public void unRegisterItemSizeChangeListener(Observer<MeetingRecycleViewTool.ObserverBean> observer) {
        if (meetingRecycleViewTool != null){
            meetingRecycleViewTool.unRegisterItemSizeChangeListener(observer);
        }
    }

    @Override
    public void notifyAllItemSizeChanged() {
        if (meetingRecycleViewTool != null){
            meetingRecycleViewTool.notifyAllItemSizeChanged();
        }
        // Passing -1 makes refreshUserListCheckStatus send plain 128 to every row after each size
        // notification.
        refreshUserListCheckStatus(-1);
    }

    
    private MeetingRecycleViewTool meetingRecycleViewTool;
    private void initUserUpdateViewModel() {
        // The model is created only when the engine's main view is a Fragment. The factory runs
        // only if that fragment's store has no VPUserViewModel yet; otherwise the existing
        // instance is reused, and this fragment registers itself on it in either case.
        if (mEngine != null && mEngine.getMainView() instanceof Fragment){
            // ViewModel 绑定在主界面 Fragment 上
            Fragment mainFragment = ((Fragment) mEngine.getMainView());
            userUpdateViewModel = new ViewModelProvider(mainFragment, new ViewModelProvider.Factory() {
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    return (T) new VPUserViewModel(mEngine );
                }
            }).get(VPUserViewModel.class);
            userUpdateViewModel.registerUserUpdateCallBlack(this);
            userUpdateViewModel.setIMeetingBodyCallback(this);
            Log.d(TAG, "VPUserViewModel -> " + userUpdateViewModel.hashCode());
        }

        if (mEngine != null) {
            mEngine.registerRtcCallBack(userUpdateViewModel);
        }
    }


    private void addUserUpdateObserver() {
        if (userUpdateViewModel != null) {
            // The normal stream and the high-frequency stream of remote refreshes both feed the
            // same handler. A detached fragment ignores them.
            userUpdateViewModel.setAgoraUserRefreshListener(getViewLifecycleOwner(), new Observer<AgoraUserRefreshBean>() {
                @Override
                public void onChanged(AgoraUserRefreshBean bean) {
                    if (isDetached()) {
                        return;
                    }
                    notifyRemoteUserUpdate(bean);
                }
            });
            userUpdateViewModel.setHighFrequencyRefreshListener(getViewLifecycleOwner(), new Observer<AgoraUserRefreshBean>() {
                @Override
                public void onChanged(AgoraUserRefreshBean bean) {
                    if (isDetached()) {
                        return;
                    }
                    notifyRemoteUserUpdate(bean);
                }
            });
        }
    }

    public void setNeedUserListFragment(boolean needUserListFragment) {
        this.needUserListFragment = needUserListFragment;
    }

    /**
     * The child fragment is found by its fixed tag, so only a fragment added by
     * addUserListFragment is recognised.
     */
    private boolean hasUserListFragment() {
        if (getActivity() == null) {
            return false;
        }
        FragmentManager manager = getChildFragmentManagerWrap();
        if (manager == null) {
            return false;
        }
        return manager.findFragmentByTag("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment") instanceof UserListFragment;
    }

    private void addUserListFragment() {
        if(isDetached()){
            return;
        }
        // Any existing list fragment is removed first, so at most one copy lives in the container.
        if(hasUserListFragment()) {
            removeUserListFragment();
        }
        if (getActivity() == null) {
            return;
        }
        FragmentManager manager = getChildFragmentManagerWrap();
        if (manager == null) {
            return;
        }
        userListFragment = new UserListFragment(mEngine);
        userListFragment.setCallback(mCallback);
        userListFragment.setDisableMeetingRight(true);
        userListFragment.setNeedTitle(false);
        userListFragment.setNeedAnimation(false);
        // commitAllowingStateLoss does not throw if the host's state has already been saved. The
        // transaction is applied asynchronously, so hasUserListFragment may not see the fragment
        // until it runs.
        manager.beginTransaction()
                .add(R.id.fl_user_list_container, userListFragment, "cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")
                .commitAllowingStateLoss();
    }

    private void removeUserListFragment() {
        if(isDetached()){
            return;
        }

        // The fragment is removed through the stored reference, so nothing happens if no list was
        // ever added.
        if (userListFragment == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        FragmentManager manager = getChildFragmentManagerWrap();
        if (manager == null) {
            return;
        }
        manager.beginTransaction()
                .remove(userListFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG , "onPause");
        super.onPause();
        // The meeting root is hidden while paused, and the resume path fades it back in.
        if (rootMeetingView != null) {
            rootMeetingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();
        // The resume work runs 120 ms later on the UI thread, and an exception in any step is
        // logged instead of escaping. A failure in an earlier step also skips the steps after it.
        ThreadManager.getInstance().runOnUiDelayed(() -> {
        try {
                handleUserMemberListOnResume();
                handleOneByOneResume();
                handleBigUserResume();
                handleUnReadNumOnResume();
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("onResume exception:"), TAG);
            }

        }, 120);

    }

    private void handleUserMemberListOnResume(){
        LogUtil.d(TAG, "handleUserMemberListOnResume");
        if (rootMeetingView != null) {
            rootMeetingView.setVisibility(View.VISIBLE);
            AnimUtil.fadeIn(rootMeetingView, 0, 1, 300, null);
        }
        // A full rebind on resume catches up on changes that reached the adapter while the views
        // were hidden.
        if (memberGridAdapter2 != null) {
            memberGridAdapter2.notifyDataSetChanged();
        }
        refreshRecycleViewRect();
    }

    private void handleOneByOneResume(){
        LogUtil.d(TAG, "handleOneByOneResume");
        if (oneToOneViewDelegate != null && oneToOneViewDelegate.isActive()) {
            oneToOneViewDelegate.updateAllUserView();
        }
    }

    private void handleBigUserResume(){
        LogUtil.d(TAG, "handleBigUserResume");
        if (null == userBigViewDelegate) {
            LogUtil.d(TAG, "handleBigUserResume | userBigViewDelegate == null");
            return;
        }
        // An inactive big view is not refreshed on resume.
        if(!userBigViewDelegate.isActive()){
            LogUtil.d(TAG, "handleBigUserResume | userBigViewDelegate is not active");
            return;
        }
        userBigViewDelegate.refreshAll();
    }

    private void handleUnReadNumOnResume(){
        LogUtil.d(TAG, "handleUnReadNumOnResume");
        if (needUserListFragment) {
            postUnreadNum(TAG, 1003, 0);

            if (mEngine != null && mEngine.getMeetingVM() != null) {
                int applyNotReadNum = mEngine.getMeetingVM().getSpeakApplyNotReadNum();
                // Opens the user list on resume when there are unread speak applications and the
                // list is closed. performClick goes through the same change listener as a tap.
                if (applyNotReadNum > 0 && mSwitchUser != null && !mSwitchUser.isChecked()) {
                    mSwitchUser.performClick();
                }
            }
        }
    }


    @Override
    public void setViewFirst() {
        LogUtil.d(TAG, "setViewFirst");
        if (getMeetingData() != null) {
            // Both lists are copied now, so later changes to the meeting data's lists cannot alter
            // what the posted UI tasks apply.
            updateMeetingMemberList(new ArrayList<>(getMeetingData().getCombineUserList()));
            updateMeetingUnJoinedMemberList(new ArrayList<>(getMeetingData().getUnJoinedUserList()));
        }
    }

    public void setViewPage2CanScroll(boolean viewPage2CanScroll) {
        this.viewPage2CanScroll = viewPage2CanScroll;
    }

    private void analyseNewJoinedMember(List<CombUser> allMemberInfoList) {
        // When join hints are turned off in the meeting data, no tip is built at all.
        if(!getMeetingData().isJoinMeetingHint()) {
            LogUtil.i(TAG, "as been set to false, No reminder for joining");
            return;
        }
        // Takes a snapshot of the adapter's current rows, which are still the old rows because
        // updateUserListBefore runs before the adapter changes. The util then compares that
        // snapshot with the full member list to build the tip text.
        List<IRecyclerItemType> originMem = new ArrayList<>();
        //添加列表中已有的成员
        if (memberGridAdapter2.getData() != null) {
            originMem.addAll(memberGridAdapter2.getData());
        }
        String content = MeetingBusinessUtil.getNewJoinMemberToastContent(originMem, allMemberInfoList);
        if(mEngine!=null) {
            mEngine.showEnterTip(content);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait the refresh waits 500 ms on the main handler, while other orientations
        // refresh immediately.
        if (isPortrait()) {
            if (mHandler != null) {
                mHandler.postDelayed(() -> refreshRecycleViewRect(), 500);
            }
        }else {
            refreshRecycleViewRect();
        }
    }

    @NonNull
    @Override
    public Rect getRecycleViewValidateRect() {
        // Falls back to the screen size minus topMargin and bottomMargin only when there is no
        // grid view. For example, a 1080 by 2340 screen with margins of 100 and 60 gives
        // 0,0,1080,2180.
        final int width = SystemUiUtil.getScreenWidth(AppUtil.getApp());
        int topFootHeight = topMargin + bottomMargin;
        int height = SystemUiUtil.getScreenHeight(AppUtil.getApp()) - topFootHeight;

        Rect rect;
        if (rvMemberGrid != null) {
            // Measured sizes are 0 until the grid has been measured, which is why
            // refreshRecycleViewRect waits for a layout before size observers read this rectangle.
            int recycleWidth = rvMemberGrid.getMeasuredWidth();
            int recycleHeight = rvMemberGrid.getMeasuredHeight();
            rect = new Rect(0, 0, recycleWidth, recycleHeight);
        } else {
            rect = new Rect(0, 0, width, height);
        }
        return rect;
    }
}
