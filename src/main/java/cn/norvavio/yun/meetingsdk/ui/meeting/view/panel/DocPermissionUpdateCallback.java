package cn.norvavio.yun.meetingsdk.ui.meeting.view.panel;

import cn.norvavio.yun.meetingbase.bean.IdName;

/** Permission changes of the shared document, from the permission panel and the server. */
public interface DocPermissionUpdateCallback {

    void filePermissionChanged(IdName oldPerm, IdName newPerm);

    /** The user picked the permission named permName in the panel. */
    void switchFilePermission(String permName);
}
