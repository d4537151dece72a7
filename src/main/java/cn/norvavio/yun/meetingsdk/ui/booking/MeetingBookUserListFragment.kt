package cn.norvavio.yun.meetingsdk.ui.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad.MeetingPadBookingAdapter
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.phone.MeetingPhoneBookingAdapter
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

/**
 * Dialog with every joiner of a booked meeting. Arguments: "type" (2: the invitees of a scheduled
 * meeting) and "data" (an ArrayList of MeetingJoinerBean). callBack loads the avatars.
 */
class MeetingBookUserListFragment : DialogFragment() {
    var callBack: IWebMeetingCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val data = arguments?.getSerializable("data") as? ArrayList<MeetingPadBookingAdapter.MeetingJoinerBean>
        return RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, 5)
            adapter = MeetingPhoneBookingAdapter(context, callBack, null).apply {
                setCount(data?.size ?: 0)
                setDataList(data)
            }
        }
    }
}
