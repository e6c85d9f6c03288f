/*
 * Drives the shop's login screen under Robolectric against the in-process BackendServer. The first
 * test launches the main screen and follows its redirect to login. It then signs in with an SMS
 * code and checks where the user ends up: the Console key/value store, the PrivaterUser rows,
 * JGApplication's user info, the JMessage client and the My tab. The second test reaches login
 * from the settings entry of the My tab and opens both terms pages from there. The third test
 * walks the login form's input checks in the order the screen applies them and ends with a refused
 * code.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;

@RunWith(RobolectricTestRunner.class)
public class LoginShopActivityTest {

    @Test
    public void loginWithSmsCodeStoresTheUserAndTheMyTabShowsIt() throws Exception {
        BackendServer.start();
        String userId = BackendServer.createUser("13811000001", "小林", "WOMAN");
        Map<String, Object> user = BackendServer.findUser(userId);
        MainShopActivity main = AppHost.launch(MainShopActivity.class);
        // MainShopActivity is launched with no stored user, and it starts LoginShopActivity.
        // Building login from that captured intent gives it exactly the extras the app sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginShopActivity.class.getName(), intent.getComponent().getClassName());
        LoginShopActivity login = Robolectric.buildActivity(LoginShopActivity.class, intent).setup().get();

        AppHost.enterCodeAndLogin(login, "13811000001");
        // Login replies asynchronously and the screen finishes itself only on success, so every
        // assertion below waits until isFinishing turns true.
        AppHost.waitFor(login::isFinishing);

        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertEquals(userId, new Console().get(login, "USER"));
        assertEquals(user.get("imUser"), new Console().get(login, "imUser"));
        List<PrivaterUser> rows = new Console().queryPrivaterUser(userId);
        assertEquals(user.get("imUser"), rows.get(0).getImUser());
        UserInfoBean info = ((JGApplication) login.getApplication()).readUserInfo();
        // The backend holds the sex as "WOMAN" while the stored info must hold "女", so this also
        // checks the mapping from the backend value to the display text.
        assertEquals(List.of(userId, "小林", "女", "13811000001"),
                List.of(info.getUserId(), info.getName(), info.getSex(), info.getPhone()));
        assertEquals(user.get("imUser"), JMessageClient.getMyInfo().getUserName());

        // A fresh My tab must read the stored user on its own. Its name field fills in
        // asynchronously, so the next line polls instead of asserting at once.
        TabMyActivity my = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        AppHost.waitFor(() -> "小林".equals(((TextView) my.findViewById(R.id.tv_name)).getText().toString()));
        AppHost.close(login);
    }

    @Test
    public void aLoggedOutUserIsSentToLoginAndTheTermsPagesOpenThere() {
        BackendServer.start();
        TabMyActivity my = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        // With no user stored, choosing settings and then confirming "是" in the dialog has to
        // start the login screen.
        AppHost.click(my, "设置");
        AppHost.clickInDialog("是");
        Intent intent = shadowOf(my).getNextStartedActivity();
        assertEquals(LoginShopActivity.class.getName(), intent.getComponent().getClassName());
        LoginShopActivity login = Robolectric.buildActivity(LoginShopActivity.class, intent).setup().get();

        AppHost.click(login, "《服务协议》");
        Activity terms = Robolectric.buildActivity(FuwuxieyiActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertTrue(AppHost.texts(terms.getWindow().getDecorView()).contains(terms.getString(R.string.text_fuwuxieyi)));
        AppHost.click(login, "《隐私协议》");
        Activity privacy = Robolectric.buildActivity(YinsixieyiActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The privacy page lists its text as RecyclerView rows, and exactly 33 rows are expected.
        assertEquals(33, ((RecyclerView) privacy.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void termsPhoneAndCodeAreCheckedAndAWrongCodeIsRefused() {
        BackendServer.start();
        BackendServer.createUser("13811000002", "阿明", "MAN");
        LoginShopActivity login = Robolectric.buildActivity(LoginShopActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_pwd);

        // A seven-digit number is refused by the code button with a toast before any code is asked
        // for.
        phone.setText("1381100");
        login.findViewById(R.id.code_button_layout).performClick();
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
        // The login button checks the terms box first; until it is ticked, no other field is
        // looked at.
        AppHost.click(login, "登录");
        assertEquals("请同意我们的使用条款", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.login_xieyi)).setChecked(true);
        AppHost.click(login, "登录");
        // Even with the short number still in the field, the login button answers with the "fill
        // in your phone" prompt, not the format error.
        assertEquals("请填入您的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13811000002");
        AppHost.click(login, "登录");
        assertEquals("请填入验证码", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.code_button_layout).performClick();
        // The code request is asynchronous, so the test polls the backend until it has issued a
        // code for this phone.
        AppHost.waitFor(() -> BackendServer.smsCode("13811000002") != null);
        // Enters a code that always differs from the issued one: if the backend sent "0000", the
        // test types "0001", otherwise it types "0000".
        code.setText("0000".equals(BackendServer.smsCode("13811000002")) ? "0001" : "0000");
        AppHost.click(login, "登录");
        AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code keeps the screen open and leaves no "USER" entry in Console.
        assertFalse(login.isFinishing());
        assertNull(new Console().get(login, "USER"));
        AppHost.close(login);
    }
}
