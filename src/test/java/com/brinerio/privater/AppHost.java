package com.brinerio.privater;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.activity.LoginShopActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTabHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The app in its host: the backend stand-in runs, Robolectric has created JGApplication from the manifest,
 * and a TabActivity's current tab is opened from its spec's intent into the tab content, as TabHost does
 * on a device (Robolectric's TabHost only keeps the specs).
 */
public final class AppHost {

    private AppHost() {
    }

    public static <T extends Activity> T launch(Class<T> type) {
        BackendServer.start();
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the tab that is current in the TabActivity and puts its window into the tab content. */
    @SuppressWarnings("unchecked")
    public static Activity openCurrentTab(TabActivity tabs) throws ClassNotFoundException {
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tabs.getTabHost()).getCurrentTabSpec());
        Intent intent = spec.getContentAsIntent();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity tab = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
        FrameLayout content = tabs.findViewById(android.R.id.tabcontent);
        content.removeAllViews();
        content.addView(tab.getWindow().getDecorView());
        return tab;
    }

    /**
     * Logs a user in as the app does: the backend user with this phone (made, unpaid, if there is none)
     * logs in on LoginShopActivity with the SMS code; returns once the screen has finished. Gives the userId.
     */
    public static String login(String phone, String name, String sex) {
        BackendServer.start();
        Map<String, Object> user = BackendServer.findUser(phone);
        String userId = user != null ? (String) user.get("userId") : BackendServer.createUser(phone, name, sex);
        LoginShopActivity screen = Robolectric.buildActivity(LoginShopActivity.class).setup().get();
        enterCodeAndLogin(screen, phone);
        waitFor(screen::isFinishing);
        return userId;
    }

    /** On LoginShopActivity: ticks the terms, types the phone, gets the SMS code, types it and taps login. */
    public static void enterCodeAndLogin(Activity screen, String phone) {
        ((CheckBox) screen.findViewById(R.id.login_xieyi)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.code_button_layout).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(BackendServer.smsCode(phone));
        click(screen, "登录");
    }

    /** Taps the visible view that shows this text (the last one, in layout order). */
    public static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
    }

    /** Taps the visible view under root (a dialog's decor view...) that shows this text (the last one). */
    public static void click(View root, String text) {
        List<View> views = new ArrayList<>();
        find(root, text, views);
        if (views.isEmpty()) throw new AssertionError("no view shows " + text);
        views.get(views.size() - 1).performClick();
    }

    private static void find(View view, String text, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers come from worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts the view shows, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
