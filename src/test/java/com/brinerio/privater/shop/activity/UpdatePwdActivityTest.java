/*
 * Tests the password change reached from settings. The update helper fills all three fields and
 * presses confirm; the test uses it to see an empty new password, differing repeats and a wrong
 * old password each refused with their own toast. A correct change then finishes the screen, and
 * the new password must be on the backend and in the stored user info.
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
public class UpdatePwdActivityTest {

    /**
     * Each call overwrites all three fields, so no attempt depends on what the previous one left
     * in the form.
     */
    private static void update(UpdatePwdActivity screen, String old, String password, String again) {
        ((EditText) screen.findViewById(R.id.et_pwd_old)).setText(old);
        ((EditText) screen.findViewById(R.id.et_pwd_new)).setText(password);
        ((EditText) screen.findViewById(R.id.et_pwd_new_agin)).setText(again);
        AppHost.click(screen, "确定");
    }

    @Test
    public void passwordIsChangedWithTheOldOne() {
        String userId = AppHost.login("13811000050", "改密甲", "MAN");
        // Gives the account a known password so the old-password check has something to compare
        // against; the helper is borrowed from LoginPwdActivityTest.
        LoginPwdActivityTest.resetPassword("13811000050", "old111");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppHost.click(settings, "修改密码");
        UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        update(screen, "old111", "", "new222");
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        update(screen, "old111", "new222", "new223");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // The first two toasts are asserted at once while this one is waited for, so the
        // wrong-old-password answer comes later than the form checks.
        update(screen, "old000", "new222", "new222");
        AppHost.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        update(screen, "old111", "new222", "new222");
        AppHost.waitFor(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new222", BackendServer.findUser(userId).get("password"));
        assertEquals("new222", ((JGApplication) screen.getApplication()).readUserInfo().getPassword());
    }
}
