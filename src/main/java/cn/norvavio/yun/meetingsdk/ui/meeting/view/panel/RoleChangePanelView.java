/*
 * Lets the user pick one or several meeting members for a role change from a RecyclerView list.
 * The caller builds it with an activity, a multi-select flag and a MeetingDataBase, then chains
 * setTitle, setActionType and updateDataSource. The two setters also work after creation, but the
 * adapter reads actionType only once, in initRecyclerview. initViews fills the list through
 * RoleChangeViewModel and subscribes to EventBus, so each UserListUpdate rebuilds the data source.
 * Tapping the submit text hides the panel and hands the selected members to the ClickCallback.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.panel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerItemClickListener;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.RecyclerViewAnimUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.eventbus.UserListUpdate;
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberMultiSelectListAdapter;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.RoleChangeViewModel;
import cn.norvavio.yun.meetingsdk.widget.TitleView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoleChangePanelView extends MeetingPanelBaseView implements View.OnClickListener {

    private Activity mContext;
    private boolean isMulti;            //true,多选，
    private int actionType;            //1,转让主持人 2,主持人设置演示者
    private String titleText = "";       //设置标题文案
    private String submitText = "";       //设置提交按钮文案
    private RoleChangeViewModel roleChangeViewModel;
    private MeetingDataBase meetingDataBase;//会议数据基类，用来判断数据的角色（主持人，演示者）


    private View vChangePanelContainer;
    private TextView tvLeave;
    private TitleView titleView;
    private RecyclerView rvUsers;
    private MemberMultiSelectListAdapter adapter;
    private TextView tvNoOneTip;

    public static final int CLICK_TYPE_LEAVE = 1;
    private ClickCallback<List<CombUser>> clickCallback;


    /**
     * No engine is passed to the base class, so mEngine and the controllers stay null and
     * getMeetingData returns an empty MeetingData.
     */
    public RoleChangePanelView(
            Activity context,
            boolean isMulti,
            MeetingDataBase meetingDataBase
    ) {
        this.mContext = context;
        this.isMulti = isMulti;
        this.meetingDataBase = meetingDataBase;
        roleChangeViewModel = new RoleChangeViewModel();
    }

    /**
     * Writes to the title view immediately if it exists and also stores the text, with null turned
     * non-null by CommonUtil.getNotNull, so updateViews applies it when the view is built later.
     */
    public RoleChangePanelView setTitle(String title) {
        if (titleView != null) {
            titleView.setTitle(title);
        }
        this.titleText = CommonUtil.getNotNull(title);
        return this;
    }

    /**
     * The submit text comes from the view model's mapping of actionType and is empty without a
     * model; like setTitle, it updates the view if already built and keeps the value for
     * updateViews.
     */
    public RoleChangePanelView setActionType(int actionType) {
        this.actionType = actionType;
        String title = "";
        if (roleChangeViewModel != null) {
            title = roleChangeViewModel.getText(actionType);
        }
        if (tvLeave != null) {
            tvLeave.setText(title);
        }
        this.submitText = CommonUtil.getNotNull(title);
        return this;
    }

    public void updateButton(List<CombUser> selectedItems) {
        // The label reads the view model's own actionType, not this panel's field. Type 3 appends
        // the number of selected members, and any other type appends the first selected member's
        // short name. For example, submitText "X" with two members selected under type 3 gives
        // "X（2）"; with nothing selected the label is just submitText.
        int type = roleChangeViewModel != null ?
                roleChangeViewModel.actionType : 0;
        String text;
        if (3 == type) {
            //指定演示者
            text = submitText + ((selectedItems == null || selectedItems.size() == 0) ? "" : "（" + selectedItems.size() + "）");
        } else {
            //转让主持人
            text = submitText + ((selectedItems == null || selectedItems.size() == 0) ? "" : "：" + selectedItems.get(0).getShortName());
        }
        if (tvLeave != null) {
            String finalText = text;
            // Posted to the view's queue, so the label changes after the current touch handling
            // finishes.
            tvLeave.post(new Runnable() {
                @Override
                public void run() {
                    tvLeave.setText(finalText);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Only the submit text is handled; the root view also uses this listener, and its clicks
        // match no branch, so they are absorbed without effect.
        if (v.getId() == MeetingSdkResources.id.tv_leave) {
            // 转让主持人，指定演示者
            if (clickCallback != null) {
                // The panel hides before the callback, and without a callback the click does
                // nothing; with nothing selected the panel hides but reports nothing.
                hide();
                if (getSelectedItems() != null && getSelectedItems().size() > 0) {
                    clickCallback.result(getSelectedItems(), null);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return MeetingSdkResources.layout.meetingsdk_layer_meeting_role_change_panel;
    }

    private static final String TAG = "RoleChangePanelView";

    @Override
    public void initViews(View rootView) {
        vChangePanelContainer = rootView.findViewById(MeetingSdkResources.id.v_panel_root);
        tvLeave = rootView.findViewById(MeetingSdkResources.id.tv_leave);
        titleView = rootView.findViewById(MeetingSdkResources.id.title_view);
        // Both back listeners of the title bar just hide the panel.
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        titleView.setTitleBackIconVisible(true);
        titleView.setSecondBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        rvUsers = rootView.findViewById(MeetingSdkResources.id.rv_users);
        tvNoOneTip = rootView.findViewById(MeetingSdkResources.id.no_one_tip_text_view);

        rootView.setOnClickListener(this);
        tvLeave.setOnClickListener(this);
        // Order matters: the adapter must exist before updateListDatas fills it and checks its
        // item count.
        initRecyclerview();
        updateViews();
        updateListDatas();

        setAnimPanel(rootView);
        setRootView(rootView);

        // 侧边栏订阅EventBus
        EventBusHelper.getDefault().register(this);
    }

    private void initRecyclerview() {
        rvUsers.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MemberMultiSelectListAdapter(mContext, actionType, meetingDataBase);
        rvUsers.setAdapter(adapter);
        adapter.setMultiSelected(isMulti);
        RecyclerViewAnimUtil.closeDefaultAnimator(rvUsers);
        rvUsers.addOnItemTouchListener(new RecyclerItemClickListener(rvUsers, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stale taps are dropped: the tap is ignored when the list is empty or the
                // position is past the end, and the nested check discards negative positions.
                if (adapter.getData() != null && !adapter.getData().isEmpty() && position <= (adapter.getData().size() - 1)) {
                    if (position < 0) {
                        return;
                    }
                    List<CombUser> selectedItems = adapter.getSelectedItems();
                    CombUser combUser = adapter.getData().get(position);
                    // Under action type 2, members for whom isFilterSpeakerUser returns true
                    // cannot be picked; the tap is logged and the selection stays unchanged.
                    if (2 == actionType) {
                        //指定成员为演示者，将海外用户过滤掉
                        MeetingDataBase meetingDataBase = RoleChangePanelView.this.meetingDataBase;
                        if (meetingDataBase != null && meetingDataBase.isFilterSpeakerUser(combUser)) {
                            LogUtil.d(TAG, " onItemClick : 该用户是海外用户不可被指定为演示者");
                            return;
                        }
                    }
                    // Tapping a member that is already selected removes it from the list
                    // getSelectedItems returned; tapping any other member hands it to
                    // setSelectedItem.
                    if (selectedItems != null && selectedItems.size() > 0 && selectedItems.contains(combUser)) {
                        selectedItems.remove(combUser);
                    } else {
                        adapter.setSelectedItem(adapter.getData().get(position));
                    }
                    // After every accepted tap, the label and the list are both refreshed from the
                    // adapter's selection.
                    updateButton(adapter.getSelectedItems());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Requires initViews to have run, since the adapter is created there.
     */
    public List<CombUser> getSelectedItems() {
        return adapter.getSelectedItems();
    }

    @Override
    public void notifyEvent(int type, Object event) {

    }

    @Override
    public void setCallBack(Object obj) {

    }

    @Override
    public void setListener() {

    }

    /**
     * Re-applies the stored texts; the titleView check also covers tvLeave because initViews looks
     * both up together.
     */
    public void updateViews() {
        if (titleView != null) {
            titleView.setTitle(titleText);
            tvLeave.setText(submitText);
        }
    }

    /**
     * Chooses the member source by actionType: 2 and 1 use two different filtered copies from
     * MeetingDataBase, and any other value uses the full copy. It pushes that list and the host,
     * speaker and local unique ids into the view model but does not touch the adapter;
     * updateListDatas does that.
     */
    public RoleChangePanelView updateDataSource() {
        List<CombUser> dataSource;
        if (actionType == 2) {
            dataSource = meetingDataBase.getCombUserListCopyFilterNoWpsUserId();
        } else if (actionType == 1) {
            dataSource = meetingDataBase.getCombUserListCopyFilterNoWpsUserIdV2();
        } else {
            dataSource = meetingDataBase.getCombUserListCopy();
        }

        if (roleChangeViewModel != null && meetingDataBase != null) {
            roleChangeViewModel
                    .setDataSource(dataSource)
                    .setHostUniqueId(meetingDataBase.getHostUniqueId())
                    .setSpeakerUniqueId(meetingDataBase.getSpeakerUniqueId())
                    .setLocalUniqueId(meetingDataBase.getLocalUniqueId());
        }
        return this;
    }


    /**
     * The view model fills the adapter first; then, with zero items, the empty tip appears and the
     * submit text is disabled, otherwise the tip is hidden and submission is allowed. Synchronized
     * on the panel, so two refreshes cannot interleave.
     */
    public synchronized void updateListDatas() {
        if (roleChangeViewModel != null) {
            roleChangeViewModel.updateListDatas(adapter);
        }
        if (tvNoOneTip != null) {
            if (adapter != null && adapter.getItemCount() <= 0) {
                tvNoOneTip.setVisibility(View.VISIBLE);
                tvLeave.setEnabled(false);
            } else {
                tvNoOneTip.setVisibility(View.GONE);
                tvLeave.setEnabled(true);
            }
        }
    }

    /**
     * A source-retained IntDef that limits ClickType values to CLICK_TYPE_LEAVE for lint checks.
     */
    @IntDef({CLICK_TYPE_LEAVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {
    }

    public interface Callback {
        void onClick(@ClickType int type);
    }

    @Override
    public boolean onFragmentBackPressed() {
        hide();
        return true;
    }

    public void setClickCallback(ClickCallback<List<CombUser>> clickCallback) {
        this.clickCallback = clickCallback;
    }

    // 刷新成员列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userListUpdate(UserListUpdate event) {
        // Delivered on the main thread, so views can be changed directly; the source is rebuilt
        // before the list is refreshed from it.
        updateDataSource();
        updateListDatas();
    }

    /**
     * 侧边栏销毁
     * */
    @Override
    public void onDestroy() {
        // Ends the EventBus subscription begun in initViews; without it the bus would keep this
        // panel reachable and keep delivering updates.
        super.onDestroy();
        // 侧边栏解除订阅
        EventBusHelper.getDefault().unregister(this);
    }
}
