/*
 * Handles an avatar change from choice to display. setPortraitChangeListener must run first,
 * because every later step reads the activity, portrait, pick code and userId it stores.
 * showPhotoDialog starts the camera or the gallery from the given fragment. That fragment must
 * pass its results to photoUtils.onFragmentForActivityResult, which turns each result into a
 * picture Uri and either crops it (its result returns the same way) or uploads it. upload posts
 * the file, and bind links the returned file id to userId. After bind succeeds, the main thread
 * saves the returned src in the local user record and loads it into the portrait view.
 */
package com.brinerio.privater.utils.photochoose;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.brinerio.privater.external.config.AppConfigURL;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.shop.utils.CropActivity;
import com.bumptech.glide.Glide;
import com.kevin.crop.UCrop;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The avatar of the personal page: a menu to take a photo (request 2) or pick one (the pick request code
 * given to setPortraitChangeListener), the picture cropped to a square (request 4), uploaded, bound to the
 * user as avatar, saved in the user's PrivaterUser record and shown in the portrait view.
 */
public class ChoosePhoto {

    /**
     * Request codes of the camera and crop activities; onFragmentForActivityResult tests the
     * camera code before the caller's pick code.
     */
    private static final int TAKE_PHOTO = 2;
    private static final int CROP_PHOTO = 4;

    public PhotoUtils photoUtils = new PhotoUtils();
    private Activity activity;
    private ImageView portrait;
    private int pickRequestCode;
    private String userId;
    /**
     * False unless setCrop is called, so by default the picture is uploaded uncropped.
     */
    private boolean crop;
    /**
     * Camera output file, set when the camera starts and read back when its result arrives, so it
     * must survive between the two.
     */
    private File photo;

    public void setPortraitChangeListener(Activity activity, ImageView portrait, int pickRequestCode, String userId) {
        this.activity = activity;
        this.portrait = portrait;
        this.pickRequestCode = pickRequestCode;
        this.userId = userId;
    }

    /** crop: whether the chosen picture is cropped to a square before it is uploaded. */
    public void setCrop(Fragment fragment, boolean crop) {
        this.crop = crop;
    }

    public void showPhotoDialog(final Fragment fragment) {
        final BottomMenuDialog dialog = new BottomMenuDialog(activity, "拍照", "从相册选择", "取消");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The millisecond timestamp gives each photo its own file name in the cache
                // directory.
                photo = new File(activity.getCacheDir(), System.currentTimeMillis() + "photo.jpeg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera runs in another app, which may write the photo only through a granted content Uri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.brinerio.privater.fileprovider", photo));
                // Without this grant the camera app could not write to the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                fragment.startActivityForResult(intent, TAKE_PHOTO);
            }
        });
        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Picking from the external images collection returns the chosen picture's Uri in
                // the result's data.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                fragment.startActivityForResult(intent, pickRequestCode);
            }
        });
        dialog.show();
    }

    public class PhotoUtils {

        public void onFragmentForActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
            // A cancelled or failed activity ends the flow here, with no upload and no message.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (requestCode == TAKE_PHOTO) {
                // The camera result carries no Uri; the picture is in the file named by
                // EXTRA_OUTPUT, read from the photo field.
                chosen(fragment, Uri.fromFile(photo));
            } else if (requestCode == pickRequestCode) {
                chosen(fragment, data.getData());
            } else if (requestCode == CROP_PHOTO) {
                // The crop writes to the cache Uri given in chosen, and UCrop.getOutput reads that
                // Uri back from the result.
                upload(new File(UCrop.getOutput(data).getPath()));
            }
        }

        private void chosen(Fragment fragment, Uri picture) {
            // Without cropping, a content Uri has no usable file path, so its bytes are copied
            // into the cache first; a file Uri, such as the camera's, is uploaded from its path.
            if (!crop) {
                if (ContentResolver.SCHEME_CONTENT.equals(picture.getScheme())) {
                    File copy = copyToCache(picture);
                    if (copy == null) {
                        show("上传失败");
                        return;
                    }
                    upload(copy);
                } else {
                    upload(new File(picture.getPath()));
                }
                return;
            }
            // Crops to a 1:1 square of at most 512 by 512 pixels in CropActivity, and delivers the
            // result to the fragment under CROP_PHOTO.
            UCrop.of(picture, Uri.fromFile(new File(activity.getCacheDir(), System.currentTimeMillis() + "cropImage.jpeg")))
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(512, 512)
                    .withTargetActivity(CropActivity.class)
                    .start(activity, fragment, CROP_PHOTO);
        }
    }

    /** Copies the picture behind a content URI into the cache; null when it cannot be read. */
    private File copyToCache(Uri uri) {
        File copy = new File(activity.getCacheDir(), System.currentTimeMillis() + "pickImage.jpeg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            // openInputStream can return null; this is treated like a read failure, so the caller
            // shows the upload-failed message.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy;
        } catch (IOException e) {
            return null;
        } finally {
            // Closes whichever streams were opened on every path, including the early returns;
            // close errors are ignored.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Uploads the picture, then binds it to the user as avatar. */
    private void upload(File file) {
        // The callbacks run off the main thread, so every message goes through show.
        NetworkConnection.getNetworkConnection(activity).post(null, file, file.getName(), AppConfigURL.upLoadFile, null, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                show("上传失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    JSONObject upload = new JSONObject(response.body().string());
                    // A reply with success false shows the server's message. A reply missing
                    // success, fileId or src throws JSONException and shows the upload-failed
                    // message.
                    if (!upload.getBoolean("success")) {
                        show(upload.getString("message"));
                        return;
                    }
                    bind(upload.getString("fileId"), upload.getString("src"));
                } catch (JSONException e) {
                    show("上传失败");
                }
            }
        }, null);
    }

    /**
     * src is kept final so it can be stored and shown only after the bind succeeds.
     */
    private void bind(String fileId, final String src) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("fileId", fileId);
        NetworkConnection.getNetworkConnection(activity).post(null, AppConfigURL.bindFile, params, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                show("修改失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    final JSONObject answer = new JSONObject(response.body().string());
                    // The reply is parsed here, but views, toasts and the record save run on the
                    // main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // optBoolean and optString do not throw, so a reply without success
                            // counts as failure, with an empty message if message is missing.
                            if (answer.optBoolean("success")) {
                                // Takes the first record returned for userId; the new src is saved
                                // there before the portrait is reloaded from it.
                                PrivaterUser user = new Console().queryPrivaterUser(userId).get(0);
                                user.setFile(src);
                                user.save();
                                Glide.with(activity).load(src).into(portrait);
                                Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, answer.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (JSONException e) {
                    show("修改失败");
                }
            }
        });
    }

    /**
     * Posts to the main looper so it can be called from network callback threads.
     */
    private void show(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
