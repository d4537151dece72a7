/*
 * Sets up a request actuator that fetches the conference pcode, then either opens the meeting page
 * directly or runs a join check first. The shared BooleanRef means the same-user flag is read when
 * the response arrives, not when this object is built. A failure or an exception still leads to
 * gotoMeetingPage, and an exception shows a network-error toast first.
 */
package com.cydelix.ready.vm

import android.text.TextUtils
import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.JoinConferenceReq
import com.cydelix.data.PcodeResp
import com.cydelix.extension.getString
import com.cydelix.tangmeeting.AppResources
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody

internal class PcodeQuickLaunch(
    private val requestBody: RequestBody,
    private val pcode2: String,
    private val isSameUserId: Ref.BooleanRef,
    private val viewModel: ReadyMeetingViewModel,
    private val req: JoinConferenceReq,
) : (RequestActuator<PcodeResp>) -> Unit {
    override fun invoke(it: RequestActuator<PcodeResp>) {
        it.request { requestConfPcode(requestBody) }
        it.onSuccess {
            // A null success body does nothing, so neither navigation nor a join check runs.
            it?.let {
                // Same pcode2 for the same user: skip the join check
                if (TextUtils.equals(pcode2, it.pcode2) && isSameUserId.element) {
                    viewModel.gotoMeetingPage()
                } else {
                    // A different pcode2, or a different user, sends the original request to
                    // joinCheck.
                    viewModel.joinCheck(req)
                }
            }
        }
        it.onFailure { viewModel.gotoMeetingPage() }
        it.onException {
            viewModel.showToast(viewModel.getString(AppResources.string.gnet_join_network_error))
            viewModel.gotoMeetingPage()
        }
    }
}
