/*
 * Deprecated horizontal member list adapter that only holds an item-type manager, a session
 * manager and the local user id. The type manager is built with this adapter, so the tiles it
 * creates can read these values through the getters, which must be set before binding.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import cn.norvavio.yun.meetingbase.common.recycler.BaseMultiRecyclerAdapter2;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerTypeManager;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;

/**
 * 成员列表适配器
 */
@Deprecated
public class MemberHorizontalAdapter2 extends BaseMultiRecyclerAdapter2 {

    private ItemTypeManager itemTypeFactory;
    private SessionManager sessionManager;
    private String localUserId;

    public MemberHorizontalAdapter2() {
        itemTypeFactory = new ItemTypeManager(this);
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    @Override
    public IRecyclerTypeManager getRecyclerTypeManager() {
        return itemTypeFactory;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public String getLocalUserId() {
        return localUserId;
    }

}
