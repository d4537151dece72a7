package cn.norvavio.yun.meetingsdk.custom;

/** Given to a host's custom home page: whether it sits in a tab, and how it closes itself. */
public interface ICustomPageCB {
    boolean isTab();

    void close();
}
