/*
 * Robolectric tests that change a user's avatar. open() loads the profile screen until the phone
 * number shows, taps 头像 and builds UpdateIconActivity from the Intent, which carries the current
 * icon URL. The album test uses AppHost.pickAndCropPicture. The camera test writes a 300x200 PNG
 * to the capture path the screen asked for, sends it back as the camera result and passes
 * CropActivity's result back to the screen. saveAndCheck then saves and waits for the screen to
 * finish. It requires the static MyMessageActivity.isReLode flag to be set and the user's backend
 * headImg to start with "u".
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.utils.CropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UpdateIconActivityTest {

    private static UpdateIconActivity open() {
        MyMessageActivity profile = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        // The profile fills its fields asynchronously; a non-empty phone number marks that it has
        // loaded, so the avatar row opens with the right icon.
        AppHost.waitFor(() -> ((TextView) profile.findViewById(R.id.tv_phone)).getText().length() > 0);
        AppHost.click(profile, "头像");
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertTrue(intent.getStringExtra("icon").startsWith("http"));
        return Robolectric.buildActivity(UpdateIconActivity.class, intent).setup().get();
    }

    private static void saveAndCheck(UpdateIconActivity screen, String userId) {
        AppHost.click(screen, "保存");
        AppHost.waitFor(screen::isFinishing);
        // isReLode is a static flag on MyMessageActivity that saving sets; it is checked together
        // with the backend value.
        assertTrue(MyMessageActivity.isReLode);
        assertTrue(((String) BackendServer.findUser(userId).get("headImg")).startsWith("u"));
    }

    @Test
    public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        String userId = AppHost.login("13811000080", "头像甲", "MAN");
        UpdateIconActivity screen = open();
        AppHost.click(screen, "选择图片");
        AppHost.pickAndCropPicture(screen);
        saveAndCheck(screen, userId);
    }

    @Test
    public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        String userId = AppHost.login("13811000081", "头像乙", "WOMAN");
        UpdateIconActivity screen = open();
        // External storage is reported as mounted before the picker is opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHost.click(screen, "选择图片");
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Choosing 拍照 starts the camera for a result, with EXTRA_OUTPUT set to a file Uri.
        AppHost.clickInDialog("拍照");
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo file is written at the Uri's path by the test itself, since no camera runs;
        // its parent directories may not exist yet.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data Intent, because the image is read from the EXTRA_OUTPUT file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera result makes the screen start cropping for a result, and the test builds
        // CropActivity from that Intent.
        Intent cropIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        AppHost.click(crop, "完成");
        // The code and data that CropActivity set on 完成 are handed back to the screen as the crop
        // request's result.
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        saveAndCheck(screen, userId);
    }
}
