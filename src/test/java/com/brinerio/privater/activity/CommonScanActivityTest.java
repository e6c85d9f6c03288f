/*
 * Tests the home tab's scan button from the tap through to what home starts next. scan builds
 * CommonScanActivity from the intent that was started for a result and calls surfaceCreated on its
 * preview's callbacks. It then sets a 320×240 preview size on the camera the activity opened and
 * feeds it one NV21 frame that holds a QR code. Once the scanner finishes, its result code and
 * intent go back to home.
 */
package com.brinerio.privater.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.shop.activity.DispuserActivity;
import com.brinerio.privater.shop.activity.MainShopActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The camera is a device: Robolectric's camera stands in for it, and the test hands it preview frames. */
@RunWith(RobolectricTestRunner.class)
public class CommonScanActivityTest {

    /**
     * Preview size. frame's byte count and the code's placement are both worked out from these two
     * values.
     */
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    private Activity home;

    @Before
    public void openHomeTab() throws Exception {
        // Camera and storage permissions are granted before the app is launched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        home = AppHost.openCurrentTab(AppHost.launch(MainShopActivity.class));
    }

    /** Taps the home tab's scan button, shows the camera a QR code of the text and hands the scan's result back. */
    private void scan(String text) throws Exception {
        AppHost.click(home, "扫一扫");
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Clearing the queue leaves getNextStartedActivity only what the scan's result starts.
        shadowOf(home).clearNextStartedActivities();
        CommonScanActivity scanner = Robolectric.buildActivity(CommonScanActivity.class, started.intent).setup().get();
        // The preview is taken as the first child of the content root's first child, so this
        // depends on the layout's order.
        ViewGroup screen = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        SurfaceView preview = (SurfaceView) screen.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The field is read by reflection. It is set only once surfaceCreated has run.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(frame(text));
        // The result can be read only once the scanner has finished. It is then passed to home as
        // the reply to the original request.
        AppHost.waitFor(scanner::isFinishing);
        shadowOf(home).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** An NV21 preview frame: white, with the QR code of the text in black in the middle. */
    private static byte[] frame(String text) throws Exception {
        // NV21 stores a full-size Y plane followed by VU pairs for every 2×2 block, so 320×240
        // takes 76800 + 38400 = 115200 bytes. Y = 255 gives white, and chroma 128 adds no colour.
        // The 180×180 code is shifted by (320−180)/2 = 70 and (240−180)/2 = 30, which centres it,
        // and each dark module sets Y to 0.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 180, 180);
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 255);
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 180; x++) {
                if (code.get(x, y)) frame[(y + 30) * WIDTH + x + 70] = 0;
            }
        }
        return frame;
    }

    @Test
    public void aMerchantsCodeOpensTheMerchantPage() throws Exception {
        // The du value in the scanned URL becomes the dispUserId extra, "2".
        scan("http://scan.example/dispUser?du=2");
        Intent merchant = shadowOf(home).getNextStartedActivity();
        assertEquals(DispuserActivity.class.getName(), merchant.getComponent().getClassName());
        assertEquals("2", merchant.getStringExtra("dispUserId"));
    }

    @Test
    public void otherTextIsIgnored() throws Exception {
        scan("http://share.example/?magic=im10001");
        // A URL of any other form starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
