/*
 * Mutable holder for a user status, temporary conference and user IDs, six identifier fields and a
 * QSBaseInitBean, which @Keep stops minification from removing. The three-argument constructor
 * sets only the status and the two temporary IDs, and every other field starts null.
 */
package cn.norvavio.yun.meetingbase.bean.brimezo

import androidx.annotation.Keep

@Keep
class BrimeZoInfoStatus {
    var status: BrimeZoUserStatus? = null
    var tempConfId: String? = ""
    var tempUserId: String? = ""

    var access_code: String? = null
    var link_id: String? = null
    var third_user_id: String? = null
    var third_meeting_id: String? = null
    var cydelix_cas_url: String? = null
    var uuid: String? = null
    var qsBaseInitBean: QSBaseInitBean? = null

    constructor(status: BrimeZoUserStatus?, tempConfId: String?, tempUserId: String?) {
        this.status = status
        this.tempConfId = tempConfId
        this.tempUserId = tempUserId
    }

    constructor()

    /**
     * Copies just the six identifier fields from source, so status, the temporary IDs and
     * qsBaseInitBean keep their current values.
     */
    fun copy(source: BrimeZoInfoStatus) {
        this.access_code = source.access_code
        this.link_id = source.link_id
        this.third_user_id = source.third_user_id
        this.third_meeting_id = source.third_meeting_id
        this.cydelix_cas_url = source.cydelix_cas_url
        this.uuid = source.uuid
    }

    /**
     * qsBaseInitBean is left out of this string.
     */
    override fun toString(): String {
        return "BrimeZoInfoStatus(status=$status, tempConfId=$tempConfId, tempUserId=$tempUserId, access_code=$access_code, link_id=$link_id, third_user_id=$third_user_id, third_meeting_id=$third_meeting_id, cydelix_cas_url=$cydelix_cas_url, uuid=$uuid)"
    }


}
