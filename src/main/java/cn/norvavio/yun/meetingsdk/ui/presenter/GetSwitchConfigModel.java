/*
 * Declares the contract for loading and saving switch settings, with view callbacks that receive a
 * result of type T or a failure message.
 */
package cn.norvavio.yun.meetingsdk.ui.presenter;

import java.util.HashMap;

public interface GetSwitchConfigModel {

    void getSwitchConfig();

    void saveSwitchConfig(HashMap<String, Object> map);

    interface SwitchConfigView<T> {

        void showToast(String msg);

        void getSuccess(T info);

        void getFailed(String msg);

        void saveSuccess(T info);

        void saveFailed(String msg);
    }
}
