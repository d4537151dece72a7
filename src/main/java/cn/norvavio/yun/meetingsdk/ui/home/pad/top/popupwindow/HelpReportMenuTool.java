/*
 * Builds and shows the help and report popup, a list of PopupMenuBean entries anchored to a view.
 * Call setDataList, then createPopMenu to build the window, then showPopUpMenu to display it. The
 * adapter built in initView is given whatever list dataSource holds when initView runs, while the
 * click handler reads dataSource at click time, so both should see the same list. Tapping an entry
 * runs its runnable and then dismisses the popup.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.top.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.meetingmain.PopupMenuBean;
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity;

import java.util.List;

public class HelpReportMenuTool extends PopMenuToolBase {
    private List<PopupMenuBean> dataSource;
    private ListView dataList;

    public HelpReportMenuTool(Activity activity) {
        super(activity);
    }

    /**
     * Does nothing without an Activity, which leaves window and layoutGravity null so
     * showPopUpMenu returns without showing anything.
     */
    public HelpReportMenuTool createPopMenu() {
        if (getActivity() == null)
            return this;
        layoutGravity = new LayoutGravity(129);
        layoutGravity.setVertGravity(128);

        window = new CommonPopupWindow(getActivity(), R.layout.meetingsdk_common_popup_list,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT) {
            @Override
            public void initEvent() {
                //点击事件
                dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A click rejected by isFastClick neither runs the entry's action nor
                        // dismisses the popup.
                        if (HelpReportMenuTool.this.isFastClick()) {
                            return;
                        }
                        // The popup stays open when there is no data list; with a list, it is
                        // dismissed even if the entry has no runnable.
                        if (dataSource != null) {
                            PopupMenuBean bean = dataSource.get(position);
                            if (bean != null && bean.runnable != null) {
                                bean.runnable.run();
                            }
                            HelpReportMenuTool.this.window.getPopupWindow().dismiss();
                        }
                    }
                });
            }

            @Override
            public void initView() {
                View view = getContentView();
                dataList = view.findViewById(R.id.data_list);
                // The adapter needs the Activity for inflation, so setActivity is chained straight
                // after construction.
                HelpReportMenuAdapter adapter = new HelpReportMenuAdapter(dataSource).setActivity(HelpReportMenuTool.this.getActivity());
                dataList.setAdapter(adapter);
            }

            @Override
            public void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        };
        return this;
    }


    /*
     *
     * 添加menu数据
     * */
    public HelpReportMenuTool setDataList(List<PopupMenuBean> dataSource) {
        this.dataSource = dataSource;
        return this;
    }


    /**
     * Shows nothing unless createPopMenu built the window and gravity and a non-null anchor is
     * given.
     */
    public void showPopUpMenu(View parent, int offsetX, int offsetY) {
        if (window == null || parent == null || layoutGravity == null)
            return;
        // In right-to-left layouts placement is handed entirely to showBelowTopBarAnchor, skipping
        // the gravity and triangle updates below.
        if (isRtlLayout()) {
            showBelowTopBarAnchor(parent, offsetX, offsetY);
            return;
        }
        layoutGravity.setHoriGravity(1);
        layoutGravity.setVertGravity(128);
        updateTrianglePosition(parent);
        window.showBashOfAnchor(parent, layoutGravity, offsetX, offsetY, false);
    }

    /**
     * Shows the menu at the anchor with no extra offset.
     */
    public void showPopUpMenu(View parent) {
        showPopUpMenu(parent, 0, 0);
    }

}
