/*
 * Bottom sheet that lists MenuBean rows, usually those from getMenuList. The caller sets the list
 * and the callback before showing the dialog. onCreate builds a full-width list at the screen's
 * bottom, and a tap dismisses the dialog and then reports the tapped bean's id.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.ui.personal.adpter.PicChooseFromAdapter;

import java.util.ArrayList;
import java.util.List;

/** Phone picker for the avatar source, shown at the bottom: a row tapped gives its id (1 camera, 2 album) to the callback. */
public class PicChooseDialog extends Dialog {
    public interface Callback {
        void doAction(int src);
    }

    private Callback callback;
    private List<MenuBean> dataList;

    public PicChooseDialog(Context context) {
        super(context);
    }

    /** 1: take a photo, 2: pick from the album. */
    public static List<MenuBean> getMenuList() {
        // A new list is built on each call, with labels read from string resources at that time.
        List<MenuBean> list = new ArrayList<>();
        list.add(new MenuBean(1, AppUtil.getString(MeetingSdkResources.string.meetingsdk_pic_choose_camera), "camera"));
        list.add(new MenuBean(2, AppUtil.getString(MeetingSdkResources.string.meetingsdk_pic_choose_album), "album"));
        return list;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Must be called before the dialog is first shown. onCreate hands this list to the adapter
     * once, and the click handler reads the tapped bean from it by position.
     */
    public void setDataList(List<MenuBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MeetingSdkResources.layout.meetingsdk_common_device_popup_list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and only as tall as the rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ListView listView = findViewById(MeetingSdkResources.id.data_list);
        PicChooseFromAdapter adapter = new PicChooseFromAdapter(getOwnerActivity());
        adapter.setData(dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed before the callback runs, so the callback can open a camera
            // or album screen over a closed dialog.
            dismiss();
            if (callback != null) {
                // The callback receives the bean's id, not its position. Example: tapping the
                // second getMenuList row passes 2.
                callback.doAction(dataList.get(position).id);
            }
        });
    }
}
