/*
 * Drives two login flows against the shared server fixture: an SMS second check for a company user
 * whose selectUser answer asks for one, and choosing the second of two users behind one login in
 * the account select dialog. Each test gets an ssid from verify and hands it to a login core
 * dialog. It then clicks through the dialog's views and decodes the Session carried by the
 * LOGIN_SUCCESS message. The SMS test reads the code the server recorded for the phone, so the
 * resend click must come before any code is typed.
 */
package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import cn.norvavio.obderio.model.account.SelectUserResult;
import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.bean.ManyAccountList;

/** The SMS two-step check, and choosing among the users of one login. */
public class TwoStepAndAccountChoiceTest extends LoginJobBase {

    @Test
    public void smsSecondStepLetsTheProtectedUserIn() throws Exception {
        // The phone number given to the company user is where the SMS code goes, and the same
        // number is used below to read that code back from the server.
        server.addAccount("ann@example.org", "s3cret", "Ann");
        String company = server.addCompanyUser("ann@example.org", "Acme", "13800001234");
        String ssid = YunApi.getInstance().verify("ann@example.org", "s3cret").getResult();
        SelectUserResult check = YunApi.getInstance().selectUser(ssid, company).getResult();
        // The dialog is opened with this result, so the test depends on sms being the only
        // second-check type the server asks for.
        assertEquals(Collections.singletonList("sms"), check.double_check_types);

        // The ssid and chosen user id are stored in the login core before the check dialog opens;
        // the dialog itself is handed only the check result and the ssid.
        core.saveLoginProcessData(ssid, company);
        core.showTwiceVerifyDialog(check, ssid);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No code exists until resend is clicked; the wait below polls until the server has
        // recorded one for this phone.
        dialog.findViewById(R.id.wpsyunsdk_login_resend).performClick();
        until(() -> server.lastSmsCode("13800001234") != null);
        // the window says where the code went and counts down the seconds to a resend
        assertTrue(((TextView) dialog.findViewById(R.id.wpsyunsdk_login_phone_hint)).getText().toString().contains("138****1234"));
        until(() -> ((TextView) dialog.findViewById(R.id.wpsyunsdk_login_resend)).getText().toString().matches(".*\\d+.*"));
        EditText code = dialog.findViewById(R.id.wpsyunsdk_login_input_code);
        // The x prefix makes the typed code differ from the sent one, so only the error path runs
        // and the dialog stays open.
        code.setText("x" + server.lastSmsCode("13800001234"));          // mistyped: the dialog says so
        dialog.findViewById(R.id.wpsyunsdk_login_enable_button).performClick();
        // The error view's text must equal the verify-code error string exactly, not merely
        // contain it.
        until(() -> activity.getString(R.string.wpsyunsdk_login_verify_code_error).equals(((TextView) dialog.findViewById(R.id.wpsyunsdk_login_error)).getText().toString()));

        // The same field in the same dialog is reused, so a failed attempt leaves room for the
        // right code.
        code.setText(server.lastSmsCode("13800001234"));
        dialog.findViewById(R.id.wpsyunsdk_login_enable_button).performClick();
        // The encoded Session sits under common_extra_key; its user id must be the company user,
        // not the account's own, and its sid must be logged in on the server.
        Session session = Session.decodeFromString(await(LoginConst.MSG.LOGIN_SUCCESS).getStringExtra("common_extra_key"));
        assertEquals(company, session.getUserId());
        assertTrue(server.isLoggedIn(session.getWpsSid()));
    }

    @Test
    public void accountChosenInTheSelectDialogLogsIn() throws Exception {
        String personal = server.addAccount("bob@example.org", "pw", "Bob");
        // No phone is given here, so this company user has nothing for an SMS step to use.
        String company = server.addCompanyUser("bob@example.org", "Acme", null);
        String ssid = YunApi.getInstance().verify("bob@example.org", "pw").getResult();
        ManyAccountList list = YunApi.getInstance().getManyAccountList(ssid, "").getResult();
        // The personal user comes first in the list, so adapter position 1 in the dialog is the
        // company user.
        assertEquals(personal, "" + list.users.get(0).userid);

        core.showAccountSelectDialog(ssid, list.users, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rl_body);
        // Waits until a view holder exists at position 1, so both rows are laid out before either
        // is clicked.
        until(() -> rows.findViewHolderForAdapterPosition(1) != null);
        android.widget.Button select = dialog.findViewById(R.id.bt_select);   // the choice is made with a button that says so
        assertEquals(activity.getString(R.string.wpsyunsdk_login), select.getText().toString());
        // Width is checked as well as visibility, so a button that is shown but never laid out
        // fails.
        assertTrue(select.isShown() && select.getWidth() > 0 && dialog.findViewById(R.id.iv_back).getWidth() > 0);
        android.view.View first = rows.findViewHolderForAdapterPosition(0).itemView;
        android.view.View second = rows.findViewHolderForAdapterPosition(1).itemView;
        first.performClick();           // the first account comes preselected: drop it
        second.performClick();
        // With only the second row picked, the login must end as the company user.
        dialog.findViewById(R.id.bt_select).performClick();

        Session session = Session.decodeFromString(await(LoginConst.MSG.LOGIN_SUCCESS).getStringExtra("common_extra_key"));
        assertEquals(company, session.getUserId());
    }
}
