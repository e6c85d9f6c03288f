/*
 * Shows and edits the signed-in user's profile: avatar, name, phone, sex and region. Each network
 * call runs in an AsyncTask whose doInBackground only starts a POST with a Callback. The callbacks
 * report back to myHandler with message codes 0 to 5. On the main thread the handler stops the
 * refresh spinner, closes the loading dialog and the area picker, then fills the views or shows a
 * toast. The profile is fetched on create, on pull-to-refresh, after each successful update, and
 * on resume when the static isReLode flag is set. The region picker reads the bundled region.json
 * asset, and sex is chosen in a bottom popup.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.shop.area.AddressBean;
import com.brinerio.privater.shop.area.AreaPickerView;
import com.brinerio.privater.shop.bean.HTTPBean.MyInfo;
import com.brinerio.privater.shop.bean.UserInfoBean;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.shop.view.LoadingDialogN;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**  我的信息**/
public class MyMessageActivity extends BaseShopActivity {
    /**
     * Provinces parsed from region.json, each with nested children (city, then district). The
     * picker's indices point into this tree.
     */
    private List<AddressBean> addressBeans;
    private LoadingDialogN loadingDialogN;
    private JGApplication myapp;
    private ImageView iv_my_icon;
    private TextView tv_my_name;
    private TextView tv_phone;
    private TextView tv_sex;
    private TextView tv_address;
    private SmartRefreshLayout srl_my_info;
    private LinearLayout ll_sex;
    private TranslateAnimation animation;
    /**
     * Public and static so it can be set without an instance. onResume clears it and refetches
     * once.
     */
    public static boolean isReLode = false;
    private String src;
    /**
     * The last successful MyInfo reply. It is written on the network callback thread before code 0
     * is posted, and read by the handler for that code.
     */
    MyInfo stringObjectMap;
    /**
     * Codes: 0 fetch succeeded; 1 fetch failed on the network or the server reported failure; 2
     * exception while handling the fetch reply; 3 update succeeded; 4 update failed or was
     * rejected; 5 update reply was not valid JSON. This handler is created with the activity on
     * the main thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cleanup runs for every code, so the spinner, the loading dialog and the picker close
            // whatever the outcome.
            srl_my_info.finishRefresh();
            if (null != loadingDialogN && loadingDialogN.isShowing()) {
                loadingDialogN.dismiss();
            }
            if (null != areaPickerView && areaPickerView.isShowing()) {
                areaPickerView.dismiss();
            }
            switch (msg.what) {
                case 0:
                    // The avatar URL is kept in src for toIcon and loaded with a circle crop.
                    src = stringObjectMap.getData().getHeadImg().getSrc();
                    Glide.with(MyMessageActivity.this)
                            .load(src)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(iv_my_icon);
                    tv_my_name.setText(stringObjectMap.getData().getName());
                    tv_phone.setText(stringObjectMap.getData().getPhone());
                    // Only "MAN" maps to 男. Any other value, including "WOMAN", shows 女.
                    tv_sex.setText(stringObjectMap.getData().getSex().equals("MAN") ? "男" : "女");
                    tv_address.setText(stringObjectMap.getData().getRegion());
                    UserInfoBean userInfoBean = myapp.readUserInfo();
                    // Writes the shown sex back into the locally stored user info so it persists
                    // beyond this screen.
                    userInfoBean.setSex(stringObjectMap.getData().getSex().equals("MAN") ? "男" : "女");
                    myapp.saveUserInfo(userInfoBean);
                    break;
                case 1:
                // Codes 1 and 2 only do the shared cleanup above, without a toast.
                case 2:

                    break;
                case 3:
                    myapp.showToast("修改成功");
                    // After a successful update the profile is fetched again, so the views show
                    // what the server now holds.
                    new SubmitAsyncTask().execute(100);
                    break;
                case 4:
                    myapp.showToast("修改失败");
                    break;
                case 5:
                    // Code 5 shows the same toast as code 4.
                    myapp.showToast("修改失败");
            }
        }
    };
    private LinearLayout button;
    private AreaPickerView areaPickerView;
    /**
     * A region text such as "province-city-district", or "province-city" with only two levels. It
     * is sent as "region" by UpdateRegionAsyncTask.
     */
    String selectArea = "";
    /**
     * Indices of the last picked area, given back to the picker in selectArea to restore it. Null
     * until the first pick.
     */
    private int[] i;
    /**
     * Set to "MAN" or "WOMAN" by the popup just before UpdateSexAsyncTask starts.
     */
    private String sex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        loadingDialogN = new LoadingDialogN(this, "loading");
        myapp = (JGApplication) getApplication();

        ll_sex = findViewById(R.id.ll_sex);
        ll_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopwindow(v);
            }
        });
/**选择区域*/
        Gson gson = new Gson();
        // TypeToken carries the generic List<AddressBean> type that Gson could not recover from a
        // plain class.
        addressBeans = gson.fromJson(getCityJson(), new TypeToken<List<AddressBean>>() {
        }.getType());

        areaPickerView = new AreaPickerView(MyMessageActivity.this, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            /**
             * @param area 返回数据：参数为：省，市（如果有）,区（如果有）
             */
            @Override
            public void callback(int... area) {
                // Example: area {2, 0, 5} joins the labels of province 2, its city 0 and that
                // city's district 5 with "-". Any other length uses only the first two indices.
                i = area;
                if (area.length == 3) {
                    selectArea = addressBeans.get(area[0]).getLabel() + "-" +
                            addressBeans.get(area[0]).getChildren().get(area[1]).getLabel() + "-" +
                            addressBeans.get(area[0]).getChildren().get(area[1]).getChildren().get(area[2]).getLabel();//label为返回显示item名称值
                } else {
                    selectArea = addressBeans.get(area[0]).getLabel() + "-" +
                            addressBeans.get(area[0]).getChildren().get(area[1]).getLabel();//label为返回显示item名称值
                }
            }
        });
        areaPickerView.setOnClickListener(new AreaPickerView.OnClickListener() {
            @Override
            public void onClick() {
                // The loading dialog stays up until myHandler receives the update's reply code and
                // dismisses it together with the picker.
                loadingDialogN.show();
                new UpdateRegionAsyncTask().execute(100);
            }
        });
        initView();
        // Starts after initView so srl_my_info and the text views exist when the handler runs.
        new SubmitAsyncTask().execute(100);
    }

    public void initView() {
        iv_my_icon = (ImageView) findViewById(R.id.iv_my_icon);
        tv_my_name = (TextView) findViewById(R.id.tv_my_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_address = (TextView) findViewById(R.id.tv_address);
        this.srl_my_info = findViewById(R.id.srl_my_info);
        this.srl_my_info.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                new SubmitAsyncTask().execute(100);
            }
        });
        // Only pull-to-refresh is used here; the profile is a single record.
        this.srl_my_info.setEnableLoadMore(false);

    }

    public void toBack(View v) {
        finish();
    }

    public void toNike(View v) {
        startActivity(new Intent(this, UpdateNameActivity.class));
    }

    public void toPhone(View v) {
        startActivity(new Intent(this, UpdatePhoneActivity.class));
    }

    public void toIcon(View v) {
        // src is set only by a successful fetch (code 0), so the avatar editor does not open
        // before one.
        if (StringUtil.isEmpty(src)) {
            myapp.showToast("无数据");
            return;
        }
        Intent intent = new Intent(this, UpdateIconActivity.class);
        // Passes the current avatar URL to the editor as the "icon" extra.
        intent.putExtra("icon", src);
        startActivity(intent);
    }


    /**获取个人信息*/
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected String doInBackground(Integer... params) {
            // Hands a Callback to postValues and returns null without waiting. Results reach the
            // UI only through myHandler, because the callbacks do not run on the main thread.
            String userId = myapp.readUserInfo().getUserId();  //APP存放信息
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userId", userId);
            NetworkConnection.getNetworkConnection(MyMessageActivity.this).postValues(null, "https://api.example/user.do?method=myInfo", paramsMap, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    myHandler.sendEmptyMessage(1);
                    msg = "提交失败";
                    publishProgress(true);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    Gson gson = new Gson();
                    MyInfo data = gson.fromJson(response.body().string(), MyInfo.class);
                    try {
                        // A null parse result throws inside the try and ends up as code 2. A false
                        // success flag gives code 1.
                        if (data.isSuccess()) {
                            stringObjectMap = data;
                            myHandler.sendEmptyMessage(0);
                        } else {
                            myHandler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(2);
                    }
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**选择城市*/
    public void selectArea(View v) {
        button = (LinearLayout) v;
        // Restores the previous pick, which is null before the first one.
        areaPickerView.setSelect(i);
        areaPickerView.show();
    }

    //省市区json
    private String getCityJson() {
        // Joins region.json line by line without newlines, which JSON does not need. On
        // IOException the trace is printed and whatever was read so far is returned, an empty
        // string if open failed.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("region.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isReLode) {
            // Clears the flag before refetching so later resumes do not fetch again until it is
            // set anew.
            isReLode = false;
            new SubmitAsyncTask().execute(100);
        }
    }

    /**选择性别*/
    public void showPopwindow(final View v) {
        // A new popup is built on each call; the radio buttons start unchecked.
        PopupWindow popWindow = new PopupWindow(this);
        popWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_sex_select, null);
        final View popLayout = contentView.findViewById(R.id.ll_pp);
        RadioGroup mRG_Sex = (RadioGroup) contentView.findViewById(R.id.rg_sex);
        final RadioButton rb_male = (RadioButton) contentView.findViewById(R.id.rb_male);
        final RadioButton rb_female = (RadioButton) contentView.findViewById(R.id.rb_female);
        TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither option checked the popup stays open with a toast. Female gives
                // "WOMAN", otherwise "MAN".
                if (!rb_male.isChecked() && !rb_female.isChecked()) {
                    myapp.showToast("请勾选性别");
                    return;
                } else {
                    popWindow.dismiss();
                    if (rb_female.isChecked()) {
                        sex = "WOMAN";
                    } else {
                        sex = "MAN";
                    }
                }
                // Reached only after a choice, since the unchecked case returns above.
                new UpdateSexAsyncTask().execute(100);
            }
        });
        // Slides the content up from one parent height below to its resting place, accelerating
        // over 200 ms.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        popWindow.setContentView(contentView);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A focusable popup takes input, and outside touches do not dismiss it, so the user has to
        // confirm.
        popWindow.setOutsideTouchable(false);
        popWindow.setFocusable(true);
        // Pinned to the bottom, horizontally centered, at full width.
        popWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popLayout.startAnimation(animation);
    }

    /**提交*/
    public class UpdateRegionAsyncTask extends AsyncTask<Integer, Boolean, String> {
        ArrayList<String> productId = new ArrayList<>();
        String msg = "";

        @Override
        protected String doInBackground(Integer... params) {
            String userId = myapp.readUserInfo().getUserId();  //APP存放信息
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userId", userId);
            // Sends only the region field to updateInfo. The value is the text built by the picker
            // callback.
            paramsMap.put("region", selectArea);
            NetworkConnection.getNetworkConnection(MyMessageActivity.this).postValues(null, "https://api.example/user.do?method=updateInfo", paramsMap, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    myHandler.sendEmptyMessage(4);
                    msg = "提交失败";
                    publishProgress(true);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String s1 = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(s1);
                        // getBoolean throws JSONException if "success" is missing or not a
                        // boolean, which gives code 5. False gives code 4, and network failure
                        // also gives 4.
                        if (jsonObject.getBoolean("success")) {
                            myHandler.sendEmptyMessage(3);
                        } else {
                            myHandler.sendEmptyMessage(4);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(5);
                    }
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**提交*/
    public class UpdateSexAsyncTask extends AsyncTask<Integer, Boolean, String> {
        ArrayList<String> productId = new ArrayList<>();
        String msg = "";

        @Override
        protected String doInBackground(Integer... params) {
            String userId = myapp.readUserInfo().getUserId();  //APP存放信息
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userId", userId);
            // Sends only the sex field to the same updateInfo endpoint used for the region.
            paramsMap.put("sex", sex);
            NetworkConnection.getNetworkConnection(MyMessageActivity.this).postValues(null, "https://api.example/user.do?method=updateInfo", paramsMap, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    myHandler.sendEmptyMessage(4);
                    msg = "提交失败";
                    publishProgress(true);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String s1 = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(s1);
                        // Same outcome mapping as the region update: 3 on success, 4 on rejection,
                        // 5 on bad JSON.
                        if (jsonObject.getBoolean("success")) {
                            myHandler.sendEmptyMessage(3);
                        } else {
                            myHandler.sendEmptyMessage(4);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(5);
                    }
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
