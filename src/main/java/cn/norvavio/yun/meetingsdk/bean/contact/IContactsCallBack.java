package cn.norvavio.yun.meetingsdk.bean.contact;

import java.util.List;

/** Answer of the host's contact picker: the chosen contacts in order (null when none), or an error. */
public interface IContactsCallBack {
    void onSelect(List<ContactsBean> dataList);

    void onError(int errorCode, String errorMsg);
}
