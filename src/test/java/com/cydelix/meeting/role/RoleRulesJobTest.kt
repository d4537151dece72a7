/*
 * Checks that a template meeting's roles set the host title and the attendee-list rules. The
 * Template is parsed from inline JSON and handed to the InMeetingJobBase harness through
 * template() and templateRoleId. The local user starts in role 13, whose attendeeListRule hides
 * rename, invite and the view count. changeRole then makes the user role 11, which has no rule
 * block, so the same settings object must report those features as on again.
 */
package com.cydelix.meeting.role

import com.cydelix.meeting.InMeetingJobBase
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.ConfRoleType
import com.cydelix.meeting.bizeditor.data.Template
import com.cydelix.meeting.bizeditor.setting.EditorSettingService
import com.cydelix.meeting.bizeditor.setting.UserListSetting
import com.cydelix.tangmeeting.AppResources
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Roles and attendee-list rules: a template meeting names its roles and sets each role's list rules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixmeeting"])
class RoleRulesJobTest : InMeetingJobBase() {

    /**
     * Role 11 carries no attendeeListRule, while role 13 hides rename, invite and viewCountRule.
     */
    override fun template(): Template = Gson().fromJson("""{"id":7,"title":"Class","type":1,"data":{"confRoles":[
        {"roleId":11,"roleName":"Teacher","managerType":1},
        {"roleId":13,"roleName":"Student","managerType":3,"attendeeListRule":{"rename":{"isShow":false},
          "invite":{"isShow":false},"viewRule":{"viewCountRule":{"isShow":false}}}}]}}""", Template::class.java)

    /**
     * Starts the local user in role 13, so its hiding rules apply before any role change.
     */
    override val templateRoleId = 13L

    @Test
    fun templateRolesNameTheRolesAndSetTheListRules() {
        assertEquals("Teacher", RoleHelper.getHostTitle())
        // The participant title still comes from the app string and not from the template's
        // "Student" name.
        assertEquals(RuntimeEnvironment.getApplication().getString(AppResources.string.gnet_participant), RoleHelper.getParticipantTitle())

        EditorSettingService.setUserListSetting(UserListSetting.DEFAULT) // the attendee list as the user list screen sets it
        // This one rules object is asked again after the role change, so its answers follow the
        // current role rather than a snapshot.
        val rules = EditorSettingService.userListSetting
        assertEquals(false, rules.enableRename())
        assertEquals(false, rules.enableInvite())
        assertEquals(false, rules.enableCount())

        BizService.changeRole(ConfRoleType.HOST) // the attendee becomes the host
        assertEquals(11L, BizService.myRoleId)
        assertEquals(true, rules.enableRename())
        assertEquals(true, rules.enableCount())
    }
}
