/*
 * A single test resets a password with an SMS code. It opens FindPasswordActivity and creates the
 * account. It then requests a code for that number, enters the code and a new password, waits for
 * the "发送成功" toast, and checks the stored password.
 */
package com.brinerio.privater.external.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    @Test
    public void aNewPasswordWithTheSmsCode() {
        FindPasswordActivity screen = RegisterActivityTest.open(FindPasswordActivity.class, "device-2011");
        BackendServer.createUser("13820000011", "忘记密码", "WOMAN");
        String code = RegisterActivityTest.code(screen, R.id.et_email_findpassword, R.id.tv_getcode_findpassword, "13820000011");
        ((EditText) screen.findViewById(R.id.et_code_register)).setText(code);
        ((EditText) screen.findViewById(R.id.et_password_findpassword)).setText("new2011");
        screen.findViewById(R.id.rl_sure_findpassword).performClick();
        RegisterActivityTest.waitForToast("发送成功");
        // The new password reaches the backend record as entered.
        assertEquals("new2011", BackendServer.findUser("13820000011").get("password"));
    }
}
