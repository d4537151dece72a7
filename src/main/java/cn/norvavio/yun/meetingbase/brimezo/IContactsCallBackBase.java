package cn.norvavio.yun.meetingbase.brimezo;

import java.util.List;

/** Answer of the host's contact picker: the chosen contacts in order (null when none), or an error. */
public interface IContactsCallBackBase {
    void onSelect(List<ContactsBeanBase> dataList);

    void onError(int errorCode, String errorMsg);
}
