/*
 * A single test changes the login phone number. It logs in, opens EditEmailActivity with a device
 * id, requests a code for the new number through RegisterActivityTest.code, enters that code and
 * confirms. It then checks the backend user's "login" field.
 */
package com.brinerio.privater.external.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditEmailActivityTest {

    @Test
    public void theLoginPhoneChangesWithTheCodeSentToTheNewOne() {
        String userId = AppHost.login("13820000021", "换号", "MAN");
        EditEmailActivity screen = RegisterActivityTest.open(EditEmailActivity.class, "device-2021");
        String code = RegisterActivityTest.code(screen, R.id.et_email_editemail, R.id.tv_getcode_editemail, "13820000022");
        ((EditText) screen.findViewById(R.id.et_code_register)).setText(code);
        screen.findViewById(R.id.iv_sure_editemail).performClick();
        RegisterActivityTest.waitForToast("修改成功");
        // The user is looked up by the id returned from login, since the phone number itself is
        // what changed.
        assertEquals("13820000022", BackendServer.findUser(userId).get("login"));
    }
}
