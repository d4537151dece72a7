package cn.norvavio.yun.meetingsdk.bean.user;

import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;
import cn.norvavio.yun.meetingsdk.bean.MeetingTitleBean;

import java.util.List;

/**
 * One group of the member list: its title row and its rows. groupType 0 is joined, 1 inviting,
 * 2 unjoined; the list is sorted by it.
 */
public class GroupItem {
    public int groupType;
    public MeetingTitleBean titleBean;
    public List<IRecyclerItemType> children;
}
