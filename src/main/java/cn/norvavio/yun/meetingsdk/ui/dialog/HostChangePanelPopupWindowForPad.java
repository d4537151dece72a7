/*
 * Shows a participant picker with a leave button, anchored above a view, inside a
 * CommonPopupWindow kept in fields inherited from PopMenuToolBase. createPopMenu must run before
 * the panel can be used: it sets the width and gravity and builds the window, whose initView and
 * initEvent callbacks find the views and set up the list and its click handling. updateListData
 * fills the list and picks a selection, and getSelectedItem reads that selection back. onClick
 * passes a leave tap to the Callback and then dismisses the panel. The setters and builders return
 * this so calls can be chained.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerItemClickListener;
import cn.norvavio.yun.meetingbase.util.RecyclerViewAnimUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberListAdapter;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class HostChangePanelPopupWindowForPad extends PopMenuToolBase implements View.OnClickListener {

    private static final String TAG = "HostChangePanelPopupWin";


    private TextView tvLeave;
    private RecyclerView rvUsers;
    private MemberListAdapter adapter;

    private View vChangePanelTop;

    private View vChangePanelContainer;

    /**
     * Constant being used to click type value set for panel item click.
     */
    public static final int CLICK_TYPE_LEAVE = 1;

    private Callback mCallback;

    @IntDef({CLICK_TYPE_LEAVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {

    }

    /**
     * Only stores the activity through the base class, so nothing can be shown until createPopMenu
     * builds the window.
     */
    public HostChangePanelPopupWindowForPad(Activity context) {
        super(context);
    }

    public HostChangePanelPopupWindowForPad createPopMenu() {
        // Without an activity no window is built, and showPopUpWindow will then return early.
        if (getActivity() == null) {
            return this;
        }
        // Converts a 258 dp panel width to pixels for the current density.
        windowWidth = Dp2Px.convert(getActivity(), 258F);
        layoutGravity = new LayoutGravity(129);
        layoutGravity.setHoriGravity(256);
        layoutGravity.setVertGravity(128);
        // The content is sized WRAP_CONTENT in both directions inside the shared window wrapper.
        window = new CommonPopupWindow(getActivity(), R_2.layout.meetingsdk_layer_meeting_host_change_panel, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public void initView() {
                View rootView = getContentView();
                vChangePanelContainer = rootView.findViewById(R_2.id.v_change_panel_root);
                vChangePanelTop = rootView.findViewById(R_2.id.v_change_panel_top);
                tvLeave = rootView.findViewById(R_2.id.tv_leave);
                rvUsers = rootView.findViewById(R_2.id.rv_users);
            }

            @Override
            public void initEvent() {
                tvLeave.setOnClickListener(HostChangePanelPopupWindowForPad.this);

                rvUsers.setLayoutManager(new LinearLayoutManager(HostChangePanelPopupWindowForPad.this.getActivity()));
                // The adapter is created here, so updateListData does nothing until initEvent has
                // run.
                adapter = new MemberListAdapter(HostChangePanelPopupWindowForPad.this.getActivity());
                rvUsers.setAdapter(adapter);
                RecyclerViewAnimUtil.closeDefaultAnimator(rvUsers);
                rvUsers.addOnItemTouchListener(new RecyclerItemClickListener(rvUsers, new RecyclerItemClickListener.OnItemClickListener() {


                    @Override
                    public void onItemClick(View view, int position) {
                        // Rejects negative or out-of-range positions, so with two users only 0 and
                        // 1 select a row.
                        if (adapter.getData() != null
                                && !adapter.getData().isEmpty()
                                && position <= adapter.getData().size() - 1 && position >= 0) {
                            adapter.setSelectedItem(adapter.getData().get(position));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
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


    /**
     * Returns null when no row is selected.
     */
    public CombUser getSelectedItem() {
        return adapter.getSelectedItem();
    }


    /**
     * Any click routed here closes the panel. For the leave button the callback runs first.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R_2.id.tv_leave) {
            if (mCallback != null) {
                mCallback.onClick(CLICK_TYPE_LEAVE);
            }
        }

        dismiss();
    }

    /**
     * Passing null turns leave notifications off.
     */
    public HostChangePanelPopupWindowForPad setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public void showPopUpWindow(View parent) {
        // Does nothing without an anchor or an activity.
        if (parent == null || activity == null) {
            return;
        }
        // The offset is negative: 312 dp plus the anchor's measured height. At density 2 with a
        // 100 px anchor it is -(624 + 100) = -724, and an unmeasured anchor adds 0.
        int y = -Dp2Px.convert(activity, 312F) - parent.getMeasuredHeight();
        if (window != null) {
            // The layout direction is applied before the window is shown.
            applyPopupContentLayoutDirection();
            window.showCenteredHorizontallyAboveAnchor(parent, y, false);
        }
    }

    /**
     * Always returns this, even when it changes nothing because there are no combined users or the
     * host or speaker is null. The host is removed from the copied list. A previous selection
     * survives only if it is still listed and is not the host, and a listed speaker then replaces
     * it, with the first user as the fallback.
     */
    public HostChangePanelPopupWindowForPad updateListData(MeetingDataBase mMeetingDataBase) {

        if (adapter != null) {
            if (mMeetingDataBase.getCombineUserNums() > 0) {
                if (mMeetingDataBase.getMeetingHost() == null || mMeetingDataBase.getMeetingSpeaker() == null) {
                    return this;
                }

                // Clone a new combine user list
                ArrayList<CombUser> combineUsers = new ArrayList<>(mMeetingDataBase.getCombUserListCopyFilterNoWpsUserIdV3());
                // Get the current selected user
                MeetingUserBase currSelectedUser = adapter.getSelectedItem();

                //Need remove host
                CombUser removeCombUser = null;
                CombUser currSelectedCombUser = null;
                // Find the selected user and the host
                for (CombUser user : combineUsers) {

                    if (currSelectedUser != null && currSelectedUser.getWpsUserId() == user.getWpsUserId()
                            && user.getWpsUserId() != mMeetingDataBase.getMeetingHost().getWpsUserId()) {
                        currSelectedCombUser = user;
                    }
                    if (mMeetingDataBase.getMeetingHost() == null) {
                        continue;
                    }
                    if (user.getWpsUserId() == mMeetingDataBase.getMeetingHost().getWpsUserId()) {
                        removeCombUser = user;
                    }
                }

                if (removeCombUser != null) {
                    combineUsers.remove(removeCombUser);
                }

                adapter.setSelectedItem(currSelectedCombUser);
                adapter.addAllData(combineUsers, true, true);

                // The speaker is matched by the id stored in MeetingDataBase, not through the
                // speaker object checked above.
                adapter.setSpeakerWpsUserId(mMeetingDataBase.getSpeakerWpsUserId());
                for (CombUser u : combineUsers) {
                    if (u.getWpsUserId() == mMeetingDataBase.getSpeakerWpsUserId()) {
                        adapter.setSelectedItem(u);
                    }
                }

                // Guarantees a selection whenever the filtered list is not empty.
                if (adapter.getSelectedItem() == null && combineUsers.size() > 0) {
                    adapter.setSelectedItem(combineUsers.get(0));
                }
            }
        }

        return this;

    }


    /**
     * Callback interface.
     */
    public interface Callback {
        /**
         * Panel item click listener.
         * @param type item's type.
         */
        void onClick(@ClickType int type);
    }
}
