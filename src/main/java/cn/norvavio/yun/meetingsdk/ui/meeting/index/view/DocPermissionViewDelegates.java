/*
 * Drives the document permission panel: a title bar, a line of text showing the current
 * permission, and a RecyclerView listing permission choices. Construct it with a context and a
 * DocPermissionUpdateCallback, then call initView with the inflated content view; until then every
 * view field stays null. updatePermissionList fills the hint and the adapter. Tapping a row moves
 * the adapter's selection and passes that row's name to switchFilePermission. The title's back
 * button forwards to whatever dismiss listener is set. clear() drops the context and the adapter,
 * so a later initView builds nothing and updatePermissionList only touches the hint.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.index.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.recycler.BaseRecyclerAdapter;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerItemClickListener;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.RecyclerViewAnimUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.adapter.PermissionListAdapter;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionUpdateCallback;
import cn.norvavio.yun.meetingsdk.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理文件模块的ui层次的事件
 */
public class DocPermissionViewDelegates {
    private static final String TAG = "DocPermissionViewTool";
    private TitleView vTitleView;
    private RecyclerView rvDocPermission;
    private PermissionListAdapter adapter;
    private ImageView ivBack;
    private TextView tvCurrentPerm;
    // 文件设置权限的视图
    private LinearLayout llContainer;
    /**
     * Read when the back button is clicked, not when initView runs, so it may be set before or
     * after initView.
     */
    private View.OnClickListener dismissListener;
    private DocPermissionUpdateCallback permissionUpdateCallback;
    private Context mContext;


    public DocPermissionViewDelegates(Context context, DocPermissionUpdateCallback callback) {
        this.mContext = context;
        this.permissionUpdateCallback = callback;
    }

    /**
     * Returns the title bar as the gesture target; this is null until initView has found it.
     */
    public View getGestureView() {
        return vTitleView;
    }

    //更新当前权限的文案
    private void updateCurrentLinkPermViewHint(String hint) {
        // The text is applied inside a Runnable passed to ThreadManager.runOnUi, so
        // updatePermissionList may hand the hint over from its own thread. tvCurrentPerm is
        // checked at run time because it stays null if initView returned early.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                if (tvCurrentPerm != null) {
                    tvCurrentPerm.setText(hint);
                }
            }
        });
    }

    public void clear() {
        mContext = null;
        // The adapter is dropped only when both the list and the adapter exist. After this,
        // updatePermissionList skips the list but still posts the hint.
        if (rvDocPermission != null && adapter != null) {
            rvDocPermission.removeAllViews();
            ((BaseRecyclerAdapter) adapter).context = null;
            adapter = null;
        }
    }


    public DocPermissionViewDelegates initView(View contentView) {
        // With no context, for example after clear(), or with no content view, nothing is looked
        // up and all views stay null. The same instance is still returned so the call can be
        // chained.
        if (mContext == null || contentView == null) {
            return this;
        }
        vTitleView = contentView.findViewById(MeetingSdkResources.id.tv_title_view);
        vTitleView.setTitle(AppUtil.getString(MeetingSdkResources.string.meetingsdk_doc_permission));
        vTitleView.setBackListener(view -> {
            if (dismissListener != null) {
                dismissListener.onClick(view);
            }
        });
        tvCurrentPerm = contentView.findViewById(MeetingSdkResources.id.current_permission_tv);
        llContainer = contentView.findViewById(MeetingSdkResources.id.v_doc_permission_panel);
        //注册文件的列表
        rvDocPermission = contentView.findViewById(MeetingSdkResources.id.doc_permission_recycle_view);
        rvDocPermission.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PermissionListAdapter(mContext);
        rvDocPermission.setAdapter(adapter);
        RecyclerViewAnimUtil.closeDefaultAnimator(rvDocPermission);
        // 选择权限的操作管理
        rvDocPermission.addOnItemTouchListener(new RecyclerItemClickListener(rvDocPermission, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on an empty list or outside 0..size-1 are ignored. For example, with three
                // rows, position 3 does nothing.
                if (!(adapter.getData() == null || adapter.getData().isEmpty()
                        || position > adapter.getData().size() - 1 || position < 0)) {
                    IdName selectItem = adapter.getSelectedItem();
                    IdName newSelectIem = adapter.getData().get(position);
                    // Tapping the row that is already selected, matched by id, fires no callback
                    // and no redraw.
                    if (selectItem != null && selectItem.id == newSelectIem.id) {
                        return;
                    }
                    // Only rows with a positive id can be chosen; rows with id 0 or below ignore
                    // taps.
                    if (newSelectIem.id > 0) {
                        adapter.setSelectedItem(newSelectIem);
                        // A full refresh redraws both the old and the new selected row.
                        adapter.notifyDataSetChanged();
                        // 调用一个切換接口
                        if (permissionUpdateCallback != null) {
                            permissionUpdateCallback.switchFilePermission(adapter.getData().get(position).name);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        return this;
    }

    /**
     * Reports false before initView, because llContainer is still null then.
     */
    public boolean isShow() {
        return llContainer != null ? llContainer.isShown() : false;
    }


    public void setDismissListener(View.OnClickListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Does nothing if curPermission or dataList is null. Without full access, the hint formats
     * curPermission.name into the current-permission string and the given list is shown. With full
     * access, the hint says the permission cannot change and the list is replaced by a single
     * entry, fullPermission. In both cases curPermission becomes the selected item before the data
     * is loaded.
     */
    public void updatePermissionList(IdName curPermission, List<IdName> dataList, IdName fullPermission, boolean fullAccess) {
        if (curPermission == null || dataList == null) {
            return;
        }
        List<IdName> tempDataList = new ArrayList<>();
        String hint = "";
        if (!fullAccess) {
            hint = String.format(AppUtil.getString(MeetingSdkResources.string.meetingsdk_current_doc_permission), curPermission.name);
        } else {
            hint = AppUtil.getString(MeetingSdkResources.string.meetingsdk_can_not_change_doc);
            tempDataList.add(fullPermission);
            dataList = tempDataList;
        }
        updateCurrentLinkPermViewHint(hint);
        if (adapter != null) {
            adapter.setSelectedItem(curPermission);
            adapter.addAllData(dataList, true, true);
        }
    }
}
