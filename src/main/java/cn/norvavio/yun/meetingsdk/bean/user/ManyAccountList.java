/*
 * Wraps a result string, a need_register flag that stays false unless set, and a list of
 * AccountInfo entries.
 */
package cn.norvavio.yun.meetingsdk.bean.user;

import java.io.Serializable;
import java.util.List;

public class ManyAccountList implements Serializable {

    public String result;
    public boolean need_register = false;
    public List<AccountInfo> users;
    @Override
    public String toString() {
        return "ManyAccountList{" +
                "result='" + result + '\'' +
                ", users=" + users +
                '}';
    }
}
