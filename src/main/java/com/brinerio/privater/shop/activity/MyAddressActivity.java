/*
 * Shows the signed-in user's saved addresses in a list, opens one for editing, and, when started
 * with the needResult extra set, hands a tapped address back to the caller and closes. Loading and
 * deleting each run an AsyncTask that posts form values through NetworkConnection. The response
 * callback parses the JSON with parsingData, which swaps the parsed rows into the adapter's list
 * on the main thread, and then signals myHandler. myHandler refreshes the list, hides the loading
 * dialog and clears isLoad; after a successful delete it starts a fresh load.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.shop.adapter.AddressMyAdapter;
import com.brinerio.privater.shop.bean.AddressMyBean;
import com.brinerio.privater.shop.view.DialogRemend;
import com.brinerio.privater.shop.view.LoadingDialogN;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends BaseShopActivity {
    private RecyclerView addressRecyclerView;
    private AddressMyAdapter addressMyAdapter;
    /**
     * Read once from the launching intent, and false when the extra is absent; tapping a row
     * returns it to the caller only when this is true.
     */
    private boolean needResult;
    private JGApplication myapp;
    /**
     * Id of the most recently tapped row, set before either click action runs; DeleteAsyncTask
     * sends this value, so a delete before any tap posts an empty id.
     */
    private String addressId = "";
    private LoadingDialogN loadingDialogN;
    private DialogRemend dialogRemend;
    /**
     * Keeps onResume from starting a second load while one is pending; loadData sets it and only
     * myHandler clears it, so a load that never signals blocks later loads from onResume.
     */
    private Boolean isLoad = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        needResult = getIntent().getBooleanExtra("needResult",false);
        myapp = (JGApplication)getApplication();
        loadingDialogN = new LoadingDialogN(this);
        dialogRemend = new DialogRemend(this);
        initView();
    }
    /**
     * Backing list handed to the adapter by reference; it is emptied and refilled in place and
     * never reassigned, so the adapter keeps reading the same instance.
     */
    private ArrayList<AddressMyBean> addressMyBeanArrayList = new ArrayList<>();
    public void initView(){
        addressRecyclerView = (RecyclerView)findViewById(R.id.addressRecyclerView);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressMyAdapter = new AddressMyAdapter(addressMyBeanArrayList);
        addressRecyclerView.setAdapter(addressMyAdapter);
        // A tap on a row's edit icon opens the edit screen with that row's bean; a tap on the row
        // itself acts only in result mode.
        addressMyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                addressId = addressMyBeanArrayList.get(position).getAddressId();
                switch (view.getId()) {
                    case R.id.iv_edit:
                        Intent intent = new Intent(MyAddressActivity.this, AddMyAddressActivity.class);
                        intent.putExtra("AddressMyBean", (Serializable)addressMyBeanArrayList.get(position));
                        startActivity(intent);
                        break;
                    case R.id.ll_item:
                        // In result mode, result code 1 and the row's fields as separate extras go
                        // back to the caller before the screen closes; otherwise the tap does
                        // nothing.
                        if (needResult){
                            Intent intent1 = new Intent();
                            intent1.putExtra("address", (Serializable) addressMyBeanArrayList.get(position));
                            intent1.putExtra("addressId", addressMyBeanArrayList.get(position).getAddressId());
                            intent1.putExtra("address", addressMyBeanArrayList.get(position).getAddress());
                            intent1.putExtra("city", addressMyBeanArrayList.get(position).getCity());
                            intent1.putExtra("name", addressMyBeanArrayList.get(position).getName());
                            intent1.putExtra("phone", addressMyBeanArrayList.get(position).getPhone());
                            setResult(1,intent1);
                            finish();
                        }
                        break;
                }
            }
        });
    }

    public void toAddAddress(View view){
        startActivity(new Intent(this,AddMyAddressActivity.class));
    }

    /**
     * Sets isLoad before the task starts, so an onResume in the meantime does not queue a second
     * request; doInBackground never reads the argument 100.
     */
    public void loadData(){
        isLoad = true;
        new SubmitAsyncTask().execute(100);
    }
    /**
     * Last parsed response from parsingData (success, message, totalProperty and the bean list);
     * it is cleared when either task starts and replaced on each parsed response.
     */
    Map<String, Object> stringObjectMap;


    /**
     * Copies the top-level fields as strings and turns each element of data into an AddressMyBean,
     * reading missing keys as empty strings. A missing or non-array data gives zero rows, so the
     * shown list is emptied; if data holds two objects, the adapter list ends with exactly those
     * two beans. Delete responses also pass through here, so they replace the list with their own
     * data until the reload refills it.
     */
    private Map<String, Object> parsingData(JSONObject jsonObject) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        String success = checkString(jsonObject, "success");
        map.put("success", success);
        String message = checkString(jsonObject, "message");
        map.put("message", message);
        String totalProperty = checkString(jsonObject, "totalProperty");
        map.put("totalProperty", totalProperty);
        JSONArray dataList = checkJsonArray(jsonObject, "data");
        ArrayList<AddressMyBean> productList = new ArrayList<>();
        for (int i=0;i<dataList.length();i++){

            JSONObject data = (JSONObject)dataList.get(i);
            AddressMyBean addressMyBean = new AddressMyBean();
            addressMyBean.setAddress(checkString(data,"address"));
            addressMyBean.setName(checkString(data,"name"));
            addressMyBean.setPhone(checkString(data,"phone"));
            addressMyBean.setAddressId(checkString(data,"addressId"));
            addressMyBean.setIsDefault(checkString(data,"isDefault"));
            addressMyBean.setAddressType(checkString(data,"addressType"));
            addressMyBean.setCity(checkString(data,"city"));
            productList.add(addressMyBean);
        }
        // The adapter's list is changed on the main thread, where the list view reads it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addressMyBeanArrayList.clear();
                addressMyBeanArrayList.addAll(productList);
            }
        });

        map.put("addressMyBeans", productList);
        return map;
    }

    /**
     * Returns an empty string instead of throwing when the key is absent, so records with missing
     * fields still produce beans.
     */
    private static String checkString(JSONObject jsonObject, String name) throws JSONException {
        if (jsonObject.has(name)) {
            return jsonObject.getString(name);
        } else {
            return "";
        }
    }
    private static int checkInt(JSONObject jsonObject, String name) throws JSONException {
        if (jsonObject.has(name)) {
            return jsonObject.getInt(name);
        } else {
            return 0;
        }
    }
    private static JSONObject checkJsonObject(JSONObject jsonObject, String name)
            throws JSONException {
        if (jsonObject.has(name)&&(jsonObject.get(name) instanceof JSONObject)) {
            return jsonObject.getJSONObject(name);
        } else {
            return new JSONObject();
        }
    }
    /**
     * Returns a new empty array when the key is missing or holds another type, so parsingData
     * loops zero times instead of failing.
     */
    private static JSONArray checkJsonArray(JSONObject jsonObject, String name)
            throws JSONException {
        if (jsonObject.has(name)&&(jsonObject.get(name) instanceof JSONArray)) {
            return jsonObject.getJSONArray(name);
        } else {
            return new JSONArray();
        }
    }
    public void toFinish(View view){
        finish();
    }
    /**
     * myHandler dismisses the loading dialog shown here whatever the outcome; the address deleted
     * is the one stored by the last row tap.
     */
    public void deleteAddress(){
        loadingDialogN.show();
        new DeleteAsyncTask().execute(100);
    }

    /**
     * Handles the outcome codes of both tasks: 0 to 2 come from a load and 3 to 5 from a delete.
     * parsingData queues its list update on the main thread before the message is sent, so
     * notifyDataSetChanged here already sees the new rows. Every code clears isLoad, so onResume
     * may load again.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            addressMyAdapter.notifyDataSetChanged();
            loadingDialogN.dismiss();
            isLoad = false;
            // a successful delete reloads the list
            if (message.what == 3) {
                loadData();
            }
        };
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time this screen comes back to the front, so the list reflects changes made
        // on screens opened from here, unless a load is still outstanding.
        if (!isLoad){
            loadData();
        }
    }

    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        ArrayList<String> productId = new ArrayList<>();
        String msg = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Integer... params) {
            if (stringObjectMap != null)
                stringObjectMap.clear();
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> postMap = new HashMap<String, Object>();
            postMap.put("userId", userId);
            NetworkConnection connection = NetworkConnection.getNetworkConnection(MyAddressActivity.this);
            connection.postValues(null,
                    "https://shop.example/shopUserAddress.do?method=list",
                    postMap,
                    new Callback() {

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String result = response.body().string();
                            try {
                                JSONObject jb = new JSONObject(result);
                                boolean isSuccess = jb.getBoolean("success");
                                if (isSuccess) {
                                    stringObjectMap = parsingData(jb);
                                    myHandler.sendEmptyMessage(0);
                                } else {
                                    stringObjectMap = parsingData(jb);
                                    myHandler.sendEmptyMessage(1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                myHandler.sendEmptyMessage(2);
                            }
                        }

                        @Override
                        public void onFailure(Request request, IOException e) {
                            myHandler.sendEmptyMessage(1);
                            msg = "提交失败";
                            publishProgress(true);
                        }
                    });

            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {

        }
    }



    public class DeleteAsyncTask extends AsyncTask<Integer, Boolean, String> {
        ArrayList<String> productId = new ArrayList<>();
        String msg = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Integer... params) {
            if (stringObjectMap != null)
                stringObjectMap.clear();
            Map<String, Object> postMap = new HashMap<String, Object>();
            postMap.put("addressId", addressId);
            NetworkConnection connection = NetworkConnection.getNetworkConnection(MyAddressActivity.this);
            connection.postValues(null,
                    "https://shop.example/shopUserAddress.do?method=del",
                    postMap,
                    new Callback() {

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String result = response.body().string();
                            try {
                                JSONObject jb = new JSONObject(result);
                                boolean isSuccess = jb.getBoolean("success");
                                if (isSuccess) {
                                    stringObjectMap = parsingData(jb);
                                    myHandler.sendEmptyMessage(3);
                                } else {
                                    stringObjectMap = parsingData(jb);
                                    myHandler.sendEmptyMessage(4);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                myHandler.sendEmptyMessage(5);
                            }
                        }

                        @Override
                        public void onFailure(Request request, IOException e) {
                            myHandler.sendEmptyMessage(5);
                            msg = "提交失败";
                            publishProgress(true);
                        }
                    });

            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {

        }
    }
}
