/*
 * Shows and edits the permission settings of the document currently shared in a meeting, as a
 * sliding panel fragment. The plugin is fetched from the engine in onCreate, which the fragment
 * lifecycle runs before onCreateView, so initViews can hand it to the view delegate. doOtherInit
 * then wires the gesture and animation views and subscribes to the plugin's current-file
 * permission, redrawing the delegate's list on each change. Hiding the panel, whether from the
 * delegate's dismiss listener or a back press, sends the engine an event carrying this class's
 * name.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.panel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.view.DocPermissionViewDelegates;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.FileSharePlugin;

@SuppressLint("ValidFragment")
public class DocPermissionPanel extends MeetingPanelBaseView {

    private static final String TAG = "DocPermissionPanel";

    private IMeetingEngine engine;
    private DocPermissionViewDelegates permissionViewDelegates = null;
    private FileSharePlugin fileSharePlugin;

    public DocPermissionPanel() {
    }

    /**
     * Only this constructor sets engine; with the no-argument one, engine stays null,
     * fileSharePlugin stays null, no permission observer is registered and getMeetingData returns
     * a new empty MeetingData.
     */
    public DocPermissionPanel(IMeetingEngine engine) {
        super(engine);
        this.engine = engine;
    }

    @Override
    public int getLayoutId() {
        return MeetingSdkResources.layout.meetingsdk_fragment_doc_permiss_set;
    }

    @Override
    public void initViews(View rootView) {
        // fileSharePlugin was already read in onCreate, so the delegate gets the engine's plugin,
        // or null when no engine was given.
        permissionViewDelegates = new DocPermissionViewDelegates(getActivity(), fileSharePlugin);
        permissionViewDelegates.initView(rootView);
        permissionViewDelegates.setDismissListener(v -> {
            hide();
        });
    }

    @Override
    public void doOtherInit() {
        // Relies on permissionViewDelegates from initViews; the base onCreateView calls
        // doOtherInit only after initViews and setListener.
        setGestureView(permissionViewDelegates.getGestureView());
        setAnimPanel(getRootView());
        setRootView(getRootView());

        if (fileSharePlugin != null) {
            // The panel itself is passed as the observer's owner; each callback reads the plugin's
            // permission list, user permission and manage flag afresh rather than caching them.
            fileSharePlugin.observeCurFilePermission(this, (IdName name) -> {
                // The delegate is nulled in onDestroy, so a callback arriving after that skips the
                // update.
                if (permissionViewDelegates != null) {
                    permissionViewDelegates.updatePermissionList(name, fileSharePlugin.getFilePermissionList(), fileSharePlugin.getUserPermission(), fileSharePlugin.isCanManager());
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileSharePlugin = engine != null ? engine.getFileSharePlugin() : null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observerDataEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing and dropping the delegate makes later back presses return false and permission
        // callbacks do nothing.
        if (permissionViewDelegates != null) {
            permissionViewDelegates.clear();
            permissionViewDelegates = null;
        }
    }

    @Override
    public boolean onFragmentBackPressed() {
        // Back is consumed only while the delegate reports it is showing; otherwise the press is
        // left to the host.
        if (permissionViewDelegates != null && permissionViewDelegates.isShow()) {
            hide();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void notifyEvent(int type, Object event) {

    }

    @Override
    public void setCallBack(Object obj) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void hide() {
        super.hide();
        // Sends event type 10 with this class's fully qualified name; with no engine the panel
        // hides silently.
        if (engine != null) {
            engine.notifyEvent(10, "cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionPanel");
        }
    }

    @Override
    public MeetingData getMeetingData() {
        // Reads this class's own engine field, which the one-argument constructor sets to the same
        // engine the base class holds in mEngine.
        return engine != null ? engine.getMeetingData() : new MeetingData();
    }

    private void observerDataEngine() {

    }
}
