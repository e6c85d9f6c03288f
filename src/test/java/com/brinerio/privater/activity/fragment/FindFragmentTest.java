/*
 * Checks the Discover page and My code. Discover shows the IM nickname, avatar and blue-diamond
 * count set up beforehand and opens four screens. My code shows the room's recommendation code as
 * text and as a QR image that ZXing decodes back to the same text. The nearby entry needs location
 * permission before it opens a screen showing the position fed in through system properties.
 */
package com.brinerio.privater.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.activity.BlueContributionActivity;
import com.brinerio.privater.activity.MainActivity;
import com.brinerio.privater.activity.ManagingPrivateActivity;
import com.brinerio.privater.activity.MyCodeActivity;
import com.brinerio.privater.activity.NearbyActivity;
import com.brinerio.privater.activity.PrivateSide;
import com.brinerio.privater.activity.RankActivity;
import com.brinerio.privater.activity.SearchActivity;
import com.brinerio.privater.server.BackendServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Test
    public void findShowsAvatarNicknameBlueDiamondsAndOpensItsScreens() throws Exception {
        String userId = PrivateSide.login("13818000071", "8071");
        BackendServer.setBlueDiamond(userId, 5);
        UserInfo myInfo = JMessageClient.getMyInfo();
        myInfo.setNickname("发现者");
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, null);
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            // A 30×20 PNG becomes the avatar, so a width of 30 on the page's title image shows
            // this avatar was loaded.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JMessageClient.updateUserAvatar(avatar, null);
        MainActivity main = PrivateSide.open(PrivateSide.search("8071"));
        AppHost.click(main, "发现");
        AppHost.waitFor(() -> AppHost.texts(main.getWindow().getDecorView()).containsAll(List.of("发现者", "5")));
        ImageView title = main.findViewById(R.id.iv_find_title);
        assertEquals(30, ((BitmapDrawable) title.getDrawable()).getBitmap().getWidth());

        // Pairs each clickable view with the screen it must start; Map.of gives no order, which
        // doesn't matter since each click is checked on its own.
        Map<Integer, Class<?>> links = Map.of(R.id.rl_search_find, SearchActivity.class, R.id.rl_rank_find, RankActivity.class,
                R.id.tv_contribution, BlueContributionActivity.class, R.id.ll_private, ManagingPrivateActivity.class);
        for (Map.Entry<Integer, Class<?>> link : links.entrySet()) {
            main.findViewById(link.getKey()).performClick();
            // getNextStartedActivity consumes the intent, so each round sees only its own click's
            // intent.
            assertEquals(link.getValue().getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myCodeIsTheQrCodeOfTheRoomsRecommendationCode() throws Exception {
        String userId = PrivateSide.login("13818000072", "8072");
        MainActivity main = PrivateSide.open(PrivateSide.search("8072"));
        AppHost.click(main, "我的二维码");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCodeActivity.class.getName(), intent.getComponent().getClassName());
        MyCodeActivity code = Robolectric.buildActivity(MyCodeActivity.class, intent).setup().get();
        // The code is R, the user id and -1; a user id 42 would give R42-1.
        String roomCode = "R" + userId + "-1";
        assertTrue(AppHost.texts(code.getWindow().getDecorView()).contains("推荐码：" + roomCode));
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.my_code_image)).getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels row by row into one array for ZXing's luminance source;
        // HybridBinarizer turns them black and white before the QR reader decodes them.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(roomCode, new QRCodeReader().decode(binary).getText());
    }

    @Test
    public void nearbyAsksForTheLocationFirstThenShowsThePosition() {
        MainActivity main = PrivateSide.enter("13818000073", "8073");
        main.findViewById(R.id.rl_nearby_find).performClick();
        assertEquals("请在应用管理中打开“位置”访问权限！", ShadowToast.getTextOfLatestToast());
        // Without location permission the tap only shows the toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The position is fed in through these system properties; the finally block clears them so
        // later tests in the same JVM don't see them.
        System.setProperty("location.latitude", "30.25");
        System.setProperty("location.longitude", "120.16");
        try {
            main.findViewById(R.id.rl_nearby_find).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(NearbyActivity.class.getName(), intent.getComponent().getClassName());
            NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, intent).setup().get();
            // The nearby screen shows the fed coordinates as given, 30.25 and 120.16.
            AppHost.waitFor(() -> AppHost.texts(nearby.getWindow().getDecorView()).contains("您的位置：纬度 30.25，经度 120.16"));
        } finally {
            System.clearProperty("location.latitude");
            System.clearProperty("location.longitude");
        }
    }
}
