/*
 * Carries the outcome of a file check as a bus payload. The bus is parameterized with
 * MeetingFileCheck and takes an event string, which the no-arg constructor sets to empty.
 * MeetingFileCheck.map copies a ResponseFileCheck.DataDTO field by field, and its nested
 * LinkDTO.map does the same for the response's link object. Setters are internal, so code outside
 * the module can read the values but not change them.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import cn.norvavio.yun.meeting.common.bean.server.ResponseFileCheck
import java.io.Serializable

/**
 * The event string is handed to NotifyBeanBus as given; the payload type is fixed to
 * MeetingFileCheck.
 */
class MeetingFileCheckBus(busEvent: String?): NotifyBeanBus<MeetingFileCheckBus.MeetingFileCheck>(busEvent) {
    constructor(): this("")

    class MeetingFileCheck: Serializable {

        // Defaults to true while every other flag defaults to false, so an unmapped instance
        // reports all users in the same company.
        var all_user_file_same_company: Boolean = true
            internal set
        var file_id: Long = 0
            internal set
        var group_id: Long = 0
            internal set
        var has_manage_permission: Boolean = false
            internal set
        var share_company_outside_control: Boolean = false
            internal set
        var share_group_outside_control: Boolean = false
            internal set
        var secure_encrypt: Boolean = false
            internal set
        var password_encrypt: Boolean = false
            internal set
        var ip_control: Boolean = false
            internal set
        var link: LinkDTO? = null
            internal set
        var need_share_confirm: Boolean = false
            internal set

        // Overwrites all eleven fields from data, so a second call fully replaces the first result
        // rather than merging with it.
        fun map(data: ResponseFileCheck.DataDTO){
            this.group_id = data.group_id
            this.all_user_file_same_company = data.all_user_file_same_company
            this.need_share_confirm = data.need_share_confirm
            this.file_id = data.file_id
            this.has_manage_permission = data.has_manage_permission
            this.share_company_outside_control = data.share_company_outside_control
            this.share_group_outside_control = data.share_group_outside_control
            this.secure_encrypt = data.secure_encrypt
            this.ip_control = data.ip_control
            this.password_encrypt = data.password_encrypt
            // Inside run, this is the response's link; a null link in the response sets link to
            // null and clears any earlier value, otherwise a new LinkDTO is filled through its own
            // map.
            this.link = data.link?.run {
                LinkDTO().also { l ->
                    l.map(this)
                }
            }
        }

        // The link part is rendered through LinkDTO.toString, or printed as null when absent.
        override fun toString(): String {
            return "MeetingFileCheck(group_id=$group_id, file_id=$file_id, has_manage_permission=$has_manage_permission, " +
                    "share_company_outside_control=$share_company_outside_control, share_group_outside_control=$share_group_outside_control, " +
                    "secure_encrypt=$secure_encrypt, password_encrypt=$password_encrypt, ip_control=$ip_control, link=$link, " +
                    "all_user_file_same_company=$all_user_file_same_company, need_share_confirm=$need_share_confirm)"
        }

        // Mirrors the response link in its own type, so holders of MeetingFileCheck need no
        // reference to the response classes.
        class LinkDTO {
            var expire_period: Int? = null
                internal set
            var expire_time: Int? = null
                internal set
            var file_id: Long = 0
                internal set
            var group_corpid: Long = 0
                internal set
            var group_id: Long = 0
                internal set
            var lin_id: String? = null
                internal set
            var link_permission: String? = null
                internal set
            var link_url: String? = null
                internal set
            var ranges: String? = null
                internal set
            var status: String? = null
                internal set

            /**
             * Copies all ten fields, keeping expire_period and expire_time nullable as they
             * arrive.
             */
            fun map(data: ResponseFileCheck.DataDTO.LinkDTO){
                this.lin_id = data.lin_id
                this.file_id = data.file_id
                this.link_permission = data.link_permission
                this.group_id = data.group_id
                this.group_corpid = data.group_corpid
                this.status = data.status
                this.ranges = data.ranges
                this.expire_period = data.expire_period
                this.expire_time = data.expire_time
                this.link_url = data.link_url
            }

            /**
             * String fields are wrapped in single quotes, so a null value prints as 'null' and
             * stays distinguishable from an empty string.
             */
            override fun toString(): String {
                return "LinkDTO{" +
                        "lin_id='" + lin_id + '\'' +
                        ", file_id=" + file_id +
                        ", link_permission='" + link_permission + '\'' +
                        ", group_id=" + group_id +
                        ", group_corpid=" + group_corpid +
                        ", status='" + status + '\'' +
                        ", ranges='" + ranges + '\'' +
                        ", expire_period=" + expire_period +
                        ", expire_time=" + expire_time +
                        ", link_url='" + link_url + '\'' +
                        '}'
            }
        }

    }
}
