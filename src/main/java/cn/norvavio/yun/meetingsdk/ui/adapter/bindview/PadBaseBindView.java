/*
 * Abstract base for pad item binders built on a MemberGridAdapter2 passed to the constructor. The
 * adapter is held in a private field, and the bindViewData override is empty, so it binds nothing
 * until a subclass overrides it.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter.bindview;

import cn.norvavio.yun.meetingbase.common.recycler.BaseBindView;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberGridAdapter2;

import java.util.List;

public abstract class PadBaseBindView<T> extends BaseBindView<T> {

    private static final String TAG = "PadBaseBindView";


    private MemberGridAdapter2 adapter;
    public PadBaseBindView(MemberGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void bindViewData(RecyclerViewHolder holder, int position, T data, List<Object> payloads) {

    }

}
