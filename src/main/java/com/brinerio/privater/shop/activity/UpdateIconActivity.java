/*
 * Lets the user choose a new avatar from the gallery or the camera, crops it to a square of at
 * most 512 by 512 pixels, shows it as a circle, and on submit uploads it and saves the result to
 * the user's profile. Picking runs from toSelect through the permission check to openAlbum or
 * takePhotoByMethod1. The picture then comes back in onActivityResult, goes to startCropActivity,
 * and reaches onPictureSelected through handleCropResult, which replaces imgPath with the cropped
 * file's path. submit starts UpLoadAsyncTask, whose callback hands the returned fileId to
 * SubmitAsyncTask. The server's answer then reaches the handler through the shared message field,
 * and the handler closes the dialog and either finishes the activity or shows a toast.
 */
package com.brinerio.privater.shop.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.kevin.crop.UCrop;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.shop.utils.CropActivity;
import com.brinerio.privater.shop.utils.PermissionUtil;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.shop.utils.UserCallPhoneDialog;
import com.brinerio.privater.shop.view.LoadingDialogN;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

//个人信息中修改头像页面
public class UpdateIconActivity extends BaseShopActivity {

    //打开相册
    private Uri mDestinationUri;
    /**
     * Set to a timestamped path under the external storage root each time the album or camera
     * button is tapped with permission granted. deleteTempPhotoFile removes whatever is at this
     * path after a crop result or a crop error.
     */
    private String mTempPhotoPath;
    /**
     * Assigned at the end of onCreate and used as the context for cropping, toasts, Glide and the
     * cache directory, so none of these may run before onCreate finishes.
     */
    private Activity mActivity;

    //照相机保存照片
    public static final String SAVED_IMAGE_PATH1 = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/pic";
    /**
     * Camera shots are written into this public pictures directory as "<millis>.png", and that
     * full path is kept in photoPath.
     */
    public static final String SAVED_IMAGE_PATH = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    //请求照相机权限
    private int REQUEST_PERMISSION_CAMERA_CODE = 2;
    /**
     * The two permission request codes, 2 for camera and 3 for album, tell
     * onRequestPermissionsResult which button asked, so it can resume the matching action once
     * access is granted.
     */
    private int REQUEST_PERMISSION_ALBUM_CODE = 3;


    /**
     * Rebuilt on every toSelect. openAlbum, takePhotoByMethod1 and the permission-denied branches
     * close it, so they rely on toSelect having run first.
     */
    UserCallPhoneDialog dialog;//自定义拍照dialog
    //拍照所需参数
    String photoPath;//图片保存路径
    protected int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    public final int GALLERY_REQUEST_CODE = 0;    //Gallery的请求码
    public final int CAMERA_REQUEST_CODE = 1;    //Camera的请求码
    /**
     * Passed to UCrop's start and matched in onActivityResult to pick up the cropped image.
     */
    public final int REQUEST_CROP = 69;    //UCrop的请求码
    /**
     * Checked as a resultCode together with REQUEST_CROP, so that a failed crop is reported
     * through handleCropError.
     */
    public final int RESULT_ERROR = 96;    //UCrop的error码
    private JGApplication myapp;
    /**
     * loading框
     */
    private LoadingDialogN loadingDialogN;
    /**
     * 图标的图片
     */
    private ImageView iv_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_icon);
        myapp = (JGApplication) getApplication();
        loadingDialogN = new LoadingDialogN(this, "loading");
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        // The "icon" extra is the current avatar. While imgPath still begins with "http", submit
        // treats the picture as unchanged and does nothing.
        imgPath = getIntent().getStringExtra("icon");
        Glide.with(getApplicationContext()).load(imgPath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_icon);
        // Restores the capture paths after the activity is recreated, for example while the camera
        // app is in front. Without this, photoPath would be null when the camera result arrives,
        // and new File(null) in onActivityResult would throw NullPointerException.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
            mDestinationUri = savedInstanceState.getParcelable("mDestinationUri");
        }
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mActivity = this;

    }

    /**
     * These keys must match the ones read back in onCreate. The cropping and camera flows read all
     * three values after returning from another activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
        outState.putString("mTempPhotoPath", mTempPhotoPath);
        outState.putParcelable("mDestinationUri", mDestinationUri);
    }

    public void toFinish(View view) {
        finish();
    }

    /**
     * A non-http imgPath means onPictureSelected has stored a local cropped file, which
     * UpLoadAsyncTask then reads. The loading dialog stays open until the upload fails or the
     * handler closes it.
     */
    public void submit(View view) {
        if (imgPath.startsWith("http"))
            return;
        loadingDialogN.show();
        new UpLoadAsyncTask().execute(100);
    }

    /**
     * 选择修改头像
     */
    public void toSelect(View view) {
        // Listeners are attached after show() on the dialog's own buttons. The cancel button only
        // closes the dialog.
        dialog = new UserCallPhoneDialog(this);

        dialog.show();
        dialog.quxiaofanhui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.quxiaofanhui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // With permission, this prepares the crop destination in the cache dir, for example 1234
        // millis gives "1234cropImage.jpeg", and then opens the gallery. Without permission, it
        // asks for CAMERA and READ_EXTERNAL_STORAGE under the album code, and a grant leads to
        // openAlbum from onRequestPermissionsResult.
        dialog.openUserPhoto().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isHave = PermissionUtil.checkPermission(UpdateIconActivity.this);
                if (isHave) {
                    mDestinationUri = Uri.fromFile(new File(mActivity.getCacheDir(), System.currentTimeMillis() +
                            "cropImage.jpeg"));
                    mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis()
                            + "photo.jpeg";
                    openAlbum();
                } else {
                    ActivityCompat.requestPermissions(UpdateIconActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_ALBUM_CODE);
                }
            }
        });
        // Same permission split as the album button. Here the granted path also prepares photoPath
        // and launches the camera, and the request code used is the camera one.
        dialog.openUserCamera().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean havePermission = PermissionUtil.checkPermission(UpdateIconActivity.this);
                if (havePermission) {
                    mDestinationUri = Uri.fromFile(new File(mActivity.getCacheDir(), System.currentTimeMillis() +
                            "cropImage.jpeg"));
                    mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis()
                            + "photo.jpeg";
                    //如果有相关的权限就执行的代码
                    //有相关权限
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        //第一种（可以操作，拿到图片）
                        photoPath = SAVED_IMAGE_PATH + "/" + System.currentTimeMillis() + ".png";
                        //创建路径和文件
                        File file = new File(photoPath);
                        // The empty file is created in advance. An IOException is only logged, and
                        // the camera is launched anyway.
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        takePhotoByMethod1();


                    } else {
                        Toast.makeText(UpdateIconActivity.this, "SD卡未插入", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    //没有相关权限
                    //申请权限
                    ActivityCompat.requestPermissions(UpdateIconActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA_CODE);
                }

            }
        });

    }


    private void openAlbum() {
        dialog.cancel();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * 方法1 直接调用系统的照相机
     */
    private void takePhotoByMethod1() {
        // EXTRA_OUTPUT tells the camera app to store the full-size image at photoPath. For that
        // reason the CAMERA_REQUEST_CODE branch reads the file from photoPath instead of from the
        // returned Intent.
        dialog.cancel();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(photoPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is handled, and a crop error is reported. A cancelled pick, photo or crop
        // leaves the current picture and imgPath as they were.
        if (requestCode == REQUEST_CROP && resultCode == RESULT_ERROR) {
            handleCropError(data);
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:
                    // The picked image goes straight into cropping. Nothing is shown until the
                    // crop returns.
                    startCropActivity(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    //获取文件路径，显示图片
                    File file = new File(photoPath);
                    // The photo is cropped only if the file exists at photoPath. Otherwise a toast
                    // reports the missing file.
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        startCropActivity(uri);

                    } else {
                        Toast.makeText(this, "图片文件不存在", Toast.LENGTH_LONG).show();
                    }
                    new File(mTempPhotoPath);
                    break;
                case REQUEST_CROP:
                    handleCropResult(data);
                    break;
                case RESULT_ERROR:
                    handleCropError(data);
                    break;
                default:
                    break;
            }
        }

        // The superclass is called after the local handling for every request code, whatever
        // branch ran above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //需要动态权限的拍照方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant repeats the camera button's setup of photoPath and then launches the camera. A
        // denial shows a toast and dismisses the dialog.
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
            if (grantResults.length >= 1) {
                boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean readExternalFile = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (cameraAccepted && readExternalFile) {
                    //验证是否许可权限
                    //有相关权限
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        //第一种（可以操作，拿到图片）
                        //调用系统的照相机
                        photoPath = SAVED_IMAGE_PATH + "/" + System.currentTimeMillis() + ".png";
                        //创建路径和文件
                        File file = new File(photoPath);
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        takePhotoByMethod1();
                    } else {
                        Toast.makeText(this, "SD卡未插入", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        } else if (requestCode == REQUEST_PERMISSION_ALBUM_CODE) {
            // Both entries must be present and granted. An array shorter than two counts as a
            // denial, which shows a toast and closes the dialog.
            boolean cameraAccepted = grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readExternalFile = grantResults.length >= 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (cameraAccepted && readExternalFile) {
                openAlbum();
            } else {
                Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

        }
    }


    /**
     * The temp photo file is deleted before reporting. UCrop's own error message is shown when it
     * supplies one, and a fixed text is shown otherwise.
     */
    private void handleCropError(Intent result) {
        deleteTempPhotoFile();
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(mActivity, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mActivity, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * UCrop.getOutput returns the destination given in startCropActivity. A failed bitmap decode
     * is only logged, and the URI is still passed to onPictureSelected, which does the display.
     */
    private void handleCropResult(Intent result) {
        deleteTempPhotoFile();
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            onPictureSelected(resultUri, bitmap);
        } else {
            Toast.makeText(mActivity, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }


    private void onPictureSelected(Uri uri, Bitmap bitmap) {
        String _srcPath = uri.getEncodedPath();
        //解码后的路径
        String srcPath = Uri.decode(_srcPath);
        //裁剪后的图片路径
        if (_srcPath.length() < 1) {
            imgPath = srcPath;
            Glide.with(mActivity).load(srcPath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_icon);
        } else {
            imgPath = _srcPath;
            Glide.with(mActivity).load(_srcPath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_icon);
        }

    }


    /**
     * The exists and isFile guard leaves a missing path or a directory alone. The result of delete
     * is ignored.
     */
    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    /**
     * Crops to a 1:1 ratio capped at 512 by 512 pixels and writes to mDestinationUri, so that
     * field must be set before a crop starts. CropActivity serves as the crop screen, and the
     * result comes back with REQUEST_CROP.
     */
    private void startCropActivity(Uri uri) {
        UCrop.of(uri, mDestinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(512, 512)
                .withTargetActivity(CropActivity.class)
                .start(mActivity, REQUEST_CROP);
    }

    File mTmpFile = null;
    /**
     * Read by UpLoadAsyncTask's field initializer when the task is constructed, so each upload
     * sends the path current at submit time.
     */
    String imgPath = "";

    /**
     * doInBackground only queues the multipart post and returns null at once. The real outcome
     * arrives in the network callback, which calls publishProgress. onProgressUpdate then either
     * chains to SubmitAsyncTask with the parsed fileId or dismisses the dialog with a failure
     * toast.
     */
    public class UpLoadAsyncTask extends AsyncTask<Integer, Boolean, String> {
        boolean isSuccess;
        /**
         * 调用的文件id
         */
        String fileId;
        String path;
        /**
         * 文件名字
         */
        String selectFileName = UUID.randomUUID() + ".jpg";
        /**
         * 上传的文件
         */
        File file = new File(imgPath);

        @Override
        protected String doInBackground(Integer... params) {
            // The file is posted under the form name "upload" to the upload endpoint.
            NetworkConnection.getNetworkConnection(UpdateIconActivity.this)
                    .post("upload", file, selectFileName, "https://api.example/fileInfo.do?method=upLoadOnly", null, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            isSuccess = false;
                            publishProgress(isSuccess);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // publishProgress(true) is sent only after both "fileId" and "src"
                            // parse. A reply that is not valid JSON, or that lacks either key,
                            // publishes false.
                            isSuccess = true;
                            String responseStr = response.body().string();
                            System.out.println(responseStr);
                            try {
                                JSONObject jsonObject = new JSONObject(responseStr);
                                fileId = jsonObject.getString("fileId");
                                path = jsonObject.getString("src");
                                publishProgress(isSuccess);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                publishProgress(false);
                            }
                        }
                    }, null);
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // fileId is set before publishProgress(true), so the submit task receives the server's
            // id.
            if (values[0]) {
                new SubmitAsyncTask(fileId).execute(100);
            } else {
                loadingDialogN.dismiss();
                Toast.makeText(UpdateIconActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * 提交信息的异步任务
     */
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        /**
         * Starts as true. Only a network failure in this task's callbacks sets it to false.
         */
        boolean isSuccess = true;
        /**
         * 文件的id
         */
        String fileId = "";

        public SubmitAsyncTask(String fileId) {
            this.fileId = fileId;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Read from the application's stored user info on the worker thread. The userId + ""
            // below stores it in the map as a String.
            String userId = myapp.readUserInfo().getUserId();
            while (fileId == "") {
                if (!isSuccess) {
                    message = "上传失败";
                    publishProgress(true);
                    return null;
                }
            }
            // The profile update sends the user id and the uploaded file id as headImgId.
            Map<String, Object> docValues = new HashMap<>();
            docValues.put("userId", userId + "");
            docValues.put("headImgId", fileId);
            NetworkConnection.getNetworkConnection(UpdateIconActivity.this)
                    .postValues(null, "https://api.example/user.do?method=updateInfo", docValues, new Callback() {
                        // A network failure stores a fixed message, and the handler shows it as a
                        // toast through message 1.
                        @Override
                        public void onFailure(Request request, IOException e) {
                            isSuccess = false;
                            message = "提交失败";
                            publishProgress(false);
                            handler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String responseStr = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(responseStr);
                                // If "success" is false, the server's "message" is shown through
                                // handler message 1. If it is true, both onProgressUpdate and
                                // handler message 0 run, and both of them call finish.
                                if (!jsonObject.getBoolean("success")) {
                                    message = jsonObject.getString("message");
                                    publishProgress(false);
                                    handler.sendEmptyMessage(1);
                                } else {
                                    message = "提交成功";
                                    publishProgress(true);
                                    handler.sendEmptyMessage(0);
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON goes to message 1 with whatever message
                                // already holds. An empty message falls back to the fixed failure
                                // toast there.
                                e.printStackTrace();
                                handler.sendEmptyMessage(1);
                            }
                        }
                    });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // Runs on the main thread for each publishProgress from this task. On success it
            // closes the loading dialog through message 0 and finishes the activity.
            if (values[0]) {
                handler.sendEmptyMessage(0);
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * A second upload path. It records fileId only when the reply's "fileId" is non-empty and
         * sets isSuccess to false on a network failure. It publishes no progress.
         */
        public void upLoadFile(File file, String selectFilePath) {
            NetworkConnection.getNetworkConnection(UpdateIconActivity.this).post(null, file, selectFilePath,
                    "https://api.example/fileInfo.do?method=upLoadOnly", null, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            isSuccess = false;
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String returnStr = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(returnStr);
                                if (StringUtil.isNotEmpty(jsonObject.getString("fileId"))) {
                                    //申明fileId fileId需要传给后台
                                    fileId = jsonObject.getString("fileId");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, null);
        }
    }

    /**
     * Written by SubmitAsyncTask's callbacks before each sendEmptyMessage and read by the handler,
     * so the text must be set before the message is sent.
     */
    String message = "";
    /**
     * Created without a Looper argument during construction, so it binds to the thread that
     * creates the activity, the main thread, and handleMessage can touch views and finish.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Closes the loading dialog if it is showing, sets the static reload flags on
                // MyMessageActivity and TabMyActivity, and then closes this screen.
                case 0:
                    if (loadingDialogN != null && loadingDialogN.isShowing()) {
                        loadingDialogN.dismiss();
                    }
                    MyMessageActivity.isReLode = true;
                    TabMyActivity.isReLoad = true;
                    finish();
                    break;
                // Closes the loading dialog and shows the server or failure text, keeping the user
                // on this screen so they can retry.
                case 1:
                    if (loadingDialogN != null && loadingDialogN.isShowing()) {
                        loadingDialogN.dismiss();
                    }
                    if (StringUtil.isEmpty(message)) {
                        myapp.showToast("提交失败");
                    } else {
                        myapp.showToast(message);
                    }
                    break;
            }
        }
    };

}
