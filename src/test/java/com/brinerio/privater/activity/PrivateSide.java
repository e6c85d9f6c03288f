package com.brinerio.privater.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.activity.MainShopActivity;
import com.brinerio.privater.shop.activity.SearchActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Enters the private side as a user does: a running room (test control), log in, its password in the shop's search box. */
public final class PrivateSide {

    static MainShopActivity shop;
    static SearchActivity searchScreen;

    private PrivateSide() {
    }

    /** Logs in the user of this phone with a running room of this password and gives its userId. */
    public static String login(String phone, String password) {
        BackendServer.start();
        Map<String, Object> user = BackendServer.findUser(phone);
        String userId = user != null ? (String) user.get("userId") : BackendServer.createUser(phone, "私聊" + phone.substring(7), "MAN");
        BackendServer.addPrivateRoom(userId, password, "2099-12-31", true);
        AppHost.login(phone, null, null);
        return userId;
    }

    /** Types text in the shop's search box and taps 搜索; gives what the shop then starts, or null. */
    public static Intent search(String text) {
        shop = Robolectric.buildActivity(MainShopActivity.class).setup().get();
        searchScreen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) searchScreen.findViewById(R.id.et_search_intput)).setText(text);
        AppHost.click(searchScreen, "搜索");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(shop).getNextStartedActivity();
    }

    /** The IM user name of the backend user with this phone, made (unpaid) if there is none. */
    public static String imUser(String phone) {
        BackendServer.start();
        if (BackendServer.findUser(phone) == null) {
            BackendServer.createUser(phone, "私聊" + phone.substring(7), "WOMAN");
        }
        return (String) BackendServer.findUser(phone).get("imUser");
    }

    /** Does what another user does on another device: IM-logged in as that user, then back as the one logged in here. */
    public static void as(String phone, Runnable action) {
        UserInfo me = JMessageClient.getMyInfo();
        imLogin(phone);
        action.run();
        JMessageClient.login(me.getUserName(), (String) BackendServer.findUser(me.getUserName().substring(2)).get("imPassword"), null);
        AppHost.waitFor(() -> true);
    }

    private static void imLogin(String phone) {
        imUser(phone);
        Map<String, Object> user = BackendServer.findUser(phone);
        JMessageClient.login((String) user.get("imUser"), (String) user.get("imPassword"), null);
    }

    /** The user of fromPhone sends text to the IM user to. */
    public static void message(String fromPhone, String to, String text) {
        as(fromPhone, () -> JMessageClient.sendMessage(JMessageClient.createSingleTextMessage(to, text)));
    }

    /** Logs in with a running room and opens the private side from the search box. */
    public static MainActivity enter(String phone, String password) {
        login(phone, password);
        return open(search(password));
    }

    /** Opens the private side with the intent the shop started; what it asks at its start is left behind. */
    public static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission requests of the pages
        }
        return main;
    }

    /** The conversation list of the messages page. */
    public static ListView conversations(MainActivity main) {
        return (ListView) ((ViewGroup) ((JGApplication) main.getApplication()).conversationListFragment.getView()).getChildAt(0);
    }

    /** The texts of the conversation rows, in order: title (with the unread count), last message. */
    public static List<String> conversationRows(MainActivity main) {
        AppHost.waitFor(() -> true);
        ListView list = conversations(main);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(AppHost.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }
}
