/*
 * Tests the room password path: a search from the shop opens MainActivity, and the tests check how
 * it hides again. With the settings that enter leaves, the back key, 关闭 and a screen-off broadcast
 * each start MainShopActivity while MainActivity stays open. Once safe mode is turned off, back
 * finishes the activity and a shake brings the shop forward instead. The last test checks which
 * searches go to the product search and which go to BuyDiamenActivity.
 */
package com.brinerio.privater.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.activity.BuyDiamenActivity;
import com.brinerio.privater.shop.activity.ClassificationResultActivity;
import com.brinerio.privater.shop.activity.MainShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void roomPasswordOpensThePrivateSideWithItsPages() {
        MainActivity main = PrivateSide.enter("13818000001", "8001");
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).containsAll(List.of("关闭", "消息", "发现", "我")));
        // The room password is stored in Console under "PASSWORD".
        assertEquals("8001", new Console().get(main, "PASSWORD"));
    }

    @Test
    public void inSafeModeBackCloseAndScreenOffShowTheShopAndKeepThePrivateSide() {
        MainActivity main = PrivateSide.enter("13818000002", "8002");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertShopShown(main);
        AppHost.click(main, "关闭");
        assertShopShown(main);
        // Android hands a receiver registered on the application context that context (the host hands its base).
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof MainActivity.ScreenBroadcastReceiver) {
                wrapper.getBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_SCREEN_OFF));
            }
        }
        assertShopShown(main);
        // None of the three hide paths finishes the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void withSafeModeOffBackClosesThePrivateSideAndAShakeShowsTheShop() {
        MainActivity main = PrivateSide.enter("13818000003", "8003");
        AppHost.click(main, "我");
        AppHost.click(main, "安全模式");
        AppHost.click(main, "摇一摇隐藏");
        // The toggles are saved to the user's PrivaterUser record, with safe false and shake true.
        PrivaterUser saved = new Console().queryPrivaterUser((String) new Console().get(main, "USER")).get(0);
        assertFalse(saved.isSafe());
        assertTrue(saved.isShake());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        Intent again = PrivateSide.search("8003");
        // A second search reuses the existing activity, with REORDER_TO_FRONT as its only flag.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, again.getFlags());
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer has to be added before the activity opens, since the activity
        // registers its listener when it opens.
        shadowSensors.addSensor(accelerometer);
        main = PrivateSide.open(again);
        // The reading (3, 9, 4) has a magnitude of about 10.3 and starts nothing. The reading (12,
        // 9, 5) has a magnitude of about 15.8 and starts the shop.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{3, 9, 4}).build());
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{12, 9, 5}).build());
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(MainShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, shop.getFlags());
        // Once the shop has started, the sensor listener is removed.
        assertTrue(shadowSensors.getListeners().isEmpty());
    }

    @Test
    public void otherTextsDoNotOpenThePrivateSide() {
        BackendServer.start();
        String userId = BackendServer.createUser("13818000004", "私聊未付", "MAN");
        // The room is added with its flag set to false. Before login the password only searches
        // products.
        BackendServer.addPrivateRoom(userId, "8004", "2099-12-31", false);
        assertSearched(PrivateSide.search("8004"), "8004");

        // After login the same password opens BuyDiamenActivity with isPrivate true, and no
        // password is stored.
        AppHost.login("13818000004", null, null);
        Intent buy = PrivateSide.search("8004");
        assertEquals(BuyDiamenActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getBooleanExtra("isPrivate", false));
        assertNull(new Console().get(PrivateSide.shop, "PASSWORD"));

        // A password with no room behind it is searched as product text.
        assertSearched(PrivateSide.search("8005"), "8005");
    }

    /** The text went to the shop's product search, not to the private side. */
    private static void assertSearched(Intent started, String text) {
        assertEquals(ClassificationResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(text, started.getStringExtra("keyWord"));
    }

    private static void assertShopShown(MainActivity main) {
        // Takes, and so consumes, the next started intent.
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(MainShopActivity.class.getName(), shop.getComponent().getClassName());
    }
}
