/*
 * Walks the phone-number change screen opened from the profile through each refusal in turn: empty
 * phone, a malformed phone when a code is requested, an empty code, and a wrong code. It then
 * saves with the code sent to the new number. After that, both the backend login and the locally
 * stored user info must hold the new number.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePhoneActivityTest {

    @Test
    public void phoneIsChangedWithTheCodeSentToTheNewPhone() {
        String userId = AppHost.login("13811000070", "换号甲", "MAN");
        MyMessageActivity profile = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        AppHost.click(profile, "手机号");
        UpdatePhoneActivity screen = Robolectric.buildActivity(UpdatePhoneActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        EditText phone = screen.findViewById(R.id.et_phone_register);
        EditText code = screen.findViewById(R.id.et_code);

        AppHost.click(screen, "保存");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Seven digits is too short, so pressing the get-code view is refused with the format
        // prompt before any code is sent.
        phone.setText("1381100");
        screen.findViewById(R.id.tv_get_yzm).performClick();
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13811000071");
        AppHost.click(screen, "保存");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // smsCode is handed the get-code view and the new number and returns the code that number
        // was sent, so the code belongs to the new phone rather than the logged-in one.
        String sent = AppHost.smsCode(screen.findViewById(R.id.tv_get_yzm), "13811000071");
        // Appending a digit guarantees a code that differs from the one sent.
        code.setText(sent + "0");
        AppHost.click(screen, "保存");
        // The earlier prompts are read at once, but this one is waited for, so the wrong-code
        // answer arrives after the click returns.
        AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        code.setText(sent);
        AppHost.click(screen, "保存");
        AppHost.waitFor(screen::isFinishing);
        assertEquals("13811000071", BackendServer.findUser(userId).get("login"));
        assertEquals("13811000071", ((JGApplication) screen.getApplication()).readUserInfo().getPhone());
        AppHost.close(screen);
    }
}
