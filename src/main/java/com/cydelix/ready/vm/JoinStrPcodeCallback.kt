/*
 * Decides the next step after the conference pcode lookup, using a shared boolean reference and
 * the pending join request.
 */
package com.cydelix.ready.vm

import android.text.TextUtils
import com.cydelix.data.JoinConferenceReq
import com.cydelix.data.PcodeResp
import kotlin.jvm.internal.Ref

/**
 * isSameUserId is a Ref.BooleanRef, so its element is read when the callback runs and reflects any
 * change made after construction.
 */
internal class JoinStrPcodeCallback(private val pcode2: String,
                                   private val isSameUserId: Ref.BooleanRef,
                                   private val viewModel: ReadyFromInviteViewModel,
                                   private val req: JoinConferenceReq
) : (PcodeResp?) -> Unit {

    override fun invoke(resp: PcodeResp?) {
        // A null response does nothing: neither the meeting page nor the join check starts.
        resp?.let {
            // Same conference and same user: go straight to the meeting, otherwise check the join first
            if (TextUtils.equals(pcode2, resp.pcode2) && isSameUserId.element) {
                viewModel.gotoMeetingPage()
            } else {
                viewModel.joinCheck(req)
            }
        }
    }
}
