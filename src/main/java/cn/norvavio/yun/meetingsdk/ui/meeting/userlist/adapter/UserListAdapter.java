/*
 * A RecyclerView adapter for a meeting's user list. It keeps the users in up to three groups
 * (joined, inviting and not joined) and flattens them into one list where each group is a title
 * row followed by its child rows. Public methods post their work to the UI thread through
 * ThreadManager. They edit groupItemList, usually refresh the unjoined groups from
 * MeetingDataBase, and then call _notifyRefreshAllInner, which rebuilds userList and notifies the
 * whole list. A bind with no payload fills the row and sets its click listeners, while a bind with
 * Integer payloads only redraws the row's background. Cached volume reports pick the speaking rows
 * to redraw, and the title rows' buttons pass bulk invite or cancel lists to OptClickListener.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.adapter;

import app.log.ExceptionLogger;
import app.log.TraceBuilder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioVolumeInfo;
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakListBus;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meeting.common.debug.LogHelper;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.BaseViewHolder;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.MeetingTitleBean;
import cn.norvavio.yun.meetingsdk.bean.user.GroupItem;
import cn.norvavio.yun.meetingsdk.bean.user.SpeakApplyUser;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.MenuCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.iinterface.ViewHolderAppearanceInterface;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.iinterface.ViewHolderClickInterface;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.iinterface.ViewHolderInviteClickInterface;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.iinterface.ViewHolderRaiseHandInterface;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.tool.MenuHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.tool.UserListPopMenuTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder.SpeakApplyUserViewHolder;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder.TitleViewHolder;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder.UnJoinedUserViewHolder;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder.UserViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

/**
 * 用户列表
 *
 */
public class UserListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Tag used by the LogUtil debug lines that onBindViewHolder writes for each bind.
     */
    private static final String TAG = "UserListAdapter";

    //activity
    private Activity context;

    /**
     * When false, onBindViewHolder returns before touching the holder, so rows keep whatever they
     * last showed. Only setNetConnected changes it, and it does not trigger a rebind itself.
     */
    private boolean isNetConnected = true;

    //分组列表
    private final List<GroupItem> groupItemList;

    /**
     * All data display collection
     */
    private final List<IRecyclerItemType> userList;

    /**
     * Supplies the joined and unjoined user lists and the header counts. It is read again on every
     * reset, so the adapter holds no copy of those counts.
     */
    private final MeetingDataBase meetingDataBase;

    /**
     * Receives the lists built by callAll and cancelAll; a null listener just drops them.
     */
    private OptClickListener optClickListener;

    /**
     * Popup for the "more" button. It is dismissed by dismissAllDialog and clear, and it is final,
     * so it stays usable after clear.
     */
    private final UserListPopMenuTool popMenuTool;

    private MenuCallback menuCallback;
    /**
     * Set to null by clear. Every listener that uses it checks for null first, so taps after clear
     * do nothing.
     */
    private MenuHelper menuHelper;
    /**
     * The latest volume report, replaced whole by updateAudioVolumeInfos. getVolume reads it
     * during full binds of joined rows.
     */
    private KSRTCAudioVolumeInfo[] audioVolumeInfos;


    /**
     * Both menuHelper and popMenuTool are wired to the same MenuCallback. The lists start empty,
     * so getItemCount is 0 until a reset or add fills them.
     */
    public UserListAdapter(
            MeetingDataBase meetingDataBase,
            Activity context,
            MenuCallback menuCallback,
            OptClickListener callAllClickListener) {
        this.meetingDataBase = meetingDataBase;
        this.optClickListener = callAllClickListener;
        this.context = context;
        this.userList = new ArrayList<>();
        this.groupItemList = new ArrayList<>();
        this.menuHelper = new MenuHelper(menuCallback);
        this.menuCallback = menuCallback;
        this.popMenuTool =
                new UserListPopMenuTool(context).setMenuCallback(menuCallback);
    }

    /**
     * Rebuilds userList from the groups: each group adds its title row, and adds its children only
     * while the title's isOpened is set. For example, an open not-joined group with 3 children and
     * a closed joined group with 5 children give title(0), title(2), child, child, child, which is
     * 5 rows. Null group entries are skipped.
     */
    private void _notifyRefreshAllInner() {
        if (userList != null && groupItemList != null) {
            userList.clear();
            // Sorting by groupType puts joined (0) before inviting (1) before not joined (2),
            // whatever order the groups were added in. Collections.sort is stable, so groups with
            // equal type keep their relative order.
            Collections.sort(groupItemList, new Comparator<GroupItem>() {
                @Override
                public int compare(GroupItem o1, GroupItem o2) {
                    return Integer.compare(o1.groupType, o2.groupType);
                }
            });
            for (GroupItem item : groupItemList) {
                if (item != null) {
                    userList.add(item.titleBean);
                    if (item.titleBean.isOpened) {
                        userList.addAll(item.children);
                    }
                }
            }
            // The row count may have changed, so the whole list is reported as changed and every
            // row is rebound through the full path.
            notifyDataSetChanged();
        }

    }

    /**
     * 核心方法：重置数据，刷新界面
     */
    private void _resetDataAndRefreshViewInner(ArrayList<SpeakApplyUser> speakApplyUsers) {
        // Without a data base nothing is rebuilt, and userList keeps its previous rows.
        if (meetingDataBase == null) {
            return;
        }

        // The joined group is reused when present. Otherwise it is created at the front, though
        // the sort would place it first in any case.
        GroupItem groupItem = indexGroupItemByType(0);
        if (groupItem == null) {
            groupItem = new GroupItem();
            groupItemList.add(0, groupItem);
        }

        // Collects the unique keys of users who are applying to speak. Those users are then
        // removed from the joined rows, so each appears only once, as a speak-apply row.
        HashSet<String > hashSet = new HashSet<>();

        if (speakApplyUsers != null && speakApplyUsers.size() > 0) {
            for (SpeakApplyUser speakApplyUser : speakApplyUsers) {
                if (speakApplyUser != null) {
                    hashSet.add(speakApplyUser.getCombUserUniqueKey());
                }
            }
        }

        // Copying the list lets the iterator below remove entries without altering the list the
        // data base returned.
        ArrayList<CombUser> combUsers = new ArrayList<>(meetingDataBase.getCombineUserList());
        if (hashSet.size() > 0){
            for(ListIterator<CombUser> iterator = combUsers.listIterator(); iterator.hasNext();){
                CombUser combUser = iterator.next();
                if(hashSet.contains(combUser.getCombUserUniqueKey())){
                    iterator.remove();
                }
            }
        }

        // The header count comes from getCombineUserNums rather than from the number of children,
        // so moving users into speak-apply rows does not change the number shown.
        groupItem.groupType = 0;
        if (groupItem.titleBean == null) {
            groupItem.titleBean = new MeetingTitleBean(0);
        }

        groupItem.titleBean.title = context == null ? "" : context.getString(R.string.meetingsdk_already_joined);
        groupItem.titleBean.num = meetingDataBase.getCombineUserNums();

        if (groupItem.children == null) {
            groupItem.children = new ArrayList<>();
        }

        // Children are rebuilt from scratch: speak applicants first, then the remaining joined
        // users. For example, joined A, B, C with B applying gives [B as applicant, A, C].
        groupItem.children.clear();

        if (speakApplyUsers != null && speakApplyUsers.size() > 0) {
            groupItem.children.addAll(speakApplyUsers);
        }
        groupItem.children.addAll(combUsers);


        // The unjoined groups are refreshed in the same pass, so one notifyDataSetChanged covers
        // every group.
        refreshUnJoinData();

        _notifyRefreshAllInner();
    }

    /**
     * Inserts or replaces one item inside a group. A missing CombUser group is created at the
     * front and a missing MeetingUnjoinedUser group at the end. The group then takes the item's
     * own type and the matching title and count from the data base.
     */
    private void addIRecyclerItem(GroupItem groupItem, IRecyclerItemType item) {
        if (item == null) {
            return;
        }

        if (groupItem == null) {
            groupItem = new GroupItem();
            if (item instanceof CombUser) {
                groupItemList.add(0, groupItem);
            } else if (item instanceof MeetingUnjoinedUser){
                groupItemList.add(groupItem);
            }
        }
        // For a CombUser this sets groupType to the item type, which is what addUser's
        // indexGroupItemByType(0) lookup depends on to find the group again.
        groupItem.groupType = item.getItemType();
        if (groupItem.titleBean == null) {
            groupItem.titleBean = new MeetingTitleBean(groupItem.groupType);
        }
        if (item instanceof CombUser) {
            groupItem.titleBean.title = context != null ? context.getString(R.string.meetingsdk_already_joined) : "";
            groupItem.titleBean.num = meetingDataBase.getCombineUserNums();
        } else if(item instanceof MeetingUnjoinedUser) {
            groupItem.titleBean.title = context != null ? context.getString(R.string.meetingsdk_unjoined) : "";
            groupItem.titleBean.num = meetingDataBase.getUnJoinedListSize();
        }

        if (groupItem.children == null) {
            groupItem.children = new ArrayList<>();
        }
        // A linear search matches on item type and equals. A match is replaced in place, keeping
        // its row position, and anything else is appended, so adding the same user twice updates
        // the row rather than duplicating it.
        int index = -1;
        for (int i = 0; i < groupItem.children.size(); i++) {
            IRecyclerItemType temp = groupItem.children.get(i);
            if (temp.getItemType() == item.getItemType() && temp.equals(item)) {
                index = i;
                break;
            }
        }

        if (index < 0) {
            groupItem.children.add(item);
        } else {
            groupItem.children.set(index, item);
        }
    }

    /**
     * Same insert-or-replace as addIRecyclerItem, but the caller gives the group type. Type 2 gets
     * the not-joined title and getUnJoinIDelUserCount, and type 1 gets the inviting title and
     * getUnJoinCallingUserCount. A new group is always appended, and the sort positions it later.
     */
    private void addUnJoinRecyclerItem(GroupItem groupItem, IRecyclerItemType item, int type) {
        if (item == null) {
            return;
        }

        if (groupItem == null) {
            groupItem = new GroupItem();
            groupItemList.add(groupItem);
        }
        groupItem.groupType = type;
        if (groupItem.titleBean == null) {
            groupItem.titleBean = new MeetingTitleBean(type);
        }

        if (type == 2) {
            groupItem.titleBean.title = context != null ? context.getString(R.string.meetingsdk_unjoined) : "";
            groupItem.titleBean.num = meetingDataBase.getUnJoinIDelUserCount();
        } else if (type == 1) {
            groupItem.titleBean.title = context != null ? context.getString(R.string.meetingsdk_inviting) : "";
            groupItem.titleBean.num = meetingDataBase.getUnJoinCallingUserCount();
        }

        if (groupItem.children == null) {
            groupItem.children = new ArrayList<>();
        }

        int index = -1;
        for (int i = 0; i < groupItem.children.size(); i++) {
            IRecyclerItemType temp = groupItem.children.get(i);
            if (temp.getItemType() == item.getItemType() && temp.equals(item)) {
                index = i;
                break;
            }
        }

        if (index < 0) {
            groupItem.children.add(item);
        } else {
            groupItem.children.set(index, item);
        }
    }

    /**
     * Returns the first group of the given type that also has a title bean. A group lacking one is
     * passed over, and callers that get null create a fresh group.
     */
    private GroupItem indexGroupItemByType(int type) {
        GroupItem groupItem = null;
        for (GroupItem item : groupItemList) {
            if (item != null && item.titleBean != null && item.groupType == type) {
                groupItem = item;
                break;
            }
        }
        return groupItem;
    }


    /**
     * Refreshes the header for the item's kind, removes the first equal child, and drops the group
     * once it has no children left. For example, deleting the only joined user removes the joined
     * group, so its title row disappears on the next rebuild. A null group, item or data base
     * leaves everything unchanged.
     */
    private void deleteIRecyclerItem(GroupItem groupItem, IRecyclerItemType item) {
        if (groupItem == null || item == null || meetingDataBase == null) {
            return;
        }
        groupItem.groupType = item.getItemType();
        if (groupItem.titleBean != null) {
            if (item instanceof CombUser) {
                groupItem.titleBean.title = context != null ? context.getString(R.string.meetingsdk_already_joined) : "";
                groupItem.titleBean.num = meetingDataBase.getCombineUserNums();
            } else if(item instanceof MeetingUnjoinedUser) {
                groupItem.titleBean.title = context != null ? context.getString(R.string.meetingsdk_unjoined) : "";
                groupItem.titleBean.num = meetingDataBase.getUnJoinedListSize();
            }
        }

        if (groupItem.children != null) {
            for (IRecyclerItemType temp : groupItem.children) {
                if (temp.getItemType() == item.getItemType() && temp.equals(item)) {
                    // remove(item) matches by equals, so a probe object built from a key removes
                    // the stored instance. The break stops the for-each before its iterator sees
                    // the modified list, which would otherwise throw
                    // ConcurrentModificationException.
                    groupItem.children.remove(item);
                    break;
                }
            }
        }

        if (groupItem.children == null || groupItem.children.size() <= 0) {
            groupItemList.remove(groupItem);
        }
    }

    /**
     * Same removal as deleteIRecyclerItem, with the header title and count chosen by the type
     * argument: 1 for inviting, 2 for not joined.
     */
    private void deleteUnJoinIRecyclerItem(GroupItem groupItem, IRecyclerItemType item, int type) {
        if (groupItem == null || item == null || meetingDataBase == null) {
            return;
        }
        groupItem.groupType = type;
        if (groupItem.titleBean != null) {
            if (type == 2) {
                groupItem.titleBean.title = context != null ? context.getString(R.string.meetingsdk_unjoined) : "";
                groupItem.titleBean.num = meetingDataBase.getUnJoinIDelUserCount();
            } else if (type == 1) {
                groupItem.titleBean.title = context != null ? context.getString(R.string.meetingsdk_inviting) : "";
                groupItem.titleBean.num = meetingDataBase.getUnJoinCallingUserCount();
            }
        }

        if (groupItem.children != null) {
            for (IRecyclerItemType temp : groupItem.children) {
                if (temp.getItemType() == item.getItemType() && temp.equals(item)) {
                    groupItem.children.remove(item);
                    break;
                }
            }
        }

        if (groupItem.children == null || groupItem.children.size() <= 0) {
            groupItemList.remove(groupItem);
        }
    }

    /**
     * 更新音量信息，刷新正在说话的已入会用户
     */
    public void updateAudioVolumeInfos(KSRTCAudioVolumeInfo[] audioVolumeInfos) {
        // Runs on the UI thread, where userList and the notify calls belong. The cache is stored
        // first so that the full rebind reads the new levels. A joined row is redrawn when its
        // audio user's mic state is 2 and either the entry's uid equals that user's id, or the uid
        // is 0 and that user is the local user.
        ThreadManager.getInstance().runOnUi(() -> {
            UserListAdapter.this.audioVolumeInfos = audioVolumeInfos;
            if (audioVolumeInfos != null && audioVolumeInfos.length > 0
                    && userList != null) {

                for (KSRTCAudioVolumeInfo info : audioVolumeInfos) {
                    for (int position = 0; position < userList.size(); position++) {
                        IRecyclerItemType data = userList.get(position);
                        if (data instanceof CombUser) {
                            MeetingUserBean audioUser = ((CombUser) data).getAudioUser();
                            if (audioUser != null && audioUser.getMicState() == 2) {
                                int agoraId = audioUser.getAgoraUserId();
                                if (agoraId == info.uid
                                        || (info.uid == 0 && getLocalAgoraId() == audioUser.getAgoraUserId())) {
                                    // Notified without a payload, so the row goes through the full
                                    // bind, which calls getVolume again. A row can be notified
                                    // once per matching entry.
                                    notifyItemChanged(position);
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Rebuilds both unjoined groups from the data base's current list and refreshes the whole
     * list.
     */
    public void addUnJoinedUser(MeetingUnjoinedUser user) {
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                refreshUnJoinData();
                _notifyRefreshAllInner();
            }
        });
    }

    /**
     * Like addUnJoinedUser, re-derives the unjoined groups from the data base rather than patching
     * a single row.
     */
    public void updateUnJoinedUser(String id) {
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {

                refreshUnJoinData();
                _notifyRefreshAllInner();

            }
        });

    }

    public void deleteUnJoinedUser(String userId) {
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                // A probe built from the id is removed from both the inviting and not-joined
                // groups, because the user may sit in either. Whichever group becomes empty is
                // dropped.
                MeetingUnjoinedUser user = MeetingUnjoinedUser.Companion.createFromWS(userId);
                deleteUnJoinIRecyclerItem(indexGroupItemByType(1), user, 1);
                deleteUnJoinIRecyclerItem(indexGroupItemByType(2), user, 2);
                _notifyRefreshAllInner();
            }
        });

    }


    public void refreshSpeakApplyList(List<ApplySpeakListBus.Data.DataBean> list) {
        ThreadManager.getInstance().runOnUi(() -> {

            // The conversion and reset both run inside the posted task, so the data base is read
            // at the same moment the list is rebuilt.
            ArrayList<SpeakApplyUser> speakApplyUsers = transform(list);

            _resetDataAndRefreshViewInner(speakApplyUsers);
        });
    }

    /**
     *     将 ApplySpeakListBus 中的 DataBean data 替换为 SpeakApplyUser data
     */
    private ArrayList<SpeakApplyUser> transform(List<ApplySpeakListBus.Data.DataBean> dataBeans) {
        // Skips null entries and entries without a wps user id, and keeps only applicants who map
        // to a current CombUser, in their original order. Invalid or empty input gives an empty
        // list, so the reset shows no applicant rows.
        ArrayList<SpeakApplyUser> retList = new ArrayList<>();
        if (CommonUtil.isListValid(dataBeans)) {

            for (ApplySpeakListBus.Data.DataBean receiveItem : dataBeans) {
                if (receiveItem == null || receiveItem.getWpsUserId() == null) {
                    continue;
                }
                CombUser user = meetingDataBase.getCombUserByWpsUserId(receiveItem.getWpsUserId());
                if (user != null) {
                    SpeakApplyUser tempUser = new SpeakApplyUser(user);
                    tempUser.applyRecordId = receiveItem.getApplyRecordId();
                    tempUser.applyTime = receiveItem.getApplyTime();
                    retList.add(tempUser);
                }
            }
        }
        return retList;
    }

    public void dismissAllDialog() {
        if (popMenuTool != null) {
            popMenuTool.dismiss();
        }
    }

    /**
     * Splits the data base's unjoined users by state: 0 or 3 go to the inviting group (type 1) and
     * the rest to the not-joined group (type 2). Each group's children and header count are
     * replaced by its share, and a group whose share is empty is removed. If getUnJoinedListSize
     * returns 0, the method returns before touching any group.
     */
    private void refreshUnJoinData() {
        if (meetingDataBase.getUnJoinedListSize() > 0) {
            ArrayList<MeetingUnjoinedUser> calling = new ArrayList<>();
            ArrayList<MeetingUnjoinedUser> idleList = new ArrayList<>();

            List<MeetingUnjoinedUser> unjoinedUserList = meetingDataBase.getUnJoinedUserList();
            for (MeetingUnjoinedUser u : unjoinedUserList) {
                if (u != null && (u.getState() == 0 || u.getState() == 3)) {
                    calling.add(u);
                } else  if (u != null){
                    idleList.add(u);
                }
            }

            GroupItem invitingGroupItem = indexGroupItemByType(1);
            if (!calling.isEmpty()) {

                if (invitingGroupItem == null) {
                    invitingGroupItem = new GroupItem();
                    groupItemList.add(invitingGroupItem);
                }

                invitingGroupItem.groupType = 1;
                if (invitingGroupItem.titleBean == null) {
                    invitingGroupItem.titleBean = new MeetingTitleBean(invitingGroupItem.groupType);
                }

                invitingGroupItem.titleBean.title = context == null ? "" : context.getString(R.string.meetingsdk_inviting);
                invitingGroupItem.titleBean.num = calling.size();

                if (invitingGroupItem.children == null) {
                    invitingGroupItem.children = new ArrayList<>();
                }

                invitingGroupItem.children.clear();
                invitingGroupItem.children.addAll(calling);

            } else {
                if (invitingGroupItem != null) {
                    groupItemList.remove(invitingGroupItem);
                }
            }

            GroupItem idleGroupItem = indexGroupItemByType(2);
            if (!idleList.isEmpty()) {
                if (idleGroupItem == null) {
                    idleGroupItem = new GroupItem();
                    groupItemList.add(idleGroupItem);
                }
                idleGroupItem.groupType = 2;
                if (idleGroupItem.titleBean == null) {
                    idleGroupItem.titleBean = new MeetingTitleBean(idleGroupItem.groupType);
                }

                idleGroupItem.titleBean.title = context != null ? context.getString(R.string.meetingsdk_unjoined) : "";
                idleGroupItem.titleBean.num = idleList.size();

                // Counts idle users whose disable_invite is TRUE, so a null flag counts as
                // invitable. For example, 3 idle users with 1 disabled set hasDisabledInviteUser
                // to true and allDisabledInvite to false.
                int disabledCount = 0;
                for (MeetingUserBase user : idleList) {
                    if (Boolean.TRUE.equals(user.getDisable_invite())) {
                        disabledCount += 1;
                    }
                }

                idleGroupItem.titleBean.hasDisabledInviteUser = disabledCount > 0;
                idleGroupItem.titleBean.allDisabledInvite = disabledCount == idleList.size();

                if (idleGroupItem.children == null) {
                    idleGroupItem.children = new ArrayList<>();
                }

                idleGroupItem.children.clear();
                idleGroupItem.children.addAll(idleList);
            } else {
                if (idleGroupItem != null) {
                    groupItemList.remove(idleGroupItem);
                }
            }

        }
    }






    /**
     * Only redraws the joined rows whose unique key equals id, each through the full bind. The
     * list structure and headers stay as they are.
     */
    public void updateUser(String id) {
        ThreadManager.getInstance().runOnUi(() -> {
            if (CommonUtil.isStrValid(id) && userList != null) {
                for (int i = 0; i < userList.size(); i++) {
                    IRecyclerItemType item = userList.get(i);
                    if (item instanceof CombUser) {
                        if (TextUtils.equals(((CombUser) item).getCombUserUniqueKey(), id)) {
                            notifyItemChanged(i);
                        }
                    }
                }
            }
        });
    }


    /**
     * Inserts or replaces the user in the joined group, then rebuilds. A null user leaves the
     * groups unchanged but still triggers the rebuild.
     */
    public void addUser(CombUser user) {
        ThreadManager.getInstance().runOnUi(() -> {
            if (groupItemList != null) {
                GroupItem groupItem = indexGroupItemByType(0);
                addIRecyclerItem(groupItem, user);
                _notifyRefreshAllInner();
            }
        });
    }


    /**
     * The lookup object created from the key only needs to compare equal to the stored CombUser
     * for deleteIRecyclerItem to remove it.
     */
    public void deleteUser(String combineUserUniqueKey) {
        ThreadManager.getInstance().runOnUi(() -> {
            if (groupItemList != null) {
                GroupItem groupItem = indexGroupItemByType(0);
                deleteIRecyclerItem(groupItem, CombUser.Companion.createMultiCombineUser(combineUserUniqueKey));
                _notifyRefreshAllInner();
            }
        });
    }

    /**
     * Called from the not-joined title row. It gathers every child of group 2 whose disable_invite
     * is not TRUE and hands them to callAll. Nothing is sent when the group is missing or no one
     * qualifies.
     */
    private void callAll() {
        ThreadManager.getInstance().runOnUi(() -> {
            if (this.groupItemList == null) {
                return;
            }

            GroupItem group = indexGroupItemByType(2);
            if (group == null || group.children == null) {
                return;
            }

            ArrayList<MeetingUserBase> arrayList = new ArrayList<>();
            for (IRecyclerItemType item : group.children) {
                if (item instanceof MeetingUnjoinedUser) {
                    MeetingUserBase user = (MeetingUnjoinedUser) item;
                    if (!Boolean.TRUE.equals(user.getDisable_invite())) {
                        arrayList.add(user);
                    }
                }
            }

            if (!arrayList.isEmpty()) {
                if (optClickListener != null) {
                    optClickListener.callAll(arrayList);
                }
            }
        });


    }

    /**
     * Called from the inviting title row. It passes every unjoined user in group 1 to cancelAll
     * without filtering, and sends nothing if the list is empty.
     */
    private void cancelAll() {
        ThreadManager.getInstance().runOnUi(() -> {
            if (this.groupItemList == null) {
                return;
            }

            GroupItem group = indexGroupItemByType(1);
            if (group == null || group.children == null) {
                return;
            }

            ArrayList<MeetingUserBase> arrayList = new ArrayList<>();
            for (IRecyclerItemType item : group.children) {
                if (item instanceof MeetingUnjoinedUser) {
                    arrayList.add((MeetingUnjoinedUser) item);
                }
            }

            if (!arrayList.isEmpty()) {
                if (optClickListener != null) {
                    optClickListener.cancelAll(arrayList);
                }
            }
        });

    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the row item's own type from getItemViewType: 0 for joined, 2 for not
        // joined, 4 for speak applicant, 5 for title. Any other value returns null.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meetingsdk_user_list_item, parent, false);
            return new UserViewHolder(view, menuHelper, meetingDataBase);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meetingsdk_user_unjoined_list_item, parent, false);
            return new UnJoinedUserViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meetingsdk_user_speak_apply_list_item, parent, false);
            return new SpeakApplyUserViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meetingsdk_title_list_item, parent, false);
            return new TitleViewHolder(view, this.meetingDataBase, this.context);
        }

        return null;

    }

    /**
     * Left empty because the payload overload below is overridden, and RecyclerView calls that one
     * for every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!isNetConnected) {
            return;
        }

        if (CommonUtil.isListNull(userList)) {
            return;
        }

        // Guards against positions outside userList, which can be stale between a list change and
        // its notify.
        if (position > userList.size() - 1 || position < 0) {
            return;
        }

        IRecyclerItemType data = userList.get(position);
        int type = data.getItemType();
        boolean isTop = isTop(position);
        boolean isBottom = isBottom(position);

        // An empty payload list, as from notifyDataSetChanged or a plain notifyItemChanged, takes
        // the full path: data, background and listeners.
        if (payloads.isEmpty()) {
            LogUtil.d(TAG, "onBindViewHolder | type = 0");
            //初始化或者需要完全刷新
            bindViewData(holder, position, type, isTop, isBottom);
            return;
        }

        // Integer payloads are ORed into one bitmask so that several queued partial updates apply
        // in one pass, and any other payload is ignored. For example, payloads 0x40000 and 0x1
        // combine into 0x40001, which still has the background bit set.
        int refreshType = 0;
        for (Object payload : payloads) {
            if (payload instanceof Integer) {
                refreshType = ((int) payload) | refreshType;
            }
        }

        LogUtil.d(TAG, "onBindViewHolder | type = " + LogHelper.INSTANCE.getRefreshType(refreshType));

        //更新背景
        if ((refreshType & 0x40000) != 0 && holder instanceof ViewHolderAppearanceInterface) {
            handleBg((ViewHolderAppearanceInterface) holder, position, isTop, isBottom);
        }
    }


    @Override
    public int getItemCount() {
        if (userList == null || userList.size() == 0) {
            return 0;
        }
        return userList.size();
    }

    /**
     * Returns -1 when there is no local user. Volume entries with uid 0 are matched against this
     * value.
     */
    public int getLocalAgoraId(){
        if (meetingDataBase != null && meetingDataBase.getLocalUser() != null) {
            return meetingDataBase.getLocalUser().getAgoraUserId();
        }
        return -1;
    }

    /**
     * Fills the row, sets its background, and then wires listeners for each interface the holder
     * implements. Listeners are set again on every full bind, so a reused holder always carries
     * handlers for its current row.
     */
    public void bindViewData(BaseViewHolder baseViewHolder, int position, int type, boolean isTop, boolean isBottom) {
        handleViewData(baseViewHolder, position, type);
        if (baseViewHolder instanceof ViewHolderAppearanceInterface) {
            handleBg((ViewHolderAppearanceInterface) baseViewHolder, position, isTop, isBottom);
        }

        if (baseViewHolder instanceof ViewHolderClickInterface) {

            setMoreIconListener((ViewHolderClickInterface) baseViewHolder);

            setNickNameClick((ViewHolderClickInterface) baseViewHolder);

        }

        if (baseViewHolder instanceof ViewHolderInviteClickInterface) {

            setInviteClickListener((ViewHolderInviteClickInterface) baseViewHolder);

        }

        if (baseViewHolder instanceof ViewHolderRaiseHandInterface) {
            ((ViewHolderRaiseHandInterface) baseViewHolder).setClickCallback((item, v) -> {

                if (menuCallback != null) {
                    menuCallback.clickRaiseHandMenu(false, item);
                }

            }, (item, v) -> {
                if (menuCallback != null) {
                    menuCallback.clickRaiseHandMenu(true, item);
                }
            });
        }



        // The first title listener only rebuilds the list, which reads each title's isOpened. The
        // second sends type 1 titles to cancelAll and type 2 titles to callAll, and does nothing
        // for other titles.
        if (baseViewHolder instanceof TitleViewHolder) {
            ((TitleViewHolder) baseViewHolder).setOnClickListener(
                    (checked, titleBean) -> refreshExpandStatus(),
                    (checked, titleBean) -> {
                        if (titleBean != null && titleBean.type == 1) {
                            cancelAll();

                        } else if (titleBean != null && titleBean.type == 2) {
                            callAll();
                        }
                    });
        }
    }


    /**
     * 处理音视频开关触发菜单显示
     */
    private void setDeviceIconClickListener(ViewHolderClickInterface holder) {
        // The camera and microphone icons go through menuHelper with menu ids 10 and 0, and do
        // nothing once clear has nulled the helper.
        holder.setCameraClickListener(((item, v) -> {
            if (menuHelper != null) {
                menuHelper.handleByMenuId(item, 10, null);
            }
        }));

        holder.setAudioClickListener(((item, v) -> {
            if (menuHelper != null) {
                menuHelper.handleByMenuId(item, 0, null);
            }
        }));
    }

    /**
     * 切换邀请
     */
    private void setInviteClickListener(ViewHolderInviteClickInterface holder) {
        holder.setInviteClickListener(((item, v) -> {
            // State 0 sends menu id 114, and every other state sends 113.
            int menuId = item.getState() == 0 ? 114 : 113;
            if (menuHelper != null) {
                menuHelper.handleByMenuId(item, menuId, null);
            }
        }));
    }

    /**
     * 更多按钮菜单监听
     */
    private void setMoreIconListener(ViewHolderClickInterface holder) {
        // Builds the menu entries for the tapped user from the data base and routes a chosen entry
        // back through handleByMenu. The flag passed to showPopUpMenu is true only on a non-pad
        // device in landscape.
        holder.setMoreClickListener(((item, v) -> {
            if (popMenuTool != null && menuHelper != null) {
                popMenuTool.setDataList(menuHelper.createMoreMenu(item, meetingDataBase))
                        .setClickCallback((menuItem, menuView) -> {
                            if (menuHelper != null) {
                                menuHelper.handleByMenu(item, menuItem, null);
                            }
                        })
                        .createUserPopMenu()
                        .showPopUpMenu(
                                v,
                                !MeetingSDKApp.getInstance().isPad() && (AppUtil.isLand(popMenuTool.getActivity())));
            }
        }));
    }

    private void setNickNameClick(ViewHolderClickInterface holder) {
        holder.setNickNameClickListener((item, v) -> {
        });
    }

    /**
     * 是否顶部Item
     */
    private boolean isTop(int position) {
        // A row is top only if it is a joined or speak-applicant row directly below a title row
        // (type 5). For example, in title, A, B, row A is top and row B is not. Title rows and
        // unjoined rows are never top.
        if (position < 0) {
            return false;
        }
        IRecyclerItemType data = userList.get(position);

        if (data instanceof MeetingTitleBean) {
            return false;
        }
        if (data instanceof CombUser || data instanceof SpeakApplyUser) {
            int preIndex = position - 1;
            if (preIndex >= 0) {
                IRecyclerItemType preData = userList.get(preIndex);
                if (preData != null && preData.getItemType() == 5) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否底部Item
     */
    private boolean isBottom(int position) {
        // The last row is always bottom, whatever its type. Otherwise only a joined or applicant
        // row followed directly by a title row is bottom.
        if (position == userList.size() - 1) {
            return true;
        }
        IRecyclerItemType data = userList.get(position);

        if (data instanceof MeetingTitleBean) {
            return false;
        }
        if (data instanceof CombUser || data instanceof SpeakApplyUser) {
            if (position + 1 < userList.size()) {
                IRecyclerItemType nextData = userList.get(position + 1);
                if (nextData != null && nextData.getItemType() == 5) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 更新背景Item
     *
     * @param top        是否顶部
     * @param bottom     是否底部
     */
    private void handleBg(ViewHolderAppearanceInterface viewHolder, int position, boolean top, boolean bottom) {
        // Bottom rows hide their divider line, and the body background is chosen from the top and
        // bottom flags.
        viewHolder.setLine(!bottom);
        viewHolder.setBodyBg(top, bottom);
    }


    /**
     * 更新Item
     */
    public void handleViewData(BaseViewHolder baseViewHolder, int position, int type) {
        // Casts the item and holder by type, so type must be the same item type that
        // onCreateViewHolder used for this holder, or the cast throws ClassCastException. Joined
        // rows also receive their cached volume, or -1 when no report matches.
        IRecyclerItemType item;
        if (type == 0) {
            //初始化或者需要完全刷新
            item = userList.get(position);
            CombUser user = (CombUser) item;
            UserViewHolder userViewHolder = (UserViewHolder) baseViewHolder;
            userViewHolder.setViews(user);
            userViewHolder.fillViewByJoinedUser(user, meetingDataBase);
            setDeviceIconClickListener(userViewHolder);
            if (user != null) {

                MeetingUserBean audioUser = user.getAudioUser();
                if (audioUser != null) {
                    int scoreInt = getVolume(audioUser.getAgoraUserId());
                    userViewHolder.setAudioVolume(scoreInt, user);
                }
            }
        } else if (type == 2) {
            item = userList.get(position);
            MeetingUnjoinedUser user = (MeetingUnjoinedUser) item;
            UnJoinedUserViewHolder unJoinedUserViewHolder = (UnJoinedUserViewHolder) baseViewHolder;
            unJoinedUserViewHolder.setViews(user);
            unJoinedUserViewHolder.fillViewByUnJoinedUser(user, meetingDataBase.isHost());


        } else if (type == 4) {
            item = userList.get(position);
            SpeakApplyUser user = (SpeakApplyUser) item;
            SpeakApplyUserViewHolder speakApplyUserViewHolder = (SpeakApplyUserViewHolder) baseViewHolder;
            speakApplyUserViewHolder.setViews(user);

        } else if (type == 5) {
            item = userList.get(position);
            TitleViewHolder title = (TitleViewHolder) baseViewHolder;
            title.setViews((MeetingTitleBean) item);

        }
    }

    /**
     * 根据Adapter的position索引对应的title item
     */
    public MeetingTitleBean indexTitleBean(int type, int position) {
        // A negative type gives null. When the row at position is a title it is returned directly;
        // otherwise the title of the group with the given type is returned. A position at or past
        // the end gives null, and an exception such as one from a negative index is logged and
        // also gives null.
        if (type < 0) {
            return null;
        }
        try {
            if (userList != null && userList.size() > position) {
                IRecyclerItemType data = userList.get(position);
                if (data instanceof MeetingTitleBean) {
                    return (MeetingTitleBean) data;
                }

                GroupItem groupItem = indexGroupItemByType(type);
                if (groupItem != null) {
                    return groupItem.titleBean;
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, TraceBuilder.appendStackTrace("indexTitleBean error = ", e), TAG);
        }

        return null;
    }


    /**
     * 切换expand状态
     *
     */
    public void refreshExpandStatus() {
        // Rebuilding the whole list is enough to show or hide a group's children, because
        // _notifyRefreshAllInner reads isOpened each time.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                _notifyRefreshAllInner();
            }
        });

    }



    /**
     * Dismisses the popup and nulls menuCallback and menuHelper. Listeners already set on holders
     * then find null and do nothing, while the list data is kept.
     */
    public void clear() {
        if (popMenuTool != null) {
            popMenuTool.dismiss();
        }
        this.menuCallback = null;
        this.menuHelper = null;
    }

    /**
     * 获取音量分贝
     */
    private int getVolume(int agoraUid) {
        // Returns the first entry whose uid matches, where uid 0 stands for the local user. It
        // returns -1 when no report is cached or nothing matches.
        if (audioVolumeInfos != null) {
            for (KSRTCAudioVolumeInfo i : audioVolumeInfos) {
                if (i.uid == agoraUid || (i.uid == 0 && getLocalAgoraId() == agoraUid)) {
                    return i.volume;
                }
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own getItemType, and -1 is returned only while the list is
        // empty.
        if (userList != null && userList.size() > 0) {
            return userList.get(position).getItemType();
        }
        return -1;
    }

    public void setNetConnected(boolean netConnected) {
        isNetConnected = netConnected;
    }

    public void notifyAllUpdate() {
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                // Reads the applicant list from DataEngine rather than taking it as an argument,
                // then runs the same full reset as refreshSpeakApplyList.
                ArrayList<SpeakApplyUser> applyUserBeans = transform(DataEngine.INSTANCE.getDataHelper().getMeetingApplySpeakList());
                _resetDataAndRefreshViewInner(applyUserBeans);
            }
        });
    }

    /**
     * Implemented by the owner. It receives the filtered not-joined users to invite, or all
     * inviting users to cancel.
     */
    public interface OptClickListener {
        void callAll(List<MeetingUserBase> users);

        void cancelAll(List<MeetingUserBase> users);
    }
}
