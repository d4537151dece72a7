/*
 * Prepares the member list for one of three role actions (assigning host, assigning speaker or
 * removing members) and pushes it into a MemberMultiSelectListAdapter. getText returns the
 * action's label and also stores the action in actionType, which updateListDatas reads. Until
 * getText runs, actionType is -1, so no selection is restored and no member is hidden. The fluent
 * setters supply the members and the host, local and speaker keys.
 */
package cn.norvavio.yun.meetingsdk.ui.viewmodel;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberMultiSelectListAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class RoleChangeViewModel {

    @IntDef({ASSIGN_HOST, ASSIGN_SPEAKER, REMOVE_MEMBERS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {}

    /**
     * 转让主持人
     */
    public static final int ASSIGN_HOST = 0x01;

    /**
     * 指定发言人
     */
    public static final int ASSIGN_SPEAKER = 0x02;

    /**
     * 移除成员
     */
    public static final int REMOVE_MEMBERS = 0x03;

    public int actionType = -1;
    /**
     * 主持人
     */
    private String hostUniqueId;
    /**
     * 自己
     */
    private String localUniqueId;
    /**
     * 当前发言人
     */
    private String speakerUniqueId;

    private final List<CombUser> datas = new ArrayList<>();

    /**
     * Any other action returns an empty string but still overwrites actionType.
     */
    public String getText(int action) {
        actionType = action;
        String text = "";
        switch (action) {
            case ASSIGN_HOST:
                text = AppUtil.getString(MeetingSdkResources.string.meetingsdk_assign_host);
                break;
            case ASSIGN_SPEAKER:
                text = AppUtil.getString(MeetingSdkResources.string.meetingsdk_assign_speaker);
                break;
            case REMOVE_MEMBERS:
                text = AppUtil.getString(MeetingSdkResources.string.meetingsdk_remove_meeting);
        }
        return text;
    }

    public RoleChangeViewModel setDataSource(List<CombUser> data) {
        // The list is copied, so later changes to the caller's list are not seen.
        datas.clear();
        datas.addAll(data);
        return this;
    }

    public RoleChangeViewModel setHostUniqueId(String uniqueId) {
        this.hostUniqueId = uniqueId;
        return this;
    }

    public RoleChangeViewModel setLocalUniqueId(String uniqueId) {
        this.localUniqueId = uniqueId;
        return this;
    }

    public RoleChangeViewModel setSpeakerUniqueId(String uniqueId) {
        this.speakerUniqueId = uniqueId;
        return this;
    }

    /**
     * 刷新列表数据并恢复已选中项
     * @param adapter
     */
    public synchronized void updateListDatas(MemberMultiSelectListAdapter adapter) {
        if (adapter == null) return;

        // allList is the copy that gets shown. Entries are removed from it while the loop walks
        // the untouched datas, so the list being iterated is never modified.
        List<CombUser> allList = new ArrayList<>(datas);
        // selectItem is not reset per member, so once matched it is passed again on every later
        // iteration. For host or speaker with datas A, B, C and C selected, setSelectedItem gets
        // null, null, then C.
        CombUser selectItem = null;
        List<CombUser> selectedItems = adapter.getSelectedItems();
        for (CombUser ele : datas) {
            // Locks the adapter's selected list while reading it.
            synchronized (selectedItems) {
                //对于主持人/发言人，恢复已选中的数据
                if (actionType == ASSIGN_HOST || actionType == ASSIGN_SPEAKER) {

                    if (selectedItems.size() > 0) {
                        CombUser user = selectedItems.get(0);
                        if (user.getWpsUserId() == ele.getWpsUserId()) {
                            selectItem = ele;
                        }
                    }
                    adapter.setSelectedItem(selectItem);
                } else if (actionType == REMOVE_MEMBERS) { //对于移除成员，恢复已选中的数据
                    // For removal, each selected user is compared and setSelectedItem runs once
                    // per selected entry; with nothing selected it is not called.
                    if (selectedItems.size() > 0) {
                        for (CombUser user : selectedItems) {
                            if (null != user) {
                                if (user.getWpsUserId() == ele.getWpsUserId() ) {
                                    selectItem = ele;
                                }
                            }
                            adapter.setSelectedItem(selectItem);
                        }
                    }
                }
            }

            //转让主持人时不显示主持人
            if (actionType == ASSIGN_HOST &&
                    TextUtils.equals(ele.getCombUserUniqueKey(), hostUniqueId)) {
                // TextUtils.equals treats two nulls as equal, so with no host key set, any member
                // whose key is also null is removed.
                allList.remove(ele);
            }
            //指定发言人时不显示当前发言人
            if (actionType == ASSIGN_SPEAKER &&
                    TextUtils.equals(ele.getCombUserUniqueKey(), speakerUniqueId)) {
                allList.remove(ele);
            }
            //移除成员时不显示自己
            if (actionType == REMOVE_MEMBERS &&
                    TextUtils.equals(ele.getCombUserUniqueKey(), localUniqueId)) {
                allList.remove(ele);
            }

        }
        // The filtered list goes to the adapter in one call after the loop. For ASSIGN_HOST with
        // host B among A, B and C, the adapter gets A and C.
        adapter.addAllData(allList, true,true);
        adapter.setSpeakerUniqueId(speakerUniqueId);
    }
}
