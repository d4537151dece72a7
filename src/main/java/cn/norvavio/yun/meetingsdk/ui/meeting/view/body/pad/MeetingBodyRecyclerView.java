package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.pad;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The member grid of the pad body. MeetingBodyPadView moves it between the gallery and the speaker
 * containers; it is a RecyclerView in every other respect.
 */
public class MeetingBodyRecyclerView extends RecyclerView {
    public MeetingBodyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MeetingBodyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeetingBodyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
