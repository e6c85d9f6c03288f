/*
 * Registration tests, plus helpers that other screen tests reuse: opening a screen under a given
 * device id, requesting an SMS code and waiting for a toast. open starts the backend and sets the
 * device id before the activity is built. code then types the phone, waits until the get-code
 * button is wired, taps it and reads the sent code back from the backend. Each scenario uses its
 * own device id because the code step is limited per device.
 */
package com.brinerio.privater.external.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** Opens the screen on a device with this id (the SMS step counts per device). */
    static <T extends Activity> T open(Class<T> screen, String deviceId) {
        // The backend is started before the activity is built.
        BackendServer.start();
        // The id is written before the activity is built, so the screen reads this device's id
        // during setup.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Types the phone, taps "get code" once the device check has answered, and gives the code sent. */
    static String code(Activity screen, int phoneField, int getCode, String phone) {
        ((EditText) screen.findViewById(phoneField)).setText(phone);
        // Tapping earlier would do nothing, since the button has no listener until the device
        // check has answered.
        AppHost.waitFor(() -> screen.findViewById(getCode).hasOnClickListeners());
        screen.findViewById(getCode).performClick();
        waitForToast("验证码已发送");
        // The code is read from the backend's record for this phone rather than from the screen.
        return BackendServer.smsCode(phone);
    }

    static void waitForToast(String text) {
        // Polls until the most recent toast has exactly this text.
        AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerWithTheSmsCode() {
        // A fresh device id, so this device has no recent code and may request one.
        RegisterActivity screen = open(RegisterActivity.class, "device-2001");
        String code = code(screen, R.id.et_email_register, R.id.tv_getcode_register, "13820000001");
        ((EditText) screen.findViewById(R.id.et_code_register)).setText(code);
        ((EditText) screen.findViewById(R.id.et_password_register)).setText("pass2001");
        ((EditText) screen.findViewById(R.id.et_again_register)).setText("pass2001");
        screen.findViewById(R.id.rl_register).performClick();
        waitForToast("注册成功");
        assertTrue(screen.isFinishing());
        // The stored password matches the one typed in both fields.
        assertEquals("pass2001", BackendServer.findUser("13820000001").get("password"));
    }

    @Test
    public void unequalPasswordsAWrongCodeOrATakenPhoneAreRefusedAndTheDeviceWaitsBeforeAnotherCode() {
        RegisterActivity screen = open(RegisterActivity.class, "device-2002");
        // The entered code is chosen below to differ from the sent one: "1111" if "0000" was sent,
        // otherwise "0000".
        String code = code(screen, R.id.et_email_register, R.id.tv_getcode_register, "13820000002");
        ((EditText) screen.findViewById(R.id.et_code_register)).setText(code.equals("0000") ? "1111" : "0000");
        ((EditText) screen.findViewById(R.id.et_password_register)).setText("pass2002");
        ((EditText) screen.findViewById(R.id.et_again_register)).setText("pass2020");
        screen.findViewById(R.id.rl_register).performClick();
        // The code is also wrong here, yet the mismatch is what gets reported.
        waitForToast("两次密码不一致");
        ((EditText) screen.findViewById(R.id.et_again_register)).setText("pass2002");
        screen.findViewById(R.id.rl_register).performClick();
        // With matching passwords, the wrong code is reported next.
        waitForToast("验证码错误");
        assertFalse(screen.isFinishing());
        // No user exists for the phone after either refusal.
        assertEquals(null, BackendServer.findUser("13820000002"));

        // The phone is registered beforehand, so the third device's attempt meets a taken number
        // even with a correct code.
        BackendServer.createUser("13820000003", "已注册", "MAN");
        RegisterActivity again = open(RegisterActivity.class, "device-2003");
        ((EditText) again.findViewById(R.id.et_code_register)).setText(code(again, R.id.et_email_register, R.id.tv_getcode_register, "13820000003"));
        ((EditText) again.findViewById(R.id.et_password_register)).setText("pass2003");
        ((EditText) again.findViewById(R.id.et_again_register)).setText("pass2003");
        again.findViewById(R.id.rl_register).performClick();
        waitForToast("该手机号已注册");

        // the same device right after a code: the button counts down instead of sending
        RegisterActivity soon = open(RegisterActivity.class, "device-2002");
        TextView getCode = soon.findViewById(R.id.tv_getcode_register);
        // The countdown label ends in "s", and the button stays disabled while it runs.
        AppHost.waitFor(() -> getCode.getText().toString().endsWith("s"));
        assertFalse(getCode.isEnabled());
    }
}
