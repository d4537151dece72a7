/*
 * Shows a list popup of PopupMenuBean actions beneath a top-bar anchor. setDataList stores the
 * list, createPopMenu builds the window and gives PersonalMenuAdapter whatever list dataSource
 * holds when initView runs, and showPopUpMenu positions the window through the base class. Tapping
 * a row runs that bean's runnable and then dismisses the popup. Rapid repeated taps are filtered
 * out.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.top.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.meetingmain.PopupMenuBean;
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity;

import java.util.List;

public class PersonalPopMenuTool extends PopMenuToolBase{

    private ListView dataList;
    /**
     * Shared by the adapter and the click handler; replacing it after initView changes what taps
     * run but not what the adapter shows, because the adapter keeps the old list reference.
     */
    private List<PopupMenuBean> dataSource;


    public PersonalPopMenuTool(Activity activity) {
        super(activity);
    }

    /**
     * Returns this for chaining; with no activity the window is not built.
     */
    public PersonalPopMenuTool createPopMenu(){
        if (getActivity() == null) {
            return this;
        }
        layoutGravity = new LayoutGravity(129);
        layoutGravity.setVertGravity(128);
        window = new CommonPopupWindow(getActivity(),
                MeetingSdkResources.layout.meetingsdk_common_popup_list,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT){
            @Override
            public void initView() {
                View view = getContentView();
                dataList = view.findViewById(MeetingSdkResources.id.data_list);
                // The adapter receives the current dataSource, so setDataList should come before
                // createPopMenu.
                PersonalMenuAdapter personalMenuAdapter = new PersonalMenuAdapter(dataSource).setActivity(PersonalPopMenuTool.this.getActivity());
                dataList.setAdapter(personalMenuAdapter);
            }

            @Override
            public void initEvent() {
                dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps that isFastClick flags are ignored entirely, with no action and no
                        // dismissal.
                        if (!PersonalPopMenuTool.this.isFastClick()) {
                            if (dataSource != null) {
                                PopupMenuBean popupMenuBean = dataSource.get(position);
                                if (popupMenuBean != null) {
                                    // The action runs before the dismiss; a null bean or a null
                                    // runnable still leads to dismissal.
                                    Runnable runnableRun = popupMenuBean.runnable;
                                    if (runnableRun != null) {
                                        runnableRun.run();
                                    }
                                }
                                // Dismissal happens only when dataSource is non-null; with a null
                                // list the tap does nothing.
                                PersonalPopMenuTool.this.window.getPopupWindow().dismiss();
                            }
                        }
                    }
                });
            }

            @Override
            public void initWindow() {
                super.initWindow();
                PopupWindow popupWindow = getPopupWindow();
                // The dismiss listener is set but has an empty body.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
            }
        };
        return this;
    }

    public PersonalPopMenuTool setDataList(List<PopupMenuBean> popupMenuBeans){
        // Stores the reference only; it takes effect in the adapter only if set before initView
        // runs.
        dataSource = popupMenuBeans;
        return this;
    }


    /**
     * 显示个人头像点击弹窗
     */
    public void showPopUpMenu(View anchor,int marginRight,int alignType) {
        // marginRight and alignType are passed unchanged to the base class's positioning logic.
        showBelowTopBarAnchor(anchor,marginRight,alignType);
    }

    public void showPopUpMenu(View anchor) {
        // Uses zero margin and align type 0.
        showBelowTopBarAnchor(anchor,0,0);
    }
}
