/*
 * Tests the reset-password screen. A full reset with an SMS code changes the stored password, and
 * local checks reject bad input. The backend refuses an unregistered phone or a wrong code. submit
 * and resetPassword are package-level helpers, so other tests can reuse them.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPwdActivityTest {

    /** Fills the form of LoginPwdActivity and taps 确定. */
    static void submit(LoginPwdActivity screen, String phone, String code, String password, String again) {
        ((EditText) screen.findViewById(R.id.et_phone_register)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_num_register)).setText(code);
        ((EditText) screen.findViewById(R.id.et_pwd_register)).setText(password);
        ((EditText) screen.findViewById(R.id.et_pwd_register_sure)).setText(again);
        AppHost.click(screen, "确定");
    }

    /** Sets the password of a phone's user as a user does on LoginPwdActivity: SMS code, new password twice. */
    static void resetPassword(String phone, String password) {
        LoginPwdActivity screen = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone_register)).setText(phone);
        // The phone is typed first, and then the code is requested through the get-code button.
        String code = AppHost.smsCode(screen.findViewById(R.id.tv_get_yzm), phone);
        submit(screen, phone, code, password, password);
        // A successful reset finishes the screen; only then is its toast checked.
        AppHost.waitFor(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        AppHost.close(screen);
    }

    @Test
    public void passwordIsResetWithTheSmsCode() {
        String userId = AppHost.login("13811000040", "密码甲", "MAN");
        resetPassword("13811000040", "secret1");
        assertEquals("secret1", BackendServer.findUser(userId).get("password"));
    }

    @Test
    public void formChecksAndServerRefusals() {
        BackendServer.start();
        LoginPwdActivity screen = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone_register)).setText("138");
        screen.findViewById(R.id.tv_get_yzm).performClick();
        // A three-digit number is refused locally before any code is sent.
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
        // Each row holds phone, code, password, confirmation and expected toast. Each row leaves
        // exactly one field wrong and the rest valid, so the toast must name that field.
        String[][] cases = {
                {"138", "1", "a", "a", "手机号不正确"},
                {"13811000041", "", "a", "a", "请输入验证码"},
                {"13811000041", "1", "", "a", "请输入新密码"},
                {"13811000041", "1", "a", "", "请输入确认密码"},
                {"13811000041", "1", "a", "b", "两次输入密码不一样"}};
        for (String[] c : cases) {
            submit(screen, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // A well-formed request for a phone with no user reaches the backend, which refuses it.
        submit(screen, "13811000041", "1234", "a", "a");
        AppHost.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.createUser("13811000041", "密码乙", "WOMAN");
        String code = AppHost.smsCode(screen.findViewById(R.id.tv_get_yzm), "13811000041");
        // Appending a digit keeps the code's form but makes it wrong.
        submit(screen, "13811000041", code + "9", "a", "a");
        AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.close(screen);
    }
}
