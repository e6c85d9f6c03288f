/*
 * Registers a new user from a profile form: a square avatar, birthday, sex, nickname and region,
 * sent together with the "login" and "uuid" extras of the launching intent. The avatar is chosen
 * through toSelect, taken from the album or camera, cropped by UCrop in onActivityResult, then
 * shown and uploaded by onPictureSelected and upLoadImg, which store the fileId that login
 * requires. After a successful server reply, LoginAsyncTask signs in to JMessageClient and caches
 * the account data, and PushAsyncTask saves a PrivaterUser before an application callback
 * broadcasts a finish action and closes the screen. These steps pass their state through fields
 * such as photoPath, mTempPhotoPath, mDestinationUri, fileId, sexValue and dialog2.
 */
package com.brinerio.privater.shop.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kevin.crop.UCrop;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.database.UserEntry;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.shop.area.AddressBean;
import com.brinerio.privater.shop.area.AreaPickerView;
import com.brinerio.privater.shop.bean.HTTPBean.Login;
import com.brinerio.privater.shop.bean.UserInfoBean;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.CropActivity;
import com.brinerio.privater.shop.utils.PermissionUtil;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.shop.utils.UserCallPhoneDialog;
import com.brinerio.privater.shop.view.LoadingDialogN;
import com.brinerio.privater.utils.DialogCreator;
import com.brinerio.privater.utils.SharePreferenceManager;
import com.brinerio.privater.utils.ToastUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/**
 * The public methods that take a View (closeActivity, toSelect, selectArea, openDate, login) are
 * never called from inside this class; each serves one control of the form.
 */
public class LoginRegisterActivity extends BaseShopActivity {

    private TextView borth_day;

    //系统公共图片目录
    public static final String SAVED_IMAGE_PATH=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    /**
     * The request codes 0, 1, 69 and 96 are case labels in onActivityResult; final ints with
     * constant initializers count as constant expressions, which a switch requires.
     */
    public final int GALLERY_REQUEST_CODE=0;//相册选取
    /**
     * Permission request codes: 2 tags a request made from the camera button and 3 a request made
     * from the album button.
     */
    private int REQUEST_PERMISSION_CAMERA_CODE=0x02;
    private int REQUEST_PERMISSION_ALBUM_CODE=0x03;
    public final int CAMERA_REQUEST_CODE=1;//拍照
    /**
     * Passed to UCrop as its request code, so the cropped result comes back to onActivityResult
     * under this value.
     */
    public final int REQUEST_CROP=69;
    public final int RESULT_ERROR=96;
    /**
     * Local file path of the cropped avatar, set by onPictureSelected and read by upLoadImg.
     */
    String imgPath="";
    private UserCallPhoneDialog dialog1;
    /**
     * File URI in the app cache directory where UCrop writes the cropped image; it is renamed with
     * the current millis on each chooser tap.
     */
    private Uri mDestinationUri;
    private UserInfoBean userInfoBean=new UserInfoBean();
    private Activity mActivity;
    private ImageView iv_icon;
    /**
     * Set to true as soon as a registration reply arrives, before its success flag is checked; it
     * is null until then.
     */
    private Boolean isLoginSuccess;

    Map<String, Object> stringObjectMap ;


    private String path;
    /**
     * Holds -1 while no sex is chosen; otherwise it holds the checked RadioButton's view id, which
     * login compares to R.id.sex_man.
     */
    private int sexValue=-1;

    private LinearLayout riqi;

    private AreaPickerView areaPickerView;
    /**
     * Region labels joined by "-", built by the picker callback and copied to tv_address on
     * confirm.
     */
    String selectArea="";
    private List<AddressBean> addressBeans;

    private TextView tv_address;

    /**
     * Indexes from the last pick, handed back to the picker so it reopens on the previous choice;
     * null before the first pick.
     */
    private int[] selectedIndexes;
    /**
     * Default birthday shown in the picker; month is 1-based here, while DatePicker uses 0-based
     * months.
     */
    private int year=1992;
    private int month=9;
    private int day=8;
    private EditText name;
    private LoadingDialogN loadingDialogN;

    String photoPath;//调用照相机返回图片的地址

    /**
     * Built under the external storage root as <millis>photo.jpeg; deleteTempPhotoFile removes it
     * once the crop succeeds or fails.
     */
    private String mTempPhotoPath;//临时图片路径，剪切后删除

    private JGApplication myapp;

    /**
     * Binds the form views, loads the region data and starts tracking the sex choice; the loading
     * dialog and avatar flow start later from the click handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        iv_icon = findViewById(R.id.iv_head_portrait);
        riqi = findViewById(R.id.riqi);
        RadioGroup sex = findViewById(R.id.sex);
        name = findViewById(R.id.name);

        borth_day = findViewById(R.id.borth_day);
        mActivity=this;
        myapp = (JGApplication) getApplication();

        // Must run before selectArea can be used, because it creates areaPickerView and
        // tv_address.
        initArea();

        sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                System.out.println(i);
                // RadioGroup passes the checked button's id, or -1 when the group is cleared,
                // which login also treats as "not chosen".
                sexValue=i;
            }
        });

    }

    /**
     * Closes the form without registering.
     */
    public void closeActivity(View view){
        super.finish();
    }

    /**
     * Builds a new chooser dialog on every call and wires its cancel, album and camera buttons.
     * Both source buttons check permission first; if it is denied, only the request is made and
     * the chooser stays open.
     */
    public void toSelect(View view){

        dialog1 = new UserCallPhoneDialog(this);
        dialog1.show();
        dialog1.quxiaofanhui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });

        dialog1.quxiaofanhui().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
        dialog1.openUserPhoto().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Boolean checkPermission = PermissionUtil.checkPermission(LoginRegisterActivity.this);
                if (checkPermission) {
                    // New millis-based names each time, so a later attempt never reuses the
                    // previous crop output or temp file.
                    mDestinationUri = Uri.fromFile(new File(mActivity.getCacheDir(), System.currentTimeMillis() + "cropImage.jpeg"));
                    mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + "photo.jpeg";
                    openAlbum();
                } else {

                    ActivityCompat.requestPermissions(LoginRegisterActivity.this, new String[]
                            {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_ALBUM_CODE);
                }
            }
        });
        dialog1.openUserCamera().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Boolean checkPermission = PermissionUtil.checkPermission(LoginRegisterActivity.this);
                if (checkPermission) {
                    mDestinationUri = Uri.fromFile(new File(mActivity.getCacheDir(), System.currentTimeMillis() + "cropImage.jpeg"));
                    mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + "photo.jpeg";
                    //判断是否挂载了SD卡
                    if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                        Toast.makeText(LoginRegisterActivity.this,"SD卡未插入",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    photoPath = SAVED_IMAGE_PATH+"/"+ System.currentTimeMillis()+".png";//照片命名

                    File file=new File(photoPath);
                    // The empty target file is created before the camera starts; the camera app
                    // then fills it through EXTRA_OUTPUT. A failure to create it is only logged.
                    if(!file.exists()){
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    takePhotoByMethod1();

                } else {
                    ActivityCompat.requestPermissions(LoginRegisterActivity.this, new String[]
                            {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA_CODE);
                }
            }
        });
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        dialog1.cancel();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Crops to a 1:1 ratio and at most 512x512 pixels inside CropActivity, writing to
     * mDestinationUri; the result returns under REQUEST_CROP.
     */
    private void startCropActivity(Uri uri) {
        UCrop.of(uri, mDestinationUri).withAspectRatio(1, 1).withMaxResultSize(512, 512).withTargetActivity(CropActivity.class).start(mActivity,REQUEST_CROP);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:
                    startCropActivity(data.getData());
                    break;
                case REQUEST_CROP:
                    handleCropResult(data);
                    break;
                case RESULT_ERROR:
                    handleCropError(data);
                    break;
                case CAMERA_REQUEST_CODE:
                    // photoPath is the file the camera was told to fill in takePhotoByMethod1; the
                    // crop starts only if that file exists.
                    File flie=new File(photoPath);
                    if(flie.exists()){
                        Uri imageUri = Uri.fromFile(new File(photoPath));
                        startCropActivity(imageUri);
                    }else {
                        Toast.makeText(this,"图片文件不存在",Toast.LENGTH_LONG).show();
                    }
                    File pressedImgFile=new File(mTempPhotoPath);

                    break;


            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the crop URI's path as a plain file path, taking the decoded form only when the encoded
     * one is empty. It draws the image round-cropped into iv_icon and then uploads it.
     */
    private void onPictureSelected(Uri uri, Bitmap bitmap) {
        String encodedPath =uri.getEncodedPath();
        String decodedPath= Uri.decode(encodedPath);
        if(encodedPath.length()<1){
            imgPath = decodedPath;
            Glide.with(mActivity)
                    .load(decodedPath)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_icon); // 显示图片的ImageView
        }else{
            imgPath = encodedPath;
            Glide.with(mActivity)
                    .load(encodedPath)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_icon); // 显示图片的ImageView
        }
        upLoadImg();
    }
    private String fileId;
    /**
     * Uploads imgPath as a multipart field "upload" under a random UUID file name. The callbacks
     * run on the HTTP client's thread, not the UI thread.
     */
    private void upLoadImg() {
        File f =new File(imgPath);

        String name= UUID.randomUUID().toString()+".jpg";
        String uploadParamName="upload";
        String servletUrl="https://api.example/fileInfo.do?method=upLoadOnly";
        NetworkConnection.getNetworkConnection(this)
                .post(uploadParamName,f, name, servletUrl, null, new Callback(){
                    @Override
                    public void onFailure(Request request, IOException e) {
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // The response body can be read only once, so it is kept in str for both
                        // logging and parsing.
                        String str=response.body().string();
                        System.out.println(str);
                        JSONObject json = null;
                        try {
                            // A reply without fileId or src is only logged, and a failed request
                            // does nothing, so fileId keeps its old value; login keeps refusing
                            // while fileId is still null.
                            json = new JSONObject(str);
                            fileId=json.getString("fileId");
                            path=json.getString("src");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },null);
    }


    //处理剪切失败的返回值
    private void handleCropError(Intent result) {
        deleteTempPhotoFile();
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(mActivity, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mActivity, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    //处理剪切成功的返回值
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
    //如果存在删除旧文件
    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    /**
     * Closes the chooser and starts the camera app with a file URI for photoPath, so the full-size
     * image is written there rather than returned in the intent.
     */
    private void takePhotoByMethod1() {
        dialog1.cancel();
            /*启动相机程序*/
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(photoPath)));

        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }


    /**
     * Reads the asset region.json line by line and joins the lines with no separator, which keeps
     * the JSON valid. On IOException it returns whatever was read so far, which may be empty.
     */
    private String getCityJson() {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(am.open("region.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Parses the region list and sets up the picker. Its selection callback only updates
     * selectArea, and its confirm click is what shows the text in tv_address.
     */
    private void initArea() {
        tv_address=findViewById(R.id.tv_address);
        addressBeans = new Gson().fromJson(getCityJson(), new TypeToken<List<AddressBean>>() {
        }.getType());

        areaPickerView = new AreaPickerView(LoginRegisterActivity.this, R.style.Dialog, addressBeans);

        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... position) {

                selectedIndexes = position;
                // Three indexes pick province, city and district; for example {1,0,2} joins the
                // labels of item 1, its child 0 and that child's child 2 as "A-B-C". Any other
                // length uses only the first two levels.
                if(position.length==3){
                    selectArea = addressBeans.get(position[0]).getLabel() +"-" +
                            addressBeans.get(position[0]).getChildren().get(position[1]).getLabel()+"-" +
                            addressBeans.get(position[0]).getChildren().get(position[1]).getChildren().get(position[2]).getLabel();
                }else{
                    selectArea=addressBeans.get(position[0]).getLabel() +"-" +
                            addressBeans.get(position[0]).getChildren().get(position[1]).getLabel();
                }
            }
        });

        areaPickerView.setOnClickListener(new AreaPickerView.OnClickListener() {
            @Override
            public void onClick() {
                stringObjectMap = new HashMap<>();
                tv_address.setText(selectArea);
                areaPickerView.dismiss();
            }
        });
    }

    /**
     * Reopens the picker on the last chosen indexes; before any pick these are null.
     */
    public void selectArea(View view){
        areaPickerView.setSelect(selectedIndexes);
        areaPickerView.show();
    }

    /**
     * Shows a bottom sheet with a DatePicker preset to the stored date. Only the button writes
     * back, so dismissing the sheet keeps the previous date.
     */
    public void openDate(View view){
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_date_picker, null);
        DatePicker date_picker = contentView.findViewById(R.id.date_picker);
        // DatePicker months run 0–11, so the stored month is lowered by one here and raised by one
        // when read back; choosing January gives getMonth() 0, a stored month of 1, and text such
        // as year-1-day with no zero padding.
        date_picker.updateDate(year,month-1,day);
        MaterialButton buttonView = contentView.findViewById(R.id.button);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                year = date_picker.getYear();
                month = date_picker.getMonth()+1;
                day = date_picker.getDayOfMonth();

                borth_day.setText(year+"-"+month+"-"+day);
                dialog.dismiss();

            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * 注册
     * @param view
     */
    public void login(View view) {

        if(fileId==null){
            this.myapp.showToast("请上传头像！");
            return;
        }
        if(this.borth_day.getText()==null || StringUtil.isEmpty(this.borth_day.getText().toString())){
            this.myapp.showToast("请输入您的生日！");
            return;
        }
        if(sexValue==-1){
            this.myapp.showToast("请选择您的性别！");
            return;
        }
        if((this.name.getText()==null || StringUtil.isEmpty(this.name.getText().toString()))){
            this.myapp.showToast("请输入您的昵称！");
            return;
        }
        if(this.tv_address.getText()==null || StringUtil.isEmpty(this.tv_address.getText().toString())){
            this.myapp.showToast("请选择您的地区！");
            return;
        }

        dialog2 = DialogCreator.createLoadingDialog(this, "正在登录");
        dialog2.show();
        dialog2.setCancelable(false);

        // "login" and "uuid" come from the launching intent's extras; the field values are put as
        // the views' CharSequence contents, not converted Strings.
        Map<String, Object> loginData=new HashMap<>();
        loginData.put("login",getIntent().getStringExtra("login"));///登陆
        loginData.put("uuid",getIntent().getStringExtra("uuid"));
        loginData.put("lastDevice","ANDROID");
        loginData.put("headImgId",fileId);
        loginData.put("name",this.name.getText());//姓名
        // Any checked id other than R.id.sex_man is sent as "WOMAN".
        loginData.put("sex",sexValue==R.id.sex_man?"MAN":"WOMAN");//性别
        loginData.put("birthday",this.borth_day.getText());//出生日期
        loginData.put("region",this.tv_address.getText());//地区

        // The no-argument Handler binds to the looper of the thread that creates it, here the UI
        // thread, so handleMessage can touch views and dialogs. Only NET_CONNECTION_SUCCESS
        // messages are handled.
        HttpConnectionManager.getManager().asynRequest("https://api.example/user.do?method=registered", loginData, new Handler(){


            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    Login gson = new Gson().fromJson(
                            msg.obj.toString(), Login.class);


                    isLoginSuccess = true;

                    try {
                        if (gson.isSuccess()) {
                            // Status "20000" also shows a toast and registers the IM user for
                            // push; for any other status with success true, the IM sign-in still
                            // runs.
                            if (gson.getStatus().equals("20000")) {
                                myapp.showToast("登陆成功");
                                Log.e("baby", "userId:" + gson.getUserId());
                                String imuser = gson.getImUser();
                                myapp.setPush(imuser);

                            }

                            new LoginAsyncTask(gson).execute(100);

                        } else {
                            if(dialog2!= null){
                                dialog2.dismiss();
                            }
                            myapp.showToast(gson.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * The single loading dialog for the whole flow; it is dismissed by whichever step ends it: a
     * server refusal, an IM login failure, or the final PushAsyncTask callback.
     */
    private Dialog dialog2;
    /**
     * doInBackground only publishes true, so the real work runs in onProgressUpdate on the UI
     * thread, where the callback-based IM login is started.
     */
    public class LoginAsyncTask extends AsyncTask<Integer, Boolean, String> {
        Login gson;

        public LoginAsyncTask(Login gson1) {
            this.gson = gson1;
        }
        @Override
        protected String doInBackground(Integer... params) {
            publishProgress(true);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                // BasicCallback reports 0 for success; any other code is treated as a failed IM
                // login.
                JMessageClient.login(gson.getImUser(), gson.getImPassword(), new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        if (i == 0) {


                            // Caches the IM password and the avatar path, storing null when the IM
                            // account has no avatar file.
                            SharePreferenceManager.setCachedPsw(gson.getImPassword());
                            UserInfo myInfo = JMessageClient.getMyInfo();
                            File avatarFile = myInfo.getAvatarFile();
                            if (avatarFile != null) {
                                SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                            } else {
                                SharePreferenceManager.setCachedAvatarPath(null);
                            }
                            String userName = myInfo.getUserName();
                            String appKey = myInfo.getAppKey();
                            UserEntry user = UserEntry.getUser(userName, appKey);
                            // Creates a UserEntry for this userName and appKey only if none
                            // exists, so a repeated login does not add a second row.
                            if (null == user) {
                                user = new UserEntry(userName, appKey);
                                user.save();
                            }
                            userInfoBean.setImUser(gson.getImUser());
                            userInfoBean.setImPassword(gson.getImPassword());
                            userInfoBean.setUserId(String.valueOf(gson.getUserId()));
                            userInfoBean.setName(gson.getName());
                            userInfoBean.setHeadImgSrc(gson.getFile().getSrc());
                            String sex = "";
                            // Maps the server value back for display: "WOMAN" becomes "女", and any
                            // other value becomes "男".
                            if(gson.getSex().equals("WOMAN")){
                                sex="女";
                            }else{
                                sex="男";
                            }
                            userInfoBean.setSex(sex);
                            myapp.saveUserInfo(userInfoBean);


                            // 本地保存用户ID与IM账号
                            Console console = new Console();
                            Object id = console.get(LoginRegisterActivity.this,"USER");
                            // Both branches end with the same three keys, USER, imUser and
                            // imPassword, holding this reply's values; an earlier record is
                            // deleted first so it is replaced.
                            if(id == null){
                                console.write(LoginRegisterActivity.this, String.valueOf(gson.getUserId()),"USER");
                                console.write(LoginRegisterActivity.this, gson.getImUser(),"imUser");
                                console.write(LoginRegisterActivity.this, gson.getImPassword(),"imPassword");
                            }else{
                                console.del(LoginRegisterActivity.this,"USER");

                                console.del(LoginRegisterActivity.this,"imUser");
                                console.del(LoginRegisterActivity.this,"imPassword");
                                console.write(LoginRegisterActivity.this, String.valueOf(gson.getUserId()),"USER");
                                console.write(LoginRegisterActivity.this, gson.getImUser(),"imUser");
                                console.write(LoginRegisterActivity.this, gson.getImPassword(),"imPassword");
                            }


                            // Passes the account fields on, with the avatar src taken from the
                            // reply's file object.
                            new PushAsyncTask(gson.getName(),gson.getImPassword(),gson.getImUser(),gson.getFile().getSrc(),String.valueOf(gson.getUserId())).execute(100);

                        } else {
                            // If the IM login fails, the loading dialog is closed and a toast
                            // shows "登录失败" followed by the callback's message.
                            if(dialog2!= null){
                                dialog2.dismiss();
                            }
                            ToastUtil.shortToast(LoginRegisterActivity.this, "登录失败" + s);
                        }

                    }
                });
            } else {
                if (!isLoginSuccess) {
                    if(dialog2!= null){
                        dialog2.dismiss();
                    }
                    myapp.showToast("登录失败");
                } else {
                    if(dialog2!= null){
                        dialog2.dismiss();
                    }
                    myapp.showToast("JMessageClient");
                }
            }
        }

    }

    /**
     * doInBackground publishes true before building and saving the PrivaterUser, so the UI-side
     * step in onProgressUpdate does not wait for hasUser.save() to finish.
     */
    public class PushAsyncTask extends AsyncTask<Integer, Boolean, String> {
        public String imPassword;
        public String imUser;
        public String name;
        public String file;
        public String userId;

        String msg;

        public PushAsyncTask(String name, String imPassword, String imUser, String file, String userId) {
            this.userId = userId;
            this.imUser = imUser;
            this.imPassword = imPassword;
            this.name = name;
            this.file = file;

        }

        @Override
        protected String doInBackground(Integer... params) {
            publishProgress(true);


            PrivaterUser hasUser = new PrivaterUser();
            hasUser.setImUser(imUser);
            hasUser.setName(name);
            // The new local record starts with safe set to true and shake set to false.
            hasUser.setSafe(true);
            hasUser.setShake(false);
            hasUser.setUserId(userId);
            hasUser.setImPassword(imPassword);
            hasUser.setFile(file);
            hasUser.save();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                // When the application's password step calls back, the flow ends: it marks
                // TabMyActivity for reload, closes the loading dialog, broadcasts the FINISH
                // action for any receiver listening for it, and finishes this activity.
                myapp.setPasswordAsyncTask(new JGApplication.GetPasswordCallBack() {
                    @Override
                    public void callBack() {
                        myapp.showToast("登陆成功");
                        TabMyActivity.isReLoad = true;
                        if(dialog2!= null){
                            dialog2.dismiss();
                        }

                        Intent finishBroadcast = new Intent("com.brinerio.privater.shop.activity.LoginShopActivity.FINISH");
                        sendBroadcast(finishBroadcast);
                        finish();
                    }
                });
            } else {
                if(dialog2!= null){
                    dialog2.dismiss();
                }
                ToastUtil.shortToast(LoginRegisterActivity.this, msg);
            }
        }

    }
}
