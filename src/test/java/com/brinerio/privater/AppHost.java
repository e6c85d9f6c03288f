package com.brinerio.privater;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinerio.privater.external.config.OkHttpUtil;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.activity.LoginShopActivity;
import com.brinerio.privater.shop.utils.CropActivity;
import com.brinerio.privater.shop.utils.LocationUtils;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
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
        close(screen);
        return userId;
    }

    /**
     * Takes a screen's window away, as the system does once it has finished: its views get no more frames.
     * The get-code screens keep a countdown thread running that still sets their texts, in later tests too.
     */
    public static void close(Activity screen) {
        screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
    }

    /** On LoginShopActivity: ticks the terms, types the phone, gets the SMS code, types it and taps login. */
    public static void enterCodeAndLogin(Activity screen, String phone) {
        ((CheckBox) screen.findViewById(R.id.login_xieyi)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(smsCode(screen.findViewById(R.id.code_button_layout), phone));
        click(screen, "登录");
    }

    /** Taps a screen's get-code button and, once the screen has said the SMS went, gives the code sent to the phone. */
    public static String smsCode(View getCodeButton, String phone) {
        int toasts = ShadowToast.shownToastCount();
        getCodeButton.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return BackendServer.smsCode(phone);
    }

    /** Taps the visible view that shows this text (the last one, in layout order), as a touch: the first clickable of it and its parents. */
    public static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
    }

    /** Taps the view that shows this text in the dialog. */
    public static void click(Dialog dialog, String text) {
        click(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the visible view under root (a row, a dialog's window) that shows this text. */
    public static void click(View root, String text) {
        List<View> views = new ArrayList<>();
        find(root, text, views);
        if (views.isEmpty()) throw new AssertionError("no view shows " + text);
        View view = views.get(views.size() - 1);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    private static void find(View view, String text, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    /**
     * In the avatar dialog the screen has open: "从相册选择", a 200x100 picture picked from the album, cropped
     * on the crop screen ("完成"), and the crop handed back to the screen.
     */
    public static void pickAndCropPicture(Activity screen) throws Exception {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        click(crop, "完成");
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** In the region picker the screen has open: taps the row at each level (province, city, district). */
    public static void pickArea(int... rows) {
        Dialog picker = ShadowDialog.getLatestDialog();
        for (int row : rows) {
            View decor = picker.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
            RecyclerView list = picker.findViewById(R.id.area_picker_list);
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
    }

    /** Measures and lays the screen's window out at 1080x1920, as a device shows it. */
    public static void layOut(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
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

    /** Runs the main looper until every call of the app's OkHttp client (OkHttpUtil) has been answered, and then its answers. */
    public static void waitForOkHttpAnswers() {
        Dispatcher calls;
        try {
            Field client = OkHttpUtil.class.getDeclaredField("mOkHttpClient");
            client.setAccessible(true);
            calls = ((OkHttpClient) client.get(null)).getDispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor(() -> calls.getRunningCallCount() + calls.getQueuedCallCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The user allows location and the location stand-in reports this position (null, null: its default again);
     * the app's last known position is forgotten, so the next screen that asks locates anew.
     */
    public static void locateAt(String latitude, String longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        for (String[] property : new String[][]{{"location.latitude", latitude}, {"location.longitude", longitude}}) {
            if (property[1] == null) System.clearProperty(property[0]);
            else System.setProperty(property[0], property[1]);
        }
        LocationUtils.latitude = 0;
        LocationUtils.longitude = 0;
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

    /** Taps the visible view that shows this text in the dialog shown last. */
    public static void clickInDialog(String text) {
        List<View> views = new ArrayList<>();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, views);
        if (views.isEmpty()) throw new AssertionError("no view in the dialog shows " + text);
        views.get(views.size() - 1).performClick();
    }
}
