/*
 * Creates or edits a user's address. An AddressMyBean in the launching Intent switches the screen
 * to edit mode: its details are fetched in the background and written into the form, and the
 * delete button stays visible. The region picker is built from the region.json asset, and its
 * choice, a smart-fill parse or the loaded detail all write the same "a-b-c" string into
 * selectArea, which is sent as "city". Saving checks the fields and then posts them. Network
 * results come back as codes on myHandler, which runs on the main thread and dismisses the loading
 * dialog before it touches the views.
 */
package com.brinerio.privater.shop.activity;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.shop.area.AddressBean;
import com.brinerio.privater.shop.area.AreaPickerView;
import com.brinerio.privater.shop.bean.AddressMyBean;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.shop.view.DialogRemend;
import com.brinerio.privater.shop.view.LoadingDialogN;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zrscsoft.api.baidu.address.AddressDistinguish;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class AddMyAddressActivity extends BaseShopActivity {
    private CheckBox cb_default;
    private TextView tv_updata_address, tv_selector_area;
    private JGApplication myapp;

    private List<AddressBean> addressBeans;
    private AreaPickerView areaPickerView;
    private LoadingDialogN loadingDialogN;
    /**
     * Region text sent as "city". A save is refused while it is empty.
     */
    String selectArea = "";
    private EditText et_name, et_phone, et_detail_address;
    private String addressId = "";
    private AddressMyBean addressMyBean;
    private RadioGroup rg;
    /**
     * Address type code "CORP", "HOME" or "SCHOOL". Null or "" means no type is chosen, and then
     * no addressType is sent.
     */
    private String type;

    private DialogRemend dialogRemend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_my_address);
        myapp = (JGApplication) getApplication();
        loadingDialogN = new LoadingDialogN(this);
        dialogRemend = new DialogRemend(this);
        // Null when the screen is opened to add a new address. Every edit-mode branch below checks
        // it.
        addressMyBean = (AddressMyBean) getIntent().getSerializableExtra("AddressMyBean");
        initView();
        if (addressMyBean != null) {
            loadDetailData();
        } else {//隐藏删除
            findViewById(R.id.delect_add_button).setVisibility(View.GONE);
        }
    }

    public void delectAdd(View view) {
        dialogRemend.show();
        dialogRemend.setText("确定要删除此地址吗？", "是", "否");
        // Only a success result shows the toast and closes the screen. Any other result leaves the
        // screen open without a message.
        dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
            @Override
            public void onCancelClick() {
                dialogRemend.dismiss();
            }

            @Override
            public void onSureClick() {
                dialogRemend.dismiss();
                Map<String, Object> map = new HashMap<>();
                map.put("addressId", addressMyBean.getAddressId());
                // Handler() binds to the looper of the thread that creates it. The confirm click
                // runs on the main thread, so handleMessage may finish the activity.
                HttpConnectionManager.getManager().asynRequest("https://api.example/shopUserAddress.do?method=del", map, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                            myapp.showToast("地址已删除！");
                            finish();
                        }
                    }
                });
            }
        });
    }

    public void initView() {
        tv_updata_address = (TextView) findViewById(R.id.tv_updata_address);
        tv_selector_area = (TextView) findViewById(R.id.tv_selector_area);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        cb_default = (CheckBox) findViewById(R.id.cb_default);
        // Parses the whole asset into a tree of AddressBean objects: top items, their children and
        // grandchildren, which the picker and the callback below index into.
        addressBeans = new Gson().fromJson(getCityJson(), new TypeToken<List<AddressBean>>() {
        }.getType());
        areaPickerView = new AreaPickerView(this, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... position) {
                // Keeps the chosen indexes so showDialog can reopen the picker on the same
                // selection.
                i = position;
                // Three indexes walk top, child and grandchild labels. Two indexes stop at the
                // child. For example, {0, 2, 1} gives top item 0, its child 2 and that child's
                // child 1, joined as "A-B-C".
                if (position.length == 3) {
                    selectArea = addressBeans.get(position[0]).getLabel() + "-" + addressBeans.get(position[0]).getChildren().get(position[1]).getLabel() + "-" + addressBeans.get(position[0]).getChildren().get(position[1]).getChildren().get(position[2]).getLabel();
                } else {
                    selectArea = addressBeans.get(position[0]).getLabel() + "-" + addressBeans.get(position[0]).getChildren().get(position[1]).getLabel();
                }
            }
        });
        areaPickerView.setOnClickListener(new AreaPickerView.OnClickListener() {
            @Override
            public void onClick() {
                // The label changes only when the picker's confirm is clicked, showing whatever
                // the callback last stored.
                tv_selector_area.setText(selectArea);
                areaPickerView.dismiss();
            }
        });
        EditText zhinengtianxie = (EditText) findViewById(R.id.zhinengtianxie);
        zhinengtianxie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each change to the text starts a new thread, because the parse runs off the main
                // thread. Its result is applied through runOnUiThread, since views may only be
                // changed on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Map map = AddressDistinguish.distinguishInfo(s.toString(), " ");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The map is used raw. Any exception while applying it is caught
                                // and ignored, so the fields set before it stay as they are.
                                try {
                                    et_name.setText("" + map.get("name"));
                                    et_phone.setText("" + map.get("mobile"));
                                    // Replaces the region only when both province and city came
                                    // back non-empty, so a partial parse keeps the earlier
                                    // selection.
                                    if (!map.get("province").equals("") && !map.get("city").equals("")) {
                                        // Uses the same dash-joined format as the picker, so a
                                        // save sends either one the same way.
                                        selectArea = map.get("province") + "-" + map.get("city") + "-" + map.get("area");
                                        tv_selector_area.setText("" + selectArea);
                                    }
                                    et_detail_address.setText("" + map.get("detailAddress"));
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }).start();
            }
        });

        rg = (RadioGroup) findViewById(R.id.rg_service_recharge);
        // Each button gets its own click listener instead of relying on the group alone, so
        // clicking the checked type a second time can uncheck it through setHcfs.
        for (int i = 0; i < rg.getChildCount(); i++) {
            rg.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.compant:
                            setHcfs(view, "CORP");
                            break;
                        case R.id.home:
                            setHcfs(view, "HOME");
                            break;
                        case R.id.school:
                            setHcfs(view, "SCHOOL");
                            break;
                    }
                }
            });
        }
    }

    /**
     * Works as a toggle against the current type. Clicking home when type is null sets "HOME" and
     * checks it. Clicking home again clears the group and sets type to "".
     */
    private void setHcfs(View view, String qukuan) {
        if (qukuan.equals(type)) {
            rg.clearCheck();
            type = "";
        } else {
            type = qukuan;
            rg.check(view.getId());
        }
    }

    /**
     * Indexes from the last picker callback. Null until the first selection, and passed as-is to
     * setSelect.
     */
    private int i[];

    public void toFinish(View view) {
        finish();
    }

    public void showDialog(View view) {
        // Restores the last picked position before showing the picker.
        areaPickerView.setSelect(i);
        areaPickerView.show();
    }


    /**
     * Joins the asset's lines without newlines, which does not change the meaning of the JSON. On
     * an IOException it returns whatever was read up to that point, possibly "".
     */
    private String getCityJson() {
        StringBuilder sb = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assets = getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assets.open("region.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread. Code 0 means a
     * save succeeded, 1 means a save failed, and 3 means detail data was loaded. Codes 4 and 5
     * only dismiss the loading dialog.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingDialogN.dismiss();
            switch (msg.what) {
                case 0:
                    myapp.showToast("添加成功！");
                    finish();
                    break;
                case 1:
                    myapp.showToast("添加失败！");
                    break;
                case 2:
                    myapp.showToast("添加失败！");
                    break;
                case 3:
                    // detailObjectMap is filled by the network callback before it sends 3, so
                    // every value read here is already a string, or "" when the key was absent.
                    selectArea = detailObjectMap.get("city") + "";
                    tv_updata_address.setText("修改地址");
                    tv_selector_area.setText(detailObjectMap.get("city") + "");
                    et_detail_address.setText(detailObjectMap.get("address") + "");
                    et_name.setText(detailObjectMap.get("name") + "");
                    et_phone.setText(detailObjectMap.get("phone") + "");
                    // isDefault was read through checkString, so a JSON boolean true arrives as
                    // the text "true".
                    String sad = detailObjectMap.get("isDefault") + "";
                    if (sad.equals("true")) {
                        cb_default.setChecked(true);
                    }
                    // Checks the matching radio button and copies the code into type, so a later
                    // click on that same button clears it through setHcfs.
                    if (detailObjectMap.get("addressType") != null && !detailObjectMap.get("addressType").equals("")) {
                        int i = 0;
                        if (detailObjectMap.get("addressType").equals("HOME")) {
                            i = R.id.home;
                        } else if (detailObjectMap.get("addressType").equals("CORP")) {
                            i = R.id.compant;
                        } else if (detailObjectMap.get("addressType").equals("SCHOOL")) {
                            i = R.id.school;
                        }
                        rg.check(i);
                        type = detailObjectMap.get("addressType") + "";
                    }
                    break;
                case 4:
                    break;
                case 5:
                    break;
            }
        }
    };


    //保存 修改
    public void upAddress(View view) {
        // Checks the fields in this order: name, phone, detail address, then region. The first
        // empty one shows its toast and stops the save.
        if (StringUtil.isEmpty(et_name.getText().toString())) {
            myapp.showToast("请输入姓名");
            return;
        }
        if (StringUtil.isEmpty(et_phone.getText().toString())) {
            myapp.showToast("请输入联系电话");
            return;
        }
        if (StringUtil.isEmpty(et_detail_address.getText().toString())) {
            myapp.showToast("请输入详细地址");
            return;
        }
        if (StringUtil.isEmpty(selectArea)) {
            myapp.showToast("请选择所在地区");
            return;
        }
        upAddressRequest();
    }

    private void upAddressRequest() {
        // Stays shown until myHandler gets code 0 or 1 from the save callback below.
        loadingDialogN.show();
//        addressId    地址ID
//        name    姓名
//        phone    联系电话
//        address    详细地址
//        city    城市
//        isDefault 是否默认

        Map<String, Object> map = new HashMap<>();
        map.put("userId", myapp.readUserInfo().getUserId());
        // Sent only in edit mode. A new address is posted to the same save URL without an
        // addressId.
        if (addressMyBean != null) {
            map.put("addressId", addressMyBean.getAddressId());
        }
        map.put("name", et_name.getText().toString());
        map.put("phone", et_phone.getText().toString());
        map.put("address", et_detail_address.getText().toString());
        map.put("city", selectArea);
        // Put in the map as a Boolean, not as text.
        map.put("isDefault", cb_default.isChecked());
        // Left out when type is null or "", including after setHcfs has toggled it off.
        if (!StringUtil.isEmpty(type)) {
            map.put("addressType", type);
        }

        HttpConnectionManager.getManager().asynRequest("https://api.example/shopUserAddress.do?method=save", map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any result other than success is reported as code 1.
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    myHandler.sendEmptyMessage(0);
                } else {
                    myHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Written on the network callback's thread and read on the main thread in myHandler case 3.
     */
    Map<String, Object> detailObjectMap;

    public void loadDetailData() {
        loadingDialogN.show();
        new DetailAsyncTask().execute(100);
    }

    /**
     * doInBackground only starts an asynchronous post and returns null at once. The real result
     * arrives later in the OkHttp Callback, which reports it through myHandler codes 3, 4 or 5.
     */
    public class DetailAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected String doInBackground(Integer... values) {
            // Clears the map left from an earlier load before the new request starts.
            if (detailObjectMap != null) {
                detailObjectMap.clear();
            }
            Map<String, Object> map = new HashMap<String, Object>();
            if (addressMyBean != null) {
                map.put("addressId", addressMyBean.getAddressId());
            }
            NetworkConnection.getNetworkConnection(AddMyAddressActivity.this).postValues(null, "https://api.example/shopUserAddress.do?method=edit", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    myHandler.sendEmptyMessage(5);
                    msg = "提交失败";
                    publishProgress(true);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The response body is read once, as a whole string.
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getBoolean throws JSONException when "success" is missing or not a
                        // boolean, and the catch below turns that into code 5.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // The map is assigned before code 3 is sent, so handleMessage sees the
                            // new values.
                            detailObjectMap = AddMyAddressActivity.this.parsingData(jsonObject);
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
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
        }
    }


    /**
     * Flattens the response into one map of strings: success and message from the top level, and
     * the address fields from the nested "data" object. A missing "data" object yields "" for
     * every address field.
     */
    private Map<String, Object> parsingData(JSONObject jsonObject) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("success", AddMyAddressActivity.checkString(jsonObject, "success"));
        map.put("message", AddMyAddressActivity.checkString(jsonObject, "message"));
        JSONObject data = checkJsonObject(jsonObject, "data");
        map.put("address", checkString(data, "address"));
        map.put("city", checkString(data, "city"));
        map.put("isDefault", checkString(data, "isDefault"));
        map.put("name", checkString(data, "name"));
        map.put("phone", checkString(data, "phone"));
        map.put("addressType", checkString(data, "addressType"));
        return map;
    }

    private static String checkString(JSONObject jsonObject, String key) throws JSONException {
        // Returns "" when the key is absent. getString turns numbers and booleans into their text
        // form.
        return jsonObject.has(key) ? jsonObject.getString(key) : "";
    }

    private static int checkInt(JSONObject jsonObject, String key) throws JSONException {
        // Returns 0 when the key is absent.
        return jsonObject.has(key) ? jsonObject.getInt(key) : 0;
    }

    private static JSONObject checkJsonObject(JSONObject jsonObject, String key) throws JSONException {
        JSONObject tempJson;
        // Returns an empty JSONObject when the key is missing or its value is not an object, such
        // as an array or JSON null, so the lookups that follow give defaults instead of throwing.
        tempJson = jsonObject.has(key) && (jsonObject.get(key) instanceof JSONObject)
                ? jsonObject.getJSONObject(key) : new JSONObject();
        return tempJson;
    }

    private static JSONArray checkJsonArray(JSONObject jsonObject, String key) throws JSONException {
        // Same rule for arrays: returns an empty JSONArray when the key is missing or holds some
        // other type.
        JSONArray jsonArray = jsonObject.has(key) && jsonObject.get(key) instanceof JSONArray
                ? jsonObject.getJSONArray(key) : new JSONArray();
        return jsonArray;
    }


}
