/*
 * Tests PrivatePayActivity, the screen that sells private-space membership, reached from the My
 * tab through PrivateMoneyActivity. scan drives the real CommonScanActivity: it grants
 * permissions, fires the preview surface callbacks so the scanner opens its camera, feeds a
 * rendered QR frame to the camera and hands the scanner's result back to the pay screen. A new
 * buyer must accept the agreement, set a password and pick a period and a method, and the purchase
 * still stays unpaid. An unknown referrer is refused, and an existing member renews without the
 * password and referrer sections.
 */
package com.brinerio.privater.shop.activity;

import static com.brinerio.privater.shop.activity.BuyDiamenActivityTest.nextStarted;
import static com.brinerio.privater.shop.activity.BuyDiamenActivityTest.unpaid;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.follow;
import static com.brinerio.privater.shop.activity.TabMyActivityTest.openMyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.activity.CommonScanActivity;
import com.brinerio.privater.server.BackendServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrivatePayActivityTest {

    private static PrivatePayActivity openPrivatePay(String phone) throws Exception {
        PrivateMoneyActivity money = follow(openMyTab(phone), "私人空间", PrivateMoneyActivity.class);
        PrivatePayActivity pay = follow(money, "立即开通", PrivatePayActivity.class);
        // The pay button's text appearing marks the screen as loaded.
        AppHost.waitFor(() -> AppHost.texts(pay.getWindow().getDecorView()).contains("立即支付"));
        return pay;
    }

    /** Taps "扫码"; the scanner's camera shows a QR code with this text; its result goes back to the screen. */
    private static void scan(PrivatePayActivity pay, String text) throws Exception {
        // Both permissions are granted up front so the scanner can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost.click(pay, "扫码");
        ShadowActivity.IntentForResult request = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(CommonScanActivity.class.getName(), request.intent.getComponent().getClassName());
        // The same start is also removed from the plain started-activity queue, so later
        // nextStarted calls see only what follows.
        shadowOf(pay).getNextStartedActivity();
        CommonScanActivity scanner = Robolectric.buildActivity(CommonScanActivity.class, request.intent).setup().get();
        // The preview is the first child of the first child of the content view in the scanner's
        // layout.
        SurfaceView preview = (SurfaceView) ((ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        // Surfaces are never created in the test environment, so the holder callbacks are fired by
        // hand, which lets the scanner open its camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reflection reads the scanner's private camera field to get its preview size.
        Field field = CommonScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is encoded at the preview's width and height, so each matrix cell maps to one
        // frame pixel.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // Frame size follows NV21, a luminance plane plus half as much for chroma: a 640 by 480
        // preview would take 640 × 480 × 3 / 2 = 460800 bytes. Only the luminance plane is drawn.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            // Dark modules become 0 and light ones 255, the luminance the decoder reads.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        AppHost.waitFor(scanner::isFinishing);
        // The scanner's result code and intent go back to the pay screen the way the system would
        // deliver them.
        shadowOf(pay).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void aNewRoomNeedsItsChecksAndItsPurchaseStaysUnpaid() throws Exception {
        // The referrer's imUser value is what the scanned link carries.
        String referrer = (String) BackendServer.findUser(BackendServer.createUser("13816000081", "小红", "WOMAN")).get("imUser");
        String userId = BackendServer.createUser("13816000082", "小明", "MAN");
        PrivatePayActivity pay = openPrivatePay("13816000082");
        // A non-member sees the password section.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.yinsimima_cardview).getVisibility());

        // The referrer is taken from the magic query parameter of the scanned link.
        scan(pay, "http://scan.vendor.example/?magic=" + referrer);
        assertEquals(referrer, ((EditText) pay.findViewById(R.id.et_people)).getText().toString());

        AppHost.click(pay, "立即支付");
        // The checks come in a fixed order: agreement first, then password, then payment method.
        assertEquals("请同意会员使用协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) pay.findViewById(R.id.pay_xieyi)).setChecked(true);
        AppHost.click(pay, "立即支付");
        assertEquals("请输入隐私密码", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_pwd)).setText("room16");
        AppHost.click(pay, "立即支付");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        ((RadioButton) pay.findViewById(R.id.rb_month_recharge)).setChecked(true);
        pay.findViewById(R.id.ll_ali).performClick();
        AppHost.click(pay, "立即支付");
        assertEquals(PayFailedActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        // a month's price, not paid: no membership and no running room
        unpaid(userId, 30, 0);
        Map<String, Object> user = BackendServer.findUser(userId);
        assertEquals(false, user.get("isVip"));
        // The user is still not a member and has no rooms.
        assertEquals(List.of(), user.get("rooms"));
    }

    @Test
    public void anUnknownReferrerIsRefused() throws Exception {
        BackendServer.createUser("13816000083", "小明", "MAN");
        PrivatePayActivity pay = openPrivatePay("13816000083");
        // A JSON user payload fills the referrer field with its username, just as a link does.
        scan(pay, "{\"type\":\"user\",\"user\":{\"username\":\"nobody16\"}}");
        assertEquals("nobody16", ((EditText) pay.findViewById(R.id.et_people)).getText().toString());
        ((CheckBox) pay.findViewById(R.id.pay_xieyi)).setChecked(true);
        ((EditText) pay.findViewById(R.id.et_pwd)).setText("room16");
        pay.findViewById(R.id.ll_wx).performClick();
        AppHost.click(pay, "立即支付");
        // The referrer is checked by the server, so its toast is awaited.
        AppHost.waitFor(() -> "推荐码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The referrer section stays visible so it can be corrected.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tuijianma_cardview).getVisibility());
        // No payment order was recorded.
        assertEquals(List.of(), BackendServer.myTab((String) BackendServer.findUser("13816000083").get("userId")).get("payOrders"));
    }

    @Test
    public void aMemberRenewsWithoutANewPassword() throws Exception {
        String userId = BackendServer.createUser("13816000084", "小明", "MAN");
        // An end date of 2027-03-01 makes the user an existing member.
        BackendServer.setVip(userId, "2027-03-01");
        PrivatePayActivity pay = openPrivatePay("13816000084");
        // A member needs no new password, so that section hides once the screen has loaded.
        AppHost.waitFor(() -> pay.findViewById(R.id.yinsimima_cardview).getVisibility() == View.GONE);
        assertEquals(View.GONE, pay.findViewById(R.id.tuijianma_cardview).getVisibility());
        // The renewal extends the membership by one year, from 2027-03-01 to 2028-03-01.
        assertEquals("邀您续费至：2028-03-01", ((TextView) pay.findViewById(R.id.time)).getText().toString());
        ((CheckBox) pay.findViewById(R.id.pay_xieyi)).setChecked(true);
        pay.findViewById(R.id.ll_ali).performClick();
        AppHost.click(pay, "立即支付");
        assertEquals(PayFailedActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        // The renewal price of 298 stays unpaid, with a balance of 0.
        unpaid(userId, 298, 0);
        // The end date is unchanged because the payment failed.
        assertTrue(BackendServer.findUser(userId).get("vipEndDate").equals("2027-03-01"));
    }
}
