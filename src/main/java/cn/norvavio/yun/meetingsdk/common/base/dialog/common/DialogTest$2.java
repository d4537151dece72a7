/*
 * A second selection listener with an empty clickPositive, so confirming a selection has no
 * effect.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import cn.norvavio.yun.meetingbase.bean.IdName;

import java.util.HashMap;

class  DialogTest$2 implements ItemsSelectDialog.SelectItemsListener {
    @Override
    public void clickPositive(HashMap <Integer, IdName> items) {

    }
}
