/*
 * Binds participants to rows of a horizontal list. Each bind sets the audio status, name and
 * avatar, the selection highlight and the poor-network icon, and it does so whether or not
 * payloads are present. The audio status comes from MeetingBusinessUtil, which receives the stored
 * sessionManager and localUserId exactly as the setters left them, so both setters should run
 * before rows bind.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import c.a.a.a.a.i.a;

import cn.norvavio.yun.meetingbase.common.recycler.BaseRecyclerAdapter;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUser;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

import java.util.List;

@Deprecated
public class MemberHorizontalAdapter extends BaseRecyclerAdapter<MeetingUser> {

    private String localUserId;
    private SessionManager sessionManager;

    public MemberHorizontalAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.S0;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int pos, MeetingUser item, List<Object> payloads) {
        MeetingBusinessUtil.updateAudioStatusWithoutVideo(holder, sessionManager, item, localUserId);

        holder.setText(R.id.B2, item.getName());
        a.c(item.pictureUrl, (ImageView) holder.getView(R.id.b2), R.drawable.p);

        // The selected row is matched by userId through equals on the selected item's id. A match
        // gets the v2 background on n2 and color h on f2. Any other row, or every row when nothing
        // is selected, gets no n2 background and color f, which clears a highlight left on a
        // recycled row.
        if (getSelectedItem() != null) {
            if (((MeetingUser) getSelectedItem()).userId.equals(item.userId)) {
                holder.setBackgroundResource(R.id.n2, R.drawable.v2);
                holder.setBackgroundResource(R.id.f2, R.color.h);
            } else {
                holder.setBackgroundDrawable(R.id.n2, null);
                holder.setBackgroundResource(R.id.f2, R.color.f);
            }
        } else {
            holder.setBackgroundDrawable(R.id.n2, null);
            holder.setBackgroundResource(R.id.f2, R.color.f);
        }

        // The same inclusive 3 to 6 range as the grid cells sets or clears the icon on c2.
        if (item.networkState >= 3 && item.networkState <= 6) { // 网络差
            holder.setImageResource(R.id.c2, R.drawable.I);
        } else {
            holder.setImageDrawable(R.id.c2, null);
        }

        if (payloads.isEmpty()) {

        }
    }

}
