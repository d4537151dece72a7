package cn.norvavio.yun.meetingsdk.kit.register;

/** Outcome of KMeetingRegister.register: errorCode 0 on success, else the failure (see callBack). */
public interface IRegisterCallBack {
    void result(int errorCode, int status, String errorMsg);
}
