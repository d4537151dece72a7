/*
 * Builds the plain-text meeting invitation by appending sections to one shared StringBuffer and
 * returning it from build, which is the only public entry point. The four constructor responses,
 * which may be null, supply the content, while ConfigService, ExtraInfoManager and BizService
 * decide which sections appear and how they are separated. Call order matters because every append
 * helper writes to the end of the same buffer, and appendNetJoin can delete text that was written
 * earlier. Cloud-event meetings get a short labelled layout; all others get the full layout, which
 * ends with the ExtraInfoManager entries.
 */
package com.cydelix.meeting.info

import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.barrage.model.ActivityInfoResp
import com.cydelix.common.utils.MeetingUtil
import com.cydelix.data.ConferenceInfoResp
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.ConfRoleType
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.net.http.resp.bean.MeetingInfoResp2
import com.cydelix.sdk.AyakaInfo
import com.cydelix.sdk.AyakaIpInfo
import com.cydelix.sdk.ExtraInfo
import com.cydelix.sdk.IpInfo
import com.cydelix.sdk.manager.ExtraInfoManager
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.util.LanguageSettingUtil
import com.cydelix.utils.URLDecodeUtil

class MeetingInfoBuilder(
    private val simpleInfo: MeetingInfoResp2?,
    private val meetingInfoData: MeetingInfoResp?,
    private val liveConferenceInfo: ConferenceInfoResp?,
    private val activityInfo: ActivityInfoResp?
) {
    /**
     * Output buffer shared by every append helper; it is never cleared, so each call to build
     * appends to whatever earlier calls left in it.
     */
    private val meetingInfo = StringBuffer()
    /**
     * Read once at construction; falls back to false when ConfigService.getCmdline() returns null.
     * When true it suppresses the H.323/SIP, web, client live link and dial-in sections.
     */
    private val isEcrptTp: Boolean = ConfigService.getCmdline()?.isEcrptTp ?: false
    private val TAG = "MeetingInfoBuilder"
    /**
     * Language choice captured once at construction; it picks the Chinese or English variant of
     * room titles, connector lists and access-number labels.
     */
    private val isSimpleChinese: Boolean =
        LanguageSettingUtil.getInstance(TangSdkApp.appContext).isSimpleChinese()

    /**
     * Appends the topic line without a leading newline, so it lands directly after the title line
     * from appendTitle; nothing is written when meetingInfoData or its title is null.
     */
    private fun appendConferenceTitle() {
        val topic = meetingInfoData?.conferenceTitle
        topic?.let {
            meetingInfo.append(
                TangSdkApp.appContext.getString(
                    R.string.gnet_meeting_conf_info_topic,
                    it
                )
            )
        }
    }

    /**
     * Same as appendConferenceTitle but uses the theme resource; it opens the cloud-event layout,
     * so it is the first text in the buffer there.
     */
    private fun appendConferenceTitleWithLabel() {
        val topic = meetingInfoData?.conferenceTitle
        topic?.let {
            meetingInfo.append(
                TangSdkApp.appContext.getString(
                    R.string.gnet_meeting_conf_info_theme,
                    it
                )
            )
        }
    }

    private fun appendEndMessage() {
    }

    private fun appendEventId() {
        // show option bit 1: event id
        if (canShowInfoWithType(1)) {
            meetingInfo.append("\n")
                .append(
                    TangSdkApp.appContext.getString(
                        R.string.gnet_meeting_conf_info_event_id,
                        liveConferenceInfo?.eventId ?: ""
                    )
                )
        }
    }

    private fun appendExtraInfo() {
        // Walks the extra-info list in its own order, so DESC, LINK and PCODE lines are
        // interleaved as stored and not grouped by type. Entries of any other type, and invisible
        // entries, are skipped.
        val extraInfoList = ExtraInfoManager.getExtraInfoList()
        extraInfoList?.let {
            var descCount = 0
            extraInfoList.forEach {
                // Only the first five visible DESC entries are written; for example, seven visible
                // DESC entries produce five lines, and the counter does not limit LINK or PCODE
                // entries.
                if (it.type == ExtraInfo.TYPE.DESC &&
                    it.isVisible &&
                    descCount < 5
                ) {
                    meetingInfo.append("\n")
                        .append(
                            String.format(
                                "%s: %s",
                                it.propertyName,
                                it.propertyValue
                            )
                        )
                    descCount++
                }

                // Every visible LINK and PCODE entry is written without a cap; these stand in for
                // the join link and passcode that appendInviteLink and appendPasscode skip when
                // such entries exist.
                if (it.type == ExtraInfo.TYPE.LINK && it.isVisible ||
                    it.type == ExtraInfo.TYPE.PCODE && it.isVisible
                ) {
                    meetingInfo.append("\n")
                        .append(
                            String.format(
                                "%s: %s",
                                it.propertyName,
                                it.propertyValue
                            )
                        )
                }
            }
        }
    }

    private fun appendH323AndSIP() {
        // show option bit 4: H.323/SIP info
        if ((if (ConfigService.isFromCloudEvent()) canShowInfoWithType(4) else ConfigService.enableHardWare())
            && ConfigService.isAllowHardWare() &&
            !ConfigService.enableVideoAnnotation() &&
            !isEcrptTp
        ) {
            // Only node type 1 uses the meetingExtra connectors and the ayaka JSON; any other node
            // type falls through to the h323_ip fallback at the bottom.
            val confNodeType = ConfigService.confNodeType

            val ayakaIp = ConfigService.ayakaString
            val enableCloudMCU = ConfigService.enableCloudMCU()
            // Records whether the SIP block below wrote anything; it later selects the h323 header
            // versus the plain ayaka header, and mcu_split versus mcu text.
            var hasExtraInfoH323 = false
            if (confNodeType == 1) {
                ConfigService.meetingExtra?.run {
                    // The SIP block runs only with cloud MCU enabled and at least one connector
                    // source present; otherwise hasExtraInfoH323 stays false.
                    if ((ayakaConnectorIpList != null || publicConnector != null) && enableCloudMCU) {
                        hasExtraInfoH323 = true
                        // A single newline is used when a cloud event hides the phone section, and
                        // a blank line otherwise, so the spacing matches the sections around it.
                        if (ConfigService.isFromCloudEvent() && isHideTel) {
                            meetingInfo.append("\n")
                        } else {
                            meetingInfo.append("\n\n")
                        }
                        meetingInfo.append(TangSdkApp.appContext.getString(R.string.gnet_meeting_conf_info_ayaka_value_sip))

                        ayakaConnectorIpList?.let {
                            // The localized connector list is used only when both language lists
                            // are non-empty; otherwise control falls through to the
                            // publicConnector addresses.
                            if (!it.en_Us.isNullOrEmpty() && !it.zh_Cn.isNullOrEmpty()) {
                                try {
                                    val ipInfos = ArrayList<AyakaIpInfo>()
                                    if (isSimpleChinese) {
                                        ipInfos.addAll(it.zh_Cn)
                                    } else {
                                        ipInfos.addAll(it.en_Us)
                                    }
                                    ipInfos.forEach { ipInfo ->
                                        meetingInfo.append("\n")
                                            .append("${ipInfo.name}: ${meetingInfoData?.pcode2}@${ipInfo.ip}")
                                    }
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                                // connector list present: public connectors are skipped
                                return@run
                            }
                        }
                        // Public connectors are written as bare "pcode2@address" lines with no
                        // name prefix.
                        publicConnector?.forEach { address ->
                            meetingInfo.append("\n")
                                .append("${meetingInfoData?.pcode2}@${address}")
                        }
                    }
                }
            }
            // A second header block for node type 1 when the ayaka JSON string is present; it may
            // follow the SIP block written above.
            if (confNodeType == 1 &&
                !ayakaIp.isNullOrEmpty()
            ) {
                if (ConfigService.isFromCloudEvent() && isHideTel) {
                    meetingInfo.append("\n")
                } else {
                    meetingInfo.append("\n\n")
                }

                if (hasExtraInfoH323) {
                    meetingInfo.append(
                        TangSdkApp.appContext.getString(R.string.gnet_meeting_conf_info_ayaka_value_h323)
                    )
                } else {
                    meetingInfo.append(
                        TangSdkApp.appContext.getString(R.string.gnet_meeting_conf_info_ayaka_value)
                    )
                }
                val ayakaStr = ConfigService.ayakaString
                // ayakaString is read again here; if the second read is empty, the header just
                // appended stays without any address lines.
                if (ayakaStr.isNullOrEmpty()) return
                LogUtil.i(TAG, "ayakaStr==$ayakaStr")

                try {
                    // The JSON is parsed into AyakaInfo; malformed input throws, is caught below
                    // and leaves only the header.
                    val ayakaInfo = Gson().fromJson(ayakaStr, AyakaInfo::class.java)
                    if (ayakaInfo != null) {
                        val isEnEmpty = ayakaInfo.En_Us.isNullOrEmpty()
                        // Both language lists must be non-empty before any line is written; if
                        // either is empty, the method returns after the header.
                        if (isEnEmpty) return
                        val isZhEmpty = ayakaInfo.Zh_Cn.isNullOrEmpty()
                        if (isZhEmpty) return
                        val ipInfos = ArrayList<IpInfo>()
                        if (isSimpleChinese) {
                            ipInfos.addAll(ayakaInfo.Zh_Cn.orEmpty())
                        } else {
                            ipInfos.addAll(ayakaInfo.En_Us.orEmpty())
                        }
                        ipInfos.forEach {
                            meetingInfo.append("\n")
                                .append("${it.name}: ${meetingInfoData?.pcode2}@${it.ip}")
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            } else if (!meetingInfoData?.h323_ip.isNullOrEmpty()) {
                if (hasExtraInfoH323) {
                    meetingInfo.append("\n")
                        .append(
                            TangSdkApp.appContext.getString(
                                R.string.gnet_meeting_conf_info_mcu_split,
                                meetingInfoData?.pcode2 + "@" + meetingInfoData?.h323_ip
                            )
                        )
                } else {
                    meetingInfo.append("\n")
                        .append(
                            TangSdkApp.appContext.getString(
                                R.string.gnet_meeting_conf_info_mcu,
                                meetingInfoData?.pcode2 + "@" + meetingInfoData?.h323_ip
                            )
                        )
                }
            }
        }
    }

    private fun appendInviteLink() {
        // Skipped when ExtraInfoManager reports a LINK entry; visible LINK entries are written
        // later by appendExtraInfo.
        if (ExtraInfoManager.hasExtraInfoByType(ExtraInfo.TYPE.LINK)) {
            return
        }
        if (meetingInfoData?.conferenceJoinUrl.isNullOrEmpty()) {
            return
        }
        meetingInfo.append("\n")
            .append(
                TangSdkApp.appContext.getString(
                    R.string.gnet_meeting_conf_info_join_link,
                    meetingInfoData?.conferenceJoinUrl
                )
            )
    }

    private fun appendJoinWord() {
        // The watchword is used only when openWatchword equals 1; any other value, or a null
        // meetingInfoData, leaves it null and nothing is appended.
        var watchWord =
            if (meetingInfoData?.openWatchword == 1) meetingInfoData?.eventWatchword else null

        // The !! on getCmdline() is reached only when enableShowPCode() is true, thanks to
        // short-circuiting; in that case the command line must be non-null or a
        // NullPointerException is thrown.
        if (ConfigService.enableShowPCode() &&
            !ConfigService.getCmdline()!!.isHidePCode && !watchWord.isNullOrEmpty()
        ) {
            meetingInfo.append("\n")
                .append(
                    TangSdkApp.appContext.getString(
                        R.string.gnet_dialog_meeting_conf_info_copy_join_code_1, watchWord
                    )
                )
        }
    }

    private fun appendLiveLink() {
        // A LIVE_LINK extra-info entry takes precedence over livePullUrl. If the entry exists but
        // is invisible, nothing is appended, even when livePullUrl is set.
        val livePullInfo =
            ExtraInfoManager.findLastExtraInfoByType(ExtraInfo.TYPE.LIVE_LINK)
        if (livePullInfo != null) {
            if (livePullInfo.isVisible) {
                meetingInfo.append("\n")
                // Joined with a full-width colon, unlike the "%s: %s" format used in
                // appendExtraInfo.
                meetingInfo.append("${livePullInfo.propertyName}：${livePullInfo.propertyValue}")
            }
        } else {
            if (meetingInfoData?.livePullUrl.isNullOrEmpty()) {
                return
            }
            // Without an extra-info entry, the pull URL is shown only when the live stream comes
            // from the client and isEcrptTp is false.
            if (ConfigService.isLiveFromClient() && !isEcrptTp) {
                meetingInfo.append("\n")
                    .append(
                        TangSdkApp.appContext.getString(
                            R.string.gnet_meeting_config_info_live_link,
                            meetingInfoData?.livePullUrl
                        )
                    )
            }
        }
    }

    private fun appendMeetingRoomInfo() {
        val houseList = simpleInfo?.detailHouseList
        if (!houseList.isNullOrEmpty()) {
            val meetingRoomInfo = StringBuffer()
            // Room names are joined with "/" in list order; for example, rooms A, B and C give
            // "A/B/C".
            simpleInfo?.detailHouseList?.forEach { detailHouse ->
                if (meetingRoomInfo.isEmpty()) {
                    meetingRoomInfo.append(detailHouse.getRoomName())
                } else {
                    meetingRoomInfo.append("/")
                        .append(detailHouse.getRoomName())
                }
            }
            meetingInfo.append("\n")
                .append(
                    TangSdkApp.appContext.getString(
                        R.string.gnet_meeting_conf_info_meeting_room,
                        meetingRoomInfo.toString()
                    )
                )
        }
    }

    private fun appendNetJoin() {
        // When the phone section is visible, the network-join heading is preceded by a blank line;
        // when it is hidden, only a newline is written and the heading may be added later in the
        // non-host branches.
        if (!isHideTel) {
            meetingInfo.append("\n\n")
                .append(
                    TangSdkApp.appContext.getString(R.string.gnet_meeting_conf_info_join_net)
                )
        } else {
            meetingInfo.append("\n")
        }
        // Template meetings take their links from the btplRole list; other meetings use the fixed
        // co-host, guest and attendee URLs.
        if (ConfigService.isTemplateMeeting()) {
            if (ConfigService.isSelfMasterOrJoinHost()) {
                // Hosts and joint hosts see one line per matching role. Joint-host roles need
                // option bit 2, normal roles with stdRole 0 need bit 8, and normal roles with any
                // other stdRole are always listed.
                liveConferenceInfo?.btplRole?.forEach {
                    // show option bit 2: co-host link, bit 8: guest link
                    if (it.managerType == ConfRoleType.JOINT_HOST.value && canShowInfoWithType(2)) {
                        meetingInfo.append("\n")
                            .append(
                                TangSdkApp.appContext.getString(
                                    R.string.gnet_meeting_conf_info_role_link,
                                    it.roleName,
                                    it.link
                                )
                            )
                    } else if (it.managerType == ConfRoleType.NORMAL.value && it.stdRole == 0 &&
                        canShowInfoWithType(8) ||
                        it.managerType == ConfRoleType.NORMAL.value && it.stdRole != 0
                    ) {
                        meetingInfo.append("\n")
                            .append(
                                TangSdkApp.appContext.getString(
                                    R.string.gnet_meeting_conf_info_role_link,
                                    it.roleName,
                                    it.link
                                )
                            )
                    }
                }
            } else {
                // When phone joining is hidden, the heading was not written at the top of this
                // method, so non-host users get it here instead.
                if (isHideTel) {
                    meetingInfo.append("\n")
                        .append(
                            TangSdkApp.appContext.getString(R.string.gnet_meeting_conf_info_join_net)
                        )
                }
                // Non-host users see only the last normal role in the list, and the method returns
                // after writing it.
                val btplRole = liveConferenceInfo?.btplRole?.findLast {
                    it.managerType == ConfRoleType.NORMAL.value
                }
                if (btplRole != null) {
                    meetingInfo.append("\n")
                        .append(
                            TangSdkApp.appContext.getString(
                                R.string.gnet_meeting_conf_info_role_link,
                                btplRole.roleName,
                                btplRole.link
                            )
                        )
                    return
                }
                // With no normal role to show, the first occurrence of the heading text in the
                // buffer is deleted; the newlines written around it remain.
                val joinNetStr = TangSdkApp.appContext.getString(R.string.gnet_meeting_conf_info_join_net)
                val joinNetStartIndex = meetingInfo.indexOf(joinNetStr)
                if (joinNetStartIndex != -1) {
                    meetingInfo.delete(joinNetStartIndex, joinNetStartIndex + joinNetStr.length)
                }
            }
        } else {
            if (ConfigService.isSelfMasterOrJoinHost()) {
                if (canShowInfoWithType(2)) {
                    meetingInfo.append("\n")
                        .append(
                            TangSdkApp.appContext.getString(
                                R.string.gnet_meeting_conf_info_co_host_link,
                                liveConferenceInfo?.jointHostUrl ?: ""
                            )
                        )
                }

                if (canShowInfoWithType(8)) {
                    meetingInfo.append("\n")
                        .append(
                            TangSdkApp.appContext.getString(
                                R.string.gnet_meeting_conf_info_guest_link,
                                meetingInfoData?.guestJoinUrl ?: ""
                            )
                        )
                }

                // The attendee link is always written for hosts; a null URL becomes an empty value
                // after the label.
                meetingInfo.append("\n")
                    .append(
                        TangSdkApp.appContext.getString(
                            R.string.gnet_meeting_conf_info_attendee_link,
                            meetingInfoData?.audienceUnionUrl ?: ""
                        )
                    )
            } else {
                if (isHideTel) {
                    meetingInfo.append("\n")
                        .append(
                            TangSdkApp.appContext.getString(R.string.gnet_meeting_conf_info_join_net)
                        )
                }
                // For non-hosts the attendee URL is appended directly after the heading, with no
                // separator added here; a null URL appends nothing.
                meetingInfo.append(meetingInfoData?.audienceUnionUrl ?: "")
            }
        }
    }

    private fun appendPasscode() {
        val isHasInviteLink = ExtraInfoManager.hasExtraInfoByType(ExtraInfo.TYPE.PCODE)
        // Skipped when a PCODE extra-info entry exists, because appendExtraInfo prints visible
        // PCODE entries instead.
        if (ConfigService.enableShowPCode() && !isHasInviteLink &&
            !ConfigService.getCmdline()!!.isHidePCode &&
            !meetingInfoData?.pcode2.isNullOrEmpty()
        ) {
            meetingInfo.append("\n")
                .append(
                    TangSdkApp.appContext.getString(
                        R.string.gnet_meeting_info_psw_1,
                        meetingInfoData?.pcode2
                    )
                )
        }
    }

    private fun appendPhoneJoin() {
        // Cloud events list the activity's access numbers; other meetings use accessNumList, gated
        // by enableShowPhone and isEcrptTp.
        if (ConfigService.isFromCloudEvent()) {
            if (!isHideTel) {
                meetingInfo.append("\n\n")
                    .append(
                        TangSdkApp.appContext.getString(R.string.gnet_meeting_conf_info_join_tel)
                    )
                activityInfo?.settings?.access_numbers?.forEach { access_number ->
                    val sb = StringBuilder()
                    if (isSimpleChinese) {
                        // The label prefers the city name and falls back to the country name, or
                        // to an empty string; for example, a number V with no city and country C
                        // gives "V(C)".
                        sb.append(if (access_number.cityName.isNullOrEmpty()) access_number.countryName ?: "" else access_number.cityName)
                    } else {
                        sb.append(if (access_number.cityNameEn.isNullOrEmpty()) access_number.countryNameEn ?: "" else access_number.cityNameEn)
                    }
                    meetingInfo.append("\n")
                        .append(access_number.value + "(" + sb.toString() + ")")
                }
            }
        } else if (!meetingInfoData?.accessNumList.isNullOrEmpty() &&
            ConfigService.enableShowPhone() && !isEcrptTp
        ) {
            val accessNumBuffer = StringBuffer()
            // Only the first two access numbers are used. Each is formatted as
            // "number,,pcode2#(area)", so number N, passcode P and area A give "N,,P#(A)".
            meetingInfoData?.accessNumList?.forEachIndexed { index, it ->
                if (index < 2) {
                    accessNumBuffer.append("\n${it.number},,${meetingInfoData?.pcode2}#(${it.area})")
                }
            }
            meetingInfo.append("\n\n")
                .append(
                    TangSdkApp.appContext.getString(
                        R.string.gnet_meeting_conf_info_join_phone,
                        accessNumBuffer.toString()
                    )
                )
            LogUtil.i(TAG, "appendPhoneJoin::accessNumBuffer==$accessNumBuffer")
        }
    }

    private fun appendRemark() {
        val summary = simpleInfo?.summary
        // The summary is URL-decoded before insertion and preceded by a blank line; an empty or
        // missing summary adds nothing.
        if (!summary.isNullOrEmpty()) {
            meetingInfo.append("\n\n")
                .append(
                    TangSdkApp.appContext.getString(
                        R.string.gnet_meeting_conf_info_remark,
                        summary?.let { URLDecodeUtil.safeDecode(it) }
                    )
                )
        }
    }

    private fun appendTime() {
        // The time string is built from the start and end Unix times; a null meetingInfoData
        // yields an empty value after the label.
        val meetingTimeString = meetingInfoData?.run {
            MeetingUtil.getMeetingTimeString(
                TangSdkApp.appContext,
                getMeetingStartTimeUnix(),
                getMeetingEndTimeUnix()
            )
        }
        meetingInfo.append("\n")
            .append(
                TangSdkApp.appContext.getString(
                    R.string.gnet_meeting_conf_info_copy_time,
                    meetingTimeString ?: ""
                )
            )
    }

    private fun appendTimeWithLabel() {
        val meetingTimeString = meetingInfoData?.run {
            MeetingUtil.getMeetingTimeString(
                TangSdkApp.appContext,
                getMeetingStartTimeUnix(),
                getMeetingEndTimeUnix()
            )
        }
        // Unlike appendTime, the label resource and the time are appended separately instead of
        // formatting the time into the resource.
        meetingInfo.append("\n")
            .append(
                TangSdkApp.appContext.getString(R.string.gnet_dialog_meeting_conf_info_time)
            )
            .append(meetingTimeString ?: "")
    }


    private fun appendTitle() {
        val extraHost = ExtraInfoManager.findExtraInfoByType(ExtraInfo.TYPE.HOST)
        val confHostName = meetingInfoData?.confHostName ?: ""
        // A HOST extra-info entry overrides confHostName, and its null value becomes an empty host
        // name.
        val host = if (extraHost != null) extraHost.propertyValue ?: "" else confHostName

        // event source 2: meeting booked with a meeting room
        if (simpleInfo?.eventSource == 2) {
            // In Chinese the host title and the room suffix are concatenated; other languages get
            // only the room title, without the host name.
            if (isSimpleChinese) {
                meetingInfo.append(
                    String.format(
                        ResUtils.getString(
                            TangSdkApp.appContext,
                            R.string.gnet_meeting_invitation_share_title
                        ), host
                    )
                )
                    .append(
                        ResUtils.getString(
                            TangSdkApp.appContext,
                            R.string.gnet_meeting_invitation_share_title_with_room
                        )
                    )
            } else {
                meetingInfo.append(
                    ResUtils.getString(
                        TangSdkApp.appContext,
                        R.string.gnet_meeting_invitation_share_title_with_room
                    )
                )
            }
        } else {
            meetingInfo.append(
                String.format(
                    ResUtils.getString(
                        TangSdkApp.appContext,
                        R.string.gnet_meeting_invitation_share_title
                    ), host
                )
            )
        }

        // Ends the title line, so the topic from appendConferenceTitle starts on the next line.
        meetingInfo.append("\n")
    }

    private fun appendWebInfo() {
        if (!meetingInfoData?.webRTCUrl.isNullOrEmpty() &&
            ConfigService.enableShowWebrtc() &&
            !ConfigService.enableVideoAnnotation() &&
            !isEcrptTp
        ) {
            meetingInfo.append("\n")
                .append(
                    TangSdkApp.appContext.getString(
                        R.string.gnet_meeting_conf_info_join_web,
                        meetingInfoData?.webRTCUrl
                    )
                )
        }
    }

    /**
     * Treats liveMeetingInfoShowOption as a bitmask and requires every bit in type to be set; for
     * example, option 5 (binary 101) passes types 1 and 4 but fails 2 and 8. A missing sync config
     * counts as 0, which fails every non-zero type.
     */
    private fun canShowInfoWithType(type: Int): Boolean {
        var meetingSyncConfig = ConfigService.meetingSyncConfig
        val configType = meetingSyncConfig?.liveMeetingInfoShowOption ?: 0
        return (configType and type) == type
    }

    private fun hasExtraInfoH323(): Boolean {
        // Returns true when any extra-info property name contains "H.323"; a null or empty list
        // yields false.
        val extraInfoList = ExtraInfoManager.getExtraInfoList()
        var hasH323Info = false
        if (!extraInfoList.isNullOrEmpty()) {
            extraInfoList.forEach {
                if (it.propertyName?.contains("H.323") == true) {
                    hasH323Info = true
                    return@forEach
                }
            }
        }
        LogUtil.i(TAG, "hasExtraInfoH323::hasH323Info==$hasH323Info")
        return hasH323Info
    }

    /**
     * BizService, when enabled, decides alone. Otherwise only tel-and-web meetings can hide the
     * phone section, and they do so when the low two bits of the matching sync flag are both
     * clear. For example, flag 4 gives 4 and 3 = 0, so the section is hidden; flag 1 keeps it
     * visible.
     */
    private val isHideTel: Boolean
        get() {
            if (BizService.isEnabled()) {
                return !BizService.hasPhoneJoinConfWay()
            } else if (isTelAndWeb) {
                // The flag is chosen by meeting form: audTelJoin1 for isLargeLive, audTelJoinRt
                // for isNoDelayTelAndWeb, and audTelJoin3 for any other tel-and-web meeting. A
                // missing config counts as 0, which means hidden.
                return if (isLargeLive) {
                    val meetingSyncConfig = ConfigService.meetingSyncConfig

                    val necessaryFlag = meetingSyncConfig?.audTelJoin1 ?: 0
                    necessaryFlag and 3 == 0
                } else if (isNoDelayTelAndWeb) {
                    val meetingSyncConfig = ConfigService.meetingSyncConfig

                    val necessaryFlag = meetingSyncConfig?.audTelJoinRt ?: 0
                    necessaryFlag and 3 == 0
                } else {
                    val meetingSyncConfig = ConfigService.meetingSyncConfig

                    val necessaryFlag = meetingSyncConfig?.audTelJoin3 ?: 0
                    necessaryFlag and 3 == 0
                }
            }
            return false
        }

    /**
     * True only for eventForm 7 while ConfigService reports a live session; isNoDelayTelAndWeb
     * below is the same check with eventForm 3.
     */
    private val isLargeLive: Boolean
        get() = meetingInfoData != null && meetingInfoData?.eventForm == 7 && ConfigService.isLive()

    private val isNoDelayTelAndWeb: Boolean
        get() = meetingInfoData != null && meetingInfoData?.eventForm == 3 && ConfigService.isLive()

    private val isTelAndWeb: Boolean
        get() {
            // Reads isCloudEventTelAndWeb from the meeting info; a null meetingInfoData yields
            // false.
            meetingInfoData?.run {
                return isCloudEventTelAndWeb
            }
            return false
        }

    fun build(): String {
        // Cloud-event layout: labelled topic and time, then the event id for hosts only, then the
        // network-join links, with the remaining sections ordered by role and by isHideTel.
        if (ConfigService.isFromCloudEvent()) {
            appendConferenceTitleWithLabel()
            appendTimeWithLabel()
            if (ConfigService.isSelfMasterOrJoinHost()) {
                appendEventId()
            }
            appendNetJoin()
            if (ConfigService.isSelfMasterOrJoinHost()) {
                // For hosts, hiding the phone section puts the passcode before the H.323/SIP
                // block; otherwise the order is H.323/SIP, phone numbers, then passcode.
                if (isHideTel) {
                    appendPasscode()
                    appendH323AndSIP()
                } else {
                    appendH323AndSIP()
                    appendPhoneJoin()
                    appendPasscode()
                }
            } else {
                // Non-hosts get phone numbers and passcode only when the phone section is visible;
                // otherwise the output ends after the network-join links.
                if (!isHideTel) {
                    appendPhoneJoin()
                    appendPasscode()
                }
            }
        } else {
            appendTitle()
            appendConferenceTitle()
            appendTime()
            appendMeetingRoomInfo()
            appendInviteLink()
            appendWebInfo()
            appendLiveLink()

            val hasExtraInfo = ExtraInfoManager.hasExtraInfo()
            // When any extra info exists, the built-in dial-in list is skipped, so only the
            // entries written by appendExtraInfo appear.
            if (!hasExtraInfo) {
                appendPhoneJoin()
            }
            appendPasscode()
            appendJoinWord()
            // Skips the built-in H.323/SIP section when ExtraInfoManager reports its own H.323
            // info.
            if (!ExtraInfoManager.hasExtraInfoH323()) {
                appendH323AndSIP()
            }
            appendRemark()
            LogUtil.i(TAG, "build::meetingInfo before append: $meetingInfo")
            // Extra info is appended last, after the remark, so its DESC, LINK and PCODE lines
            // close the invitation.
            appendExtraInfo()
            appendEndMessage()
        }
        return meetingInfo.toString()
    }

}
