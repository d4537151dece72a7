/*
 * A full-screen popup panel that lists meeting members, lets the user pick one or more of them for
 * a role action, and hands the picked members to a callback. The constructor inflates the layout,
 * attaches a selection adapter to the RecyclerView and configures the window. Callers then set the
 * title, action type and callback, and call updateDataSource to load a copy of the member list
 * from meetingData into roleChangeViewModel before calling show. show registers for EventBus,
 * refreshes texts and rows, and animates the panel in. dismiss detaches and empties the adapter
 * and unregisters, so each later show must register and attach again.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerItemClickListener;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.RecyclerViewAnimUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.eventbus.UserListUpdate;
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberMultiSelectListAdapter;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.RoleChangeViewModel;
import cn.norvavio.yun.meetingsdk.widget.TitleView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.List;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoleChangePanelPopupWindow
        extends PopupWindow implements View.OnClickListener {

    private static final String TAG = "RoleChangePopupWindow";

    /**
     * Holds the listed rows and the selection state. dismiss empties its data and detaches it, and
     * show attaches it again.
     */
    private MemberMultiSelectListAdapter adapter;

    private Activity mContext;

    private View rootView;

    /**
     * The inner panel that slides in and out, while rootView as a whole fades.
     */
    private View vChangePanelContainer;

    private TitleView titleView;

    private RecyclerView rvUsers;

    private TextView tvLeave;

    private TextView tvNoOneTip;

    /**
     * Passed to the adapter in initRecyclerview to switch between multiple and single selection.
     */
    private boolean isMulti;

    /**
     * Cached so that updateViews can reapply both texts on every show. They are filled by setTitle
     * and setActionType.
     */
    private String titleText = "";
    private String submitText = "";

    private MeetingDataBase meetingData;

    private RoleChangeViewModel roleChangeViewModel;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {}

    public static final int CLICK_TYPE_LEAVE = 1;

    /**
     * Set by setActionType. Values 2 and 1 pick filtered member lists in updateDataSource, and
     * value 2 also blocks selecting users flagged by isFilterSpeakerUser.
     */
    private int actionType;

    /**
     * Applied with setSystemUiVisibility to the content view in show, only when isFullScreen is
     * true.
     */
    private static final int FULL_SCREEN_FLAG = 4870;

    /**
     * Receives the selected members when the submit text is tapped. While it is null, tapping
     * submit does nothing.
     */
    private ClickCallback<List<CombUser>> clickCallback;

    public interface Callback {
        void onClick(@ClickType int ClickType);
    }

    /**
     * Order matters here: loadLayout must run first, because initRecyclerview uses rvUsers and
     * initView uses rootView.
     */
    public RoleChangePanelPopupWindow(Activity context, boolean isMulti,
            MeetingDataBase meetingData) {
        mContext = context;
        this.isMulti = isMulti;
        this.meetingData = meetingData;
        roleChangeViewModel = new RoleChangeViewModel();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        loadLayout(inflater);
        initRecyclerview();
        initView();
    }

    /**
     * Animates rootView alpha from 0 to 1 when showing and from 1 to 0 when hiding, using the
     * animator's default duration.
     */
    private void bgAnim(boolean isShow) {
        float startF = 1f;
        float endF = 0f;
        if (isShow) {
            startF = 0f;
            endF = 1f;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startF, endF);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                rootView.setAlpha(alpha);
            }
        });
        valueAnimator.start();
    }

    private void initRecyclerview() {
        rvUsers.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MemberMultiSelectListAdapter(mContext, actionType, meetingData);
        rvUsers.setAdapter(adapter);
        adapter.setMultiSelected(isMulti);
        RecyclerViewAnimUtil.closeDefaultAnimator(rvUsers);
        rvUsers.addOnItemTouchListener(
                new RecyclerItemClickListener(rvUsers, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps can arrive while the list is empty or changing, so empty data and
                        // out-of-range positions are ignored instead of indexing.
                        if (adapter.getData() == null || adapter.getData().isEmpty()) {
                            return;
                        }

                        if (position > adapter.getData().size() - 1 || position < 0) {
                            return;
                        }
                        // Tapping a row toggles it: a user already in the selected list is removed
                        // from that list, and any other user goes to setSelectedItem.
                        List<CombUser> selectedList = adapter.getSelectedItems();

                        CombUser user = adapter.getData().get(position);
                        // For action type 2, users flagged by meetingData cannot be selected. The
                        // tap is only logged, and the selection is left unchanged.
                        if (actionType == 2 && meetingData != null && meetingData.isFilterSpeakerUser(user)) {
                            LogUtil.d(TAG, " onItemClick : 该用户是海外用户不可被指定为演示者");
                            return;
                        }
                        if (selectedList != null
                                && selectedList.size() > 0
                                && selectedList.contains(user)) {
                            selectedList.remove(user);
                        } else {
                            adapter.setSelectedItem(adapter.getData().get(position));
                        }

                        // A full refresh, so every row redraws its selection state and not only
                        // the tapped one.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
    }

    private void initView() {
        setContentView(rootView);
        // MATCH_PARENT in both directions lets the panel cover the whole anchor window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置可以获得焦点
        setFocusable(true);
        //设置触摸事件可用
        setTouchable(true);
        //设置外部可触摸
        setOutsideTouchable(true);
        //允许弹窗超出屏幕边界
        setClippingEnabled(false);

        //解除 mLayoutInScreen = false 布局占用状态栏
        try {
            // Reflection on PopupWindow's private field lets the window lay out over the status
            // bar area.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (Exception e) {
            // If the field cannot be found or set, the error is only printed and the window keeps
            // its default layout.
            e.printStackTrace();
        }
    }

    /**
     * The back button, the submit tap and the end of the hide animation all close the panel
     * through this method.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (rvUsers != null) {
            // Detaching and clearing here frees the rows. show checks the adapter and attaches it
            // again.
            rvUsers.setAdapter(null);
        }
        if (adapter.getData() != null) {
            adapter.getData().clear();
        }
        // Pairs with the register call in show, so UserListUpdate events stop arriving while the
        // panel is hidden.
        EventBusHelper.getInstance().unregister(this);
    }

    public List<CombUser> getSelectedItems() {
        return adapter.getSelectedItems();
    }

    /**
     * Returns 0 whenever SystemUiUtil reports the status bar as hidden.
     */
    public int getStatusBarHeight(Activity activity) {
        if (SystemUiUtil.isStatusBarShown(activity)) {
            return SystemUiUtil.getStatusBarHeight(activity);
        }
        return 0;
    }

    /**
     * Slides the panel out and fades the root together. When the slide ends, dismissListener is
     * called with a null dialog and then dismiss runs. Only this path calls dismissListener.
     */
    public void hide() {
        Animation animation = AnimUtil.rightToHide(vChangePanelContainer);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(null);
                }
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bgAnim(false);
    }

    public boolean isStatusBarShown(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        // Clearing FLAG_FULLSCREEN leaves flags unchanged only when that bit was already 0. For
        // example, flags 0x400 & ~0x400 gives 0, which is not equal to 0x400, so the result is
        // false.
        return (flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN) == flags;
    }

    public void loadLayout(LayoutInflater inflater) {
        if (inflater == null) {
            return;
        }
        // Inflated with a null parent, because the popup itself becomes the parent through
        // setContentView in initView.
        rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_layer_meeting_role_change_panel, null);
        vChangePanelContainer = rootView.findViewById(MeetingSdkResources.id.v_panel_root);
        tvLeave = rootView.findViewById(MeetingSdkResources.id.tv_leave);
        titleView = rootView.findViewById(MeetingSdkResources.id.title_view);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rvUsers = rootView.findViewById(MeetingSdkResources.id.rv_users);

        tvNoOneTip = rootView.findViewById(MeetingSdkResources.id.no_one_tip_text_view);

        // Clicks on the root also reach onClick, which ignores every id except tv_leave.
        rootView.setOnClickListener(this);
        tvLeave.setOnClickListener(this);
    }

    /**
     * Closes the panel first. Then, when at least one member is selected, it passes the selection
     * to result with a null second argument.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MeetingSdkResources.id.tv_leave) {
            if (clickCallback != null) {
                dismiss();
                if (getSelectedItems() != null && getSelectedItems().size() > 0) {
                    clickCallback.result(getSelectedItems(), null);
                }

            }
        }
    }

    /**
     * Sets the submit text for this action type from the view model and caches it for updateViews.
     * It returns this so calls can be chained.
     */
    public RoleChangePanelPopupWindow setActionType(int actionType) {
        this.actionType = actionType;
        String text = roleChangeViewModel != null ? roleChangeViewModel.getText(actionType) : "";
        if (tvLeave != null) {
            tvLeave.setText(text);
        }
        submitText = CommonUtil.getNotNull(text);
        return this;
    }

    public DialogInterface.OnDismissListener dismissListener;

    public void setClickCallback(ClickCallback<List<CombUser>>  clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Also cached in titleText so that updateViews restores the title on each show.
     */
    public RoleChangePanelPopupWindow setTitle(String title) {
        if (titleView!= null) {
            titleView.setTitle(title);
        }
        titleText = CommonUtil.getNotNull(title);;
        return this;
    }

    /**
     * A null anchor returns before registering, so nothing needs to be undone.
     */
    public void show(View view, boolean isFullScreen) {
        if (view == null) {
            return;
        }
        EventBusHelper.getInstance().register(this);
        // Needed after an earlier dismiss, which set the RecyclerView adapter to null.
        if (rvUsers != null && rvUsers.getAdapter() != adapter) {
            rvUsers.setAdapter(adapter);
        }
        updateViews();
        updateListDatas();

        // The window is shown while not focusable and made focusable afterwards. update() then
        // applies the new focus state to the window that is already showing.
        setFocusable(false);
        showAtLocation(view, Gravity.TOP, 0, 0);
        if (isFullScreen) {
            getContentView().setSystemUiVisibility(FULL_SCREEN_FLAG);
        }
        setFocusable(true);
        //弹窗显示后更新
        update();

        AnimUtil.leftToShow(vChangePanelContainer);
        bgAnim(true);
    }

    /**
     * 外部数据源变更时，更新数据源数据
     * 列表数据刷新在{@link RoleChangePanelPopupWindow#updateListDatas()}
     */
    public RoleChangePanelPopupWindow updateDataSource() {
        //外部数据更新
        List<CombUser> dataSource;
        // Action types 2 and 1 use two differently filtered copies of the member list, and any
        // other type uses the full copy.
        if (actionType == 2) {
            dataSource = meetingData.getCombUserListCopyFilterNoWpsUserId();
        } else if (actionType == 1) {
            dataSource = meetingData.getCombUserListCopyFilterNoWpsUserIdV2();
        } else {
            dataSource = meetingData.getCombUserListCopy();
        }

        // Only pushes the list and the host, speaker and local ids into the view model. The rows
        // change only when updateListDatas runs.
        if (roleChangeViewModel != null && meetingData != null) {
            roleChangeViewModel.setDataSource(dataSource)
                    .setHostUniqueId(meetingData.getHostUniqueId())
                    .setSpeakerUniqueId(meetingData.getSpeakerUniqueId())
                    .setLocalUniqueId(meetingData.getLocalUniqueId());
        }
        return this;
    }

    /**
     * 根据变量将已有的数据进行加工并刷新{@code adapter}数据
     */
    public synchronized void updateListDatas() {
        if (adapter == null) {
            return;
        }
        if (roleChangeViewModel != null) {
            //刷新页面数据
            roleChangeViewModel.updateListDatas(adapter);
        }

        //空列表提示文字展示
        if (tvNoOneTip != null) {
            // An empty list shows the tip text and disables the submit text. Any rows re-enable
            // it.
            if (adapter != null && adapter.getItemCount() <= 0) {
                tvNoOneTip.setVisibility(View.VISIBLE);
                tvLeave.setEnabled(false);
            } else {
                tvNoOneTip.setVisibility(View.GONE);
                tvLeave.setEnabled(true);
            }
        }
    }

    public void updateViews() {
        if (titleView != null) {
            titleView.setTitle(titleText);
            // tvLeave is updated inside the titleView check because both views come from the same
            // layout.
            tvLeave.setText(submitText);
        }

        // While the window flags mark fullscreen, the top padding is replaced by
        // getStatusBarHeight, which is 0 unless SystemUiUtil reports the bar as shown.
        if(rootView != null && !isStatusBarShown(mContext)){
            rootView.setPadding(rootView.getPaddingLeft(), getStatusBarHeight(mContext), rootView.getPaddingRight(), rootView.getPaddingBottom());
        }
    }

    /**
     * Runs on the main thread only between show and dismiss, while registered. Each event reloads
     * the source list and then rebuilds the rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userListUpdate(UserListUpdate userListUpdate) {
        updateDataSource();
        updateListDatas();
    }
}
