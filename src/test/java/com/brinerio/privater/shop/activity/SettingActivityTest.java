/*
 * Checks the settings screen reached from the "my" tab. It covers the cache size shown and
 * cleared, logging out, and the links to three other screens. openSettings builds the tab, taps
 * its settings entry and builds the settings screen from the started intent, so each test logs a
 * user in first. Log-out is checked against the stored "USER" value, the application's user
 * record, the IM client and the locally stored room members and user.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity openSettings() {
        TabMyActivity my = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        AppHost.click(my, "设置");
        Intent intent = shadowOf(my).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        AppHost.login("13811000020", "设置甲", "MAN");
        // A bare activity that is never set up serves only to reach the app's cache directory
        // before settings opens.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"))) {
            // Three mebibytes of zeros make the size text start with "3." in MB; the pattern
            // allows any two decimals because other cache files may add to the size.
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingActivity settings = openSettings();
        TextView cache = settings.findViewById(R.id.tv_cache);
        assertTrue(cache.getText().toString(), cache.getText().toString().matches("3\\.\\d\\dMB"));
        AppHost.click(settings, "清除缓存");
        AppHost.clickInDialog("是");
        // Confirming the dialog clears the cache, and the same text view then reads "0K".
        assertEquals("0K", cache.getText().toString());
    }

    @Test
    public void logOutForgetsTheUserAndTheImLoginAndOpensLogin() {
        // a user with a private room, whose members are kept on the device
        String userId = BackendServer.createUser("13811000021", "设置乙", "WOMAN");
        BackendServer.addPrivateRoom(userId, "8021", "2099-12-31", true);
        AppHost.login("13811000021", "设置乙", "WOMAN");
        // The count of one shows that login stored the room's member locally, so the emptiness
        // checked after log-out means log-out removed it.
        assertEquals(1, new Console().queryPrivaterFriendById(userId).size());
        SettingActivity settings = openSettings();
        AppHost.click(settings, "退出登录");
        AppHost.clickInDialog("是");
        assertNull(new Console().get(settings, "USER"));
        // After log-out the user record is blank rather than null, so its user id reads as an
        // empty string.
        assertEquals("", ((JGApplication) settings.getApplication()).readUserInfo().getUserId());
        assertNull(JMessageClient.getMyInfo());
        assertTrue(new Console().queryPrivaterFriendById(userId).isEmpty());
        assertTrue(new Console().queryPrivaterUser(userId).isEmpty());
        assertEquals(LoginShopActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Besides starting the login screen, settings finishes itself.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void linksOpenTheirPages() {
        AppHost.login("13811000022", "设置丙", "MAN");
        SettingActivity settings = openSettings();
        // Map.of has no fixed order, so each link's target is checked right after its own tap
        // rather than by position.
        Map<String, Class<?>> links = Map.of("修改密码", UpdatePwdActivity.class, "关于我们", AboutActivity.class,
                "意见反馈", MyAdviceActivity.class);
        for (Map.Entry<String, Class<?>> link : links.entrySet()) {
            AppHost.click(settings, link.getKey());
            assertEquals(link.getValue().getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
