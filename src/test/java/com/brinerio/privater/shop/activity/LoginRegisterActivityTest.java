/*
 * Tests the registration screen. After a new phone logs in with an SMS code, the screen refuses to
 * finish until every field is filled, showing one toast per missing field. It then stores the
 * profile on the backend, saves the user id locally and signs in to messaging. Opened without a
 * code login, the same filled form is refused by the backend and the screen stays open.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterActivityTest {

    @Test
    public void aNewPhoneFillsItsProfileFieldByFieldAndIsRegistered() throws Exception {
        BackendServer.start();
        LoginShopActivity login = Robolectric.buildActivity(LoginShopActivity.class).setup().get();
        // A phone with no user leads login to start registration, with the phone passed as the
        // login extra.
        AppHost.enterCodeAndLogin(login, "13811000010");
        AppHost.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals("13811000010", intent.getStringExtra("login"));
        LoginRegisterActivity register = Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup().get();

        // Each press of 完成 reports the first missing field. The test fills the fields one at a
        // time: avatar, birthday, sex, nickname, region.
        AppHost.click(register, "完成");
        assertEquals("请上传头像！", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.iv_head_portrait).performClick();
        AppHost.pickAndCropPicture(register);
        // The upload completes asynchronously, and the private fileId field being set marks it
        // done.
        AppHost.waitFor(() -> ReflectionHelpers.getField(register, "fileId") != null);

        AppHost.click(register, "完成");
        assertEquals("请输入您的生日！", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.riqi).performClick();
        // Confirming the date dialog as it opens fills the birthday with the date asserted next.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        assertEquals("1992-9-8", ((TextView) register.findViewById(R.id.borth_day)).getText().toString());

        AppHost.click(register, "完成");
        assertEquals("请选择您的性别！", ShadowToast.getTextOfLatestToast());
        ((RadioButton) register.findViewById(R.id.sex_man)).setChecked(true);

        AppHost.click(register, "完成");
        assertEquals("请输入您的昵称！", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.name)).setText("新人");

        AppHost.click(register, "完成");
        assertEquals("请选择您的地区！", ShadowToast.getTextOfLatestToast());
        AppHost.click(register, "地区：");
        // pickArea takes an index for each of the three region columns, and the chosen path shows
        // joined with hyphens.
        AppHost.pickArea(2, 1, 0);
        assertEquals("河北省-唐山市-路南区", ((TextView) register.findViewById(R.id.tv_address)).getText().toString());

        AppHost.click(register, "完成");
        AppHost.waitFor(register::isFinishing);
        // The new user is looked up by phone.
        Map<String, Object> user = BackendServer.findUser("13811000010");
        assertEquals(List.of("新人", "MAN", "1992-9-8", "河北省-唐山市-路南区"),
                List.of(user.get("name"), user.get("sex"), user.get("birthday"), user.get("region")));
        // The backend's user id is saved locally under USER, and the messaging client is signed in
        // as the backend's im user.
        assertEquals(user.get("userId"), new Console().get(register, "USER"));
        assertEquals(user.get("imUser"), JMessageClient.getMyInfo().getUserName());
        // Login finishes too once registration completes.
        AppHost.waitFor(login::isFinishing);
        AppHost.close(login);
    }

    @Test
    public void registeringWithoutACodeLoginIsRefusedByTheBackend() throws Exception {
        BackendServer.start();
        LoginShopActivity login = Robolectric.buildActivity(LoginShopActivity.class).setup().get();
        // Opening registration directly skips the code login, so no phone is passed.
        AppHost.click(login, "注册新账号");
        LoginRegisterActivity register = Robolectric.buildActivity(LoginRegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        register.findViewById(R.id.iv_head_portrait).performClick();
        AppHost.pickAndCropPicture(register);
        AppHost.waitFor(() -> ReflectionHelpers.getField(register, "fileId") != null);
        register.findViewById(R.id.riqi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        ((RadioButton) register.findViewById(R.id.sex_woman)).setChecked(true);
        ((EditText) register.findViewById(R.id.name)).setText("无码");
        AppHost.click(register, "地区：");
        AppHost.pickArea(1, 0, 0);

        AppHost.click(register, "完成");
        // The complete form reaches the backend, which refuses it because there was no prior code
        // login.
        AppHost.waitFor(() -> "请先用验证码登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }
}
