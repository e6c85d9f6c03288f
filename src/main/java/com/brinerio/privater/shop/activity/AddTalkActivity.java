/*
 * Lets the user write a post with a title, body text, an anonymity flag and up to nine images
 * taken from the gallery or the camera, then submits it. Each image added is compressed and
 * re-saved under a generated key in the public Pictures directory. It is then inserted at index 0
 * of three parallel lists: decoded bitmaps for the grid, source paths for upload and preview, and
 * upload names. Submitting checks both text fields, shows a loading dialog and runs
 * SubmitAsyncTask. That task uploads every file, gathers the returned ids, posts the form and
 * closes the screen on success.
 */
package com.brinerio.privater.shop.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.activity.OtherBaseActivity;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.shop.adapter.UpImgAdapter;
import com.brinerio.privater.shop.bean.DetailBannerBean;
import com.brinerio.privater.shop.utils.ImageViewpagerActivity;
import com.brinerio.privater.shop.utils.MyGridView;
import com.brinerio.privater.shop.utils.PermissionUtil;
import com.brinerio.privater.shop.utils.UserCallPhoneDialog;
import com.brinerio.privater.shop.utils.UtilsMoultiPhoto;
import com.brinerio.privater.shop.view.DialogRemend;
import com.brinerio.privater.shop.view.LoadingDialogN;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子的发布
 */

public class AddTalkActivity extends OtherBaseActivity {
    /**
     * Body text; every edit updates tv_number through the watcher added in initView1.
     */
    private EditText et_think;//留言
    /**
     * 显示输入的字数
     */
    private TextView tv_number;
    /**
     * 标题
     */
    private EditText et_title;
    /**
     * 是否匿名
     */
    private CheckBox cb_name;
    //显示选取的图片
    private MyGridView property_gridview;
    //提示对话框
    private DialogRemend dialogRemend;

    //图片选择器
    private Intent intent;
    /**
     * Request code for the multi-image selector; onActivityResult treats any other request code as
     * a camera result.
     */
    private final int REQUEST_IMAGE = 4;
    private final int REQUEST_CAMERA = 1;
    private JGApplication myapp;
    /**
     * Read from the "talkClassId" intent extra in onCreate and sent unchanged with the post; it is
     * null if the extra is absent.
     */
    private String talkClassId;//帖子分类ID
    private LoadingDialogN loadingDialogN;
    /**
     * 返回
     *
     * @param view
     */
    public void toFinish(View view) {
        // Any one of the four inputs is enough to ask first; for example, only ticking the
        // anonymity box still brings up the confirmation.
        if (et_title.getText().toString().length() > 0||et_think.getText().toString().length() > 0||bitmapList.size()>0||cb_name.isChecked()){
            dialogRemend.show();
            // The texts are set right after show, on the same dialog instance that is reused on
            // every back press.
            dialogRemend.setText("返回后当前编辑数据会丢失，确定退出吗？","是","否");
            // A new listener replaces the previous one each time, so only the latest pair of
            // handlers is active.
            dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
                @Override
                public void onCancelClick() {
                    dialogRemend.dismiss();
                }

                @Override
                public void onSureClick() {
                    dialogRemend.dismiss();
                    finish();
                }
            });
        }else {
            finish();
        }
    }

    /**
     * 提交帖子
     *
     * @param view
     */
    public void toUpload(View view) throws Exception {
        //判断输入，得到输入的字符
        if (et_title.getText().toString().length() < 1) {
            // Only emptiness is checked, so a title of just spaces passes.
            myapp.showToast("请输入标题");
            return;
        }
        if (et_think.getText().toString().length() < 1) {
            myapp.showToast("请输入你的想法");
            return;
        }
        // The loading dialog stays up until the handler receives message 0 after a successful
        // submit, or until a failure is shown.
        loadingDialogN.show();
        // doInBackground ignores the 100 argument; the task reads the activity's lists and fields
        // directly.
        new SubmitAsyncTask().execute(100);

    }


    //显示图片数据
    private UpImgAdapter adapter;

    //图片的上传
    private List<String> imageMapList = new ArrayList<>();
    /**
     * bitmapList, imageMapList and uploadObject stay the same length and index-aligned. Every add
     * inserts at 0 in all three, and every removal uses one position for all three.
     */
    private List<Bitmap> bitmapList = new ArrayList<>();
    //相册选择的图片路径
    private ArrayList<String> mSelectPath;

    UserCallPhoneDialog dialog;
    /**
     * Cap on images. It is passed to the selector in initPhoto and then reduced to the remaining
     * slots in openAlbum.
     */
    int maxImage = 9;

    //图片上传数组
    private ArrayList<String> uploadObject = new ArrayList<>();
    /**
     * Resolved once when the class loads. It holds both the camera output files and the re-saved
     * copies named by upload keys.
     */
    public static final String SAVED_IMAGE_PATH = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    private final String uploadFilePath = SAVED_IMAGE_PATH;
    private String[] image;

    /**
     * Empty; the real view setup runs from onCreate through initView1 and initPhoto.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    /**
     * 初始化UI
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView1 and initPhoto look up views. The dialogs and
        // myapp are created first because later click handlers use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_talk);
        loadingDialogN = new LoadingDialogN(this,"loading");
        dialogRemend = new DialogRemend(this);
        myapp = (JGApplication)getApplication();
        talkClassId=getIntent().getStringExtra("talkClassId");
        initView1();
        initPhoto();
    }

    public void initView1() {
        tv_number = (TextView) findViewById(R.id.tv_number);
        et_think = (EditText) findViewById(R.id.et_think);
        et_title = (EditText) findViewById(R.id.et_title);
        cb_name=(CheckBox)findViewById(R.id.cb_name);
        et_think.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Shows the current length against the literal 800; for example, 12 characters
                // displays "12/800".
                tv_number.setText(length + "/800");
            }
        });
    }

    //初始化图片
    private void initPhoto() {
        property_gridview = (MyGridView) findViewById(R.id.property_gridview);
        //初始化图片选择器
        intent = new Intent(AddTalkActivity.this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
        // 最大可选择图片数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxImage);
        // 选择模式 ，多图还是单图选择
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        // 默认选择的数据
        if (mSelectPath != null && mSelectPath.size() > 0) {
            // When called from onCreate, mSelectPath has not been filled yet, so no default
            // selection is attached here.
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
        }

        // The adapter holds the same bitmapList instance, so later list changes show after a
        // notify or after the adapter is rebuilt.
        adapter = new UpImgAdapter(getApplicationContext(), bitmapList);
        property_gridview.setAdapter(adapter);
        property_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the position just past the last bitmap (position 3 when three images
                // are held) opens the source dialog; taps on image positions do nothing here.
                if (position == getDataSize()) {

                    openUsercamera();
                }
            }
        });

        adapter.setOnBigItemClickLis(new UpImgAdapter.onBigItemClickLis() {
            @Override
            public void onBigItemClick(int position, ImageView mimageView) {
                ArrayList<DetailBannerBean> imageBeans = new ArrayList<DetailBannerBean>();
                // Preview entries come from imageMapList in list order, so the tapped position
                // points to the same image in the pager.
                for (int i = 0; i < imageMapList.size(); i++) {
                    DetailBannerBean imageBean = new DetailBannerBean();
                    imageBean.setUrl(imageMapList.get(i).toString());
                    imageBeans.add(imageBean);
                }

                Intent intent = new Intent(AddTalkActivity.this, ImageViewpagerActivity.class);
                intent.putExtra("picPosition", position);
                intent.putParcelableArrayListExtra("childGroup", imageBeans);
                startActivity(intent);
            }
        });


    }

    private int getDataSize() {
        return bitmapList == null ? 0 : bitmapList.size();
    }

    /**
     * 调取相机功能
     */
    public void openUsercamera() {
        // Blocks only when more than maxImage bitmaps are held; with exactly 9 the dialog still
        // opens.
        if (bitmapList.size() > maxImage) {
            Toast.makeText(getApplicationContext(), "最多上传9张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog = new UserCallPhoneDialog(AddTalkActivity.this);
        dialog.show();
        dialog.quxiaofanhui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.openUserPhoto().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtil.checkPermission(AddTalkActivity.this)) {
                    openAlbum();
                } else {
                    // The grant result comes back in onRequestPermissionsResult under the album
                    // code, which opens the album once both permissions are granted.
                    ActivityCompat.requestPermissions(AddTalkActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_ALBUM_CODE);

                }
            }
        });

        dialog.openUserCamera().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtil.checkPermission(AddTalkActivity.this)) {

                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // A file named with the current milliseconds is created empty in advance,
                        // so the camera app has a fixed target that onActivityResult reads back or
                        // deletes.
                        photoPath = SAVED_IMAGE_PATH + "/" + System.currentTimeMillis() + ".png";
                        File file = new File(photoPath);
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        takePhotoByMethod1();

                    } else
                        Toast.makeText(AddTalkActivity.this, "SD卡未插入", Toast.LENGTH_SHORT).show();

                } else
                    ActivityCompat.requestPermissions(AddTalkActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA_CODE);


            }
        });

    }

    /**
     * 进入图片选择界面
     */
    private void openAlbum() {
        dialog.cancel();
        if (bitmapList != null) {
            // Remaining slots: with 3 images held, the selector allows 6 more.
            int maxCount = maxImage - bitmapList.size();
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断是相册还是相机添加图片
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 获取选择器返回的数据
                mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                // Each selected path is compressed, decoded, copied under a new key and prepended
                // to the three lists.
                for (String str : mSelectPath) {
                    File file = new File(str);
                    file = UtilsMoultiPhoto.compressImage(getApplicationContext(), file);
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
                    // The prefix uses the list size plus one, and the list grows inside this loop.
                    // Two picks stamped in the same second still get different keys, such as
                    // "xh1…" and "xh2…".
                    String key = "xh" + (bitmapList.size() + 1) + format.format(date) + ".jpg";
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    File targetDir_2 = new File(uploadFilePath);
                    if (!targetDir_2.exists()) {
                        targetDir_2.mkdirs();
                    }
                    // The copy is written to the Pictures directory under the key, creating the
                    // directory and the file if needed.
                    File file_1 = new File(uploadFilePath, key);

                    try {
                        if (!file_1.exists()) {
                            file_1.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(file_1);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                    } catch (Exception e) {
                    }
                    bitmapList.add(0, bitmap);
                    // The upload and preview use the compressed file's path, not the copy written
                    // above.
                    imageMapList.add(0, file.getAbsolutePath());
                    uploadObject.add(0, key);
                }
            }
        } else {
            if (resultCode == RESULT_OK) {
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
                String key = "xh" + (bitmapList.size() + 1) + format.format(date) + ".jpg";
                File file_0 = new File(photoPath);
                Bitmap bitmap = BitmapFactory.decodeFile(UtilsMoultiPhoto.compressImage(getApplicationContext(), new File(file_0.getAbsolutePath())).getAbsolutePath());
                // If decoding fails, the method returns before the grid is refreshed or the remove
                // listener is attached.
                if (bitmap == null)
                    return;
                File f2 = new File(uploadFilePath, key);
                try {
                    FileOutputStream out = new FileOutputStream(f2);
                    // The captured image is stored as JPEG at quality 90 under the key.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (IOException e1) {
                }
                bitmapList.add(0, bitmap);
                // The path stored here is the camera's own photoPath file, not the compressed
                // result decoded above.
                imageMapList.add(0, file_0.getAbsolutePath());
                uploadObject.add(0, key);
            } else {
                // On a cancelled capture, the placeholder file created before launching the camera
                // is removed.
                File file_1 = new File(photoPath);
                if (file_1.exists())
                    file_1.delete();
            }
        }
        if (bitmapList.size() == maxImage) {
            Toast.makeText(this, "最多只能上传9张图片哦", Toast.LENGTH_SHORT).show();
        }

        // The adapter is rebuilt on every result, and the remove listener is attached only here.
        // That listener is not set up in initPhoto.
        adapter = new UpImgAdapter(getApplicationContext(), bitmapList);
        property_gridview.setAdapter(adapter);
        property_gridview.setVisibility(View.VISIBLE);
        adapter.setOnItemClickLis(new UpImgAdapter.onItemClickLis() {
            @Override
            public void onItemClick(ImageView mview, int position, ImageView image) {
                // One position removes the entry from all three lists, which keeps them aligned;
                // notifyDataSetChanged then redraws the grid.
                bitmapList.remove(position);
                imageMapList.remove(position);
                uploadObject.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Set just before each capture and read again in onActivityResult to find the photo.
     */
    String photoPath;
    private int REQUEST_PERMISSION_CAMERA_CODE = 2;
    private int REQUEST_PERMISSION_ALBUM_CODE = 3;
    /**
     * 调用系统摄像头
     */

    private void takePhotoByMethod1() {
        dialog.cancel();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to photoPath, so onActivityResult
        // reads the file, not the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
            // Empty results come back when the request is interrupted.
            if (grantResults.length < 1)
                return;
            boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // Index 1 matches READ_EXTERNAL_STORAGE, the second permission in both
            // requestPermissions calls.
            boolean readStoragePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (cameraPermission && readStoragePermission) {

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Repeats the camera button's steps once permission has just been granted.
                    photoPath = SAVED_IMAGE_PATH + "/" + System.currentTimeMillis() + ".png";
                    File file = new File(photoPath);
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    takePhotoByMethod1();
                } else
                    Toast.makeText(this, "SD卡未插入", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
                // Closes the source dialog that was still open when the request was made.
                dialog.dismiss();
            }

        } else if (requestCode == REQUEST_PERMISSION_ALBUM_CODE) {
            // 请求被中断时结果为空
            if (grantResults.length < 1)
                return;
            // Same order as the camera case: index 0 is CAMERA and index 1 is
            // READ_EXTERNAL_STORAGE.
            boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readStoragePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (cameraPermission && readStoragePermission) {
                openAlbum();
            } else {
                Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }
    }
    /**
     * Uploads every picked image, waits until each upload has returned an id, then posts the talk
     * with those ids. Success ends the activity; a failure is shown and keeps the post for another
     * try.
     */
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        /**
         * Written by upload callbacks on network threads and read by the background polling loop,
         * so it is volatile.
         */
        volatile boolean isSuccess = true;
        String msg = "";
        /**
         * Upload callbacks add to this list from other threads, so it is wrapped as a synchronized
         * list.
         */
        List<String> fileId = Collections.synchronizedList(new ArrayList<String>());

        @Override
        protected String doInBackground(Integer... params) {
            // Each upload is only started here; the results arrive later in upLoadFile's
            // callbacks.
            for (int i = 0; i < imageMapList.size(); i++) {
                upLoadFile(new File(imageMapList.get(i)), uploadObject.get(i));

            }
            // 等待所有图片上传完成
            while (fileId.size() != imageMapList.size()) {
                // The loop spins until the count of received ids equals the image count, or until
                // a callback sets the failure flag. With no images it exits at once.
                if (!isSuccess) {
                    msg = "上传失败";
                    publishProgress(false);
                    return null;
                }
            }
            // The form is read from the views on this background thread, after all uploads have
            // finished.
            String isAnony= cb_name.isChecked()?"true":"false";//是否匿名
            String content = et_think.getText().toString();//内容
            String title = et_title.getText().toString();//标题
            Map<String, Object> map = new HashMap();
            map.put("userId", myapp.readUserInfo().getUserId()+"");
            map.put("talkClassId", talkClassId);
            map.put("isAnony", isAnony + "");
            map.put("content", content);
            map.put("title", title + "");
            // Ids are sent in the order the responses arrived, which can differ from the order of
            // the images.
            map.put("imgId[]",fileId);
            // The post is sent asynchronously; its outcome is reported only through these
            // callbacks.
            NetworkConnection.getNetworkConnection(AddTalkActivity.this).postValues(null,"https://api.forum.example/shopTalk.do?method=add", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    msg = "提交失败";
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String str = response.body().string();
                    try {
                        JSONObject object = new JSONObject(str);
                        boolean success = object.getBoolean("success");
                        if (success) {
                            msg = "提交成功";
                            publishProgress(true);
                            // On success, the progress update ends the activity, and message 0
                            // dismisses the loading dialog and finishes through the handler.
                            handler.sendEmptyMessage(0);
                        } else {
                            msg = object.getString("message");
                            // The server's "message" text is what the toast shows for a rejected
                            // post.
                            publishProgress(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = "提交失败";
                        publishProgress(false);
                    }
                }
            });
            // Returns before the post completes; the null result is unused because onPostExecute
            // is not overridden.
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // true means the post was accepted and the screen closes. false dismisses the loading
            // dialog and toasts msg, leaving the input for another try.
            if (values[0]) {
                AddTalkActivity.this.finish();
            } else {
                loadingDialogN.dismiss();
                Toast.makeText(AddTalkActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        //上传文件

        public void upLoadFile(File file, String newName) {
            // Sends the file under newName. The response must be JSON with a "fileId" field, or
            // the whole submit fails.
            NetworkConnection.getNetworkConnection(AddTalkActivity.this).post(null,file, newName, "https://api.forum.example/fileInfo.do?method=upLoadOnly", null, new Callback() {
                @Override
                public void onFailure(Request request, IOException arg1) {
                    isSuccess = false;

                }

                @Override
                public void onResponse(Response response)
                        throws IOException {
                    String str = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // Each id is added from its own callback; doInBackground compares the
                        // list's size against the image count.
                        fileId.add(jsonObject.getString("fileId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isSuccess = false;
                    }
                }
            }, null);
        }
    }

    //创建handler，接收消息
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 0, sent after a successful post, is handled; it dismisses the loading
            // dialog if still shown and closes the screen.
            if (msg.what == 0) {
                if (loadingDialogN != null) {
                    if (loadingDialogN.isShowing()) {
                        loadingDialogN.dismiss();
                    }
                }
                finish();
            }

        }
    };
}
