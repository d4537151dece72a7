/*
 * Registers three bind views under integer type keys, each tied to the given MemberGridAdapter2,
 * so grid rows render by type.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import cn.norvavio.yun.meetingbase.common.recycler.SimpleRecyclerTypeManager;

public class GridItemTypeManager extends SimpleRecyclerTypeManager{
    public GridItemTypeManager(MemberGridAdapter2 adapter) {
        put(0,new MeetingMembersBindView(adapter));
        put(3, new MeetingShareBindView(adapter));
        put(2, new MeetingUnjoinMembersBindView(adapter));
    }
}
