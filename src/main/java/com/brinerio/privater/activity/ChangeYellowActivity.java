/*
 * Shows two diamond balances read from the server and lets the user submit an exchange amount,
 * with a preview of the entered amount multiplied by 1.4. onResume, pull-to-refresh and a tap on
 * the blue balance each start a GetDataAsyncTask, whose network callback hands its outcome to
 * onProgressUpdate for display. toSubmit checks the amount, then starts a SubmitsAsyncTask that
 * posts it and closes the screen on success. The two tasks share only the activity's views and
 * application object.
 */
package com.brinerio.privater.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeYellowActivity extends AppCompatActivity {
    private EditText et_money;
    private TextView tv_now_blue,tv_blue,tv_now_yellow;
    private SmartRefreshLayout mySmartRefreshLayout;
    private JGApplication myapp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_yellow);
        // Kept so the tasks can read the stored user id and show toasts.
        myapp=(JGApplication)getApplication();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first show after onCreate, so the
        // balances are reloaded each time.
        getData();
    }
    private void getData() {
        new  GetDataAsyncTask().execute(100);
    }
    private void initView() {
        tv_now_blue=(TextView)findViewById(R.id.tv_now_blue);
        tv_blue=(TextView)findViewById(R.id.tv_blue);
        et_money=(EditText)findViewById(R.id.et_money);
        tv_now_yellow=(TextView)findViewById(R.id.tv_now_yellow);
        mySmartRefreshLayout=(SmartRefreshLayout)findViewById(R.id.mySmartRefreshLayout);
        // Only pull-to-refresh is used; refresh ends in GetDataAsyncTask.onProgressUpdate.
        mySmartRefreshLayout.setEnableLoadMore(false);
        mySmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        tv_now_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field clears the preview instead of reaching parseInt.
                if(et_money.getText().toString().length()>0){
                    try {
                        // Integer amounts are multiplied by 1.4, so "10" shows "14.0". Input that
                        // parseInt rejects, such as text too large for an int, blanks the preview
                        // through the catch.
                        float value=(float)(Integer.parseInt(et_money.getText().toString())*1.4);
                        tv_blue.setText(value+"");
                    } catch (NumberFormatException e) {
                        tv_blue.setText("");
                    }
                }else{
                    tv_blue.setText("");
                }
            }
        });
    }

    public void toFinish(View view) {
        finish();
    }

    /**
     * Returns an empty string when the key is absent, so a missing field shows as blank rather
     * than throwing.
     */
    private static String checkString(JSONObject json, String key) throws JSONException {
        return json.has(key) ? json.getString(key) : "";
    }
    public void toSubmit(View view) {
        // An empty amount is refused with a toast before any parsing.
        if(et_money.getText().toString().length()<1){
            myapp.showToast("请输入金额");
            return;
        }
        // Only multiples of 5 are sent: 15 passes, 12 is refused.
        if(Integer.parseInt(et_money.getText().toString())%5!=0){
            myapp.showToast("请输入5的倍数");
            return;
        }
        new  SubmitsAsyncTask().execute(100);
    }
    /**
     * doInBackground only hands the request to NetworkConnection and returns null at once. The
     * real result comes later through the callback, which stores the body or error in the fields
     * and calls publishProgress, so the views are updated in onProgressUpdate.
     */
    public class GetDataAsyncTask extends AsyncTask<Integer, Boolean, String> {
        /**
         * Written by the callback and read in onProgressUpdate; msg holds either the network error
         * text or the server's message.
         */
        String jsonStr;
        String msg;
        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", myapp.readUserInfo().getUserId());
            NetworkConnection.getNetworkConnection(ChangeYellowActivity.this).post(null, "https://api.example/user.do?method=blueDiamond", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException error) {
                    msg = error.getMessage();
                    publishProgress(false);
                }
                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    System.out.println("获取密码json&&&&&&&&&&&&&&&&&&&&&" + jsonStr);
                    publishProgress(true);
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // Stops the refresh spinner in every branch, whether the request succeeded or failed.
            mySmartRefreshLayout.finishRefresh();
            if (values[0]) {
                try
                {
                    JSONObject jobj = new JSONObject(jsonStr);
                    // A "success" of false shows the server's "message" and resets both balances
                    // to "0", the same display used for JSON errors and network failures.
                    if (jobj.getBoolean("success")) {
                        JSONObject object = jobj.getJSONObject("data");
                        String blueDiamond = checkString(object,"blueDiamond");
                        String yellowDiamond = checkString(object,"yellowDiamond");
                        tv_now_blue.setText(blueDiamond);
                        tv_now_yellow.setText(yellowDiamond);
                    }else{
                        msg=jobj.getString("message");
                        myapp.showToast(msg);
                        tv_now_blue.setText("0");
                        tv_now_yellow.setText("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tv_now_blue.setText("0");
                    tv_now_yellow.setText("0");
                }
            } else {
                myapp.showToast(msg);
                tv_now_blue.setText("0");
                tv_now_yellow.setText("0");
            }
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }


    /**
     * 提交兑换
     */
    public class SubmitsAsyncTask extends AsyncTask<Integer, Boolean, String> {
        /**
         * Set in the callback before publishProgress; msg is only assigned on failure, because the
         * success branch shows a fixed toast.
         */
        String jsonStr,msg;
        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", myapp.readUserInfo().getUserId());
            // Sends the field text as typed, which toSubmit has already checked.
            map.put("number", et_money.getText().toString());
            NetworkConnection.getNetworkConnection(ChangeYellowActivity.this).post(null, "https://api.example/blueDiamondByUser.do?method=exchange", map, new Callback(){
                @Override
                public void onFailure(Request request, IOException error) {
                    msg = "网络请求失败";
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    jsonStr = response.body().string();
                    System.out.println("获取密码json&&&&&&&&&&&&&&&&&&&&&" + jsonStr);
                    try {
                        JSONObject jobj = new JSONObject(jsonStr);
                        // The reply is parsed here, and only its success flag reaches
                        // onProgressUpdate; a body that is not valid JSON is reported as a failed
                        // submission.
                        if(!jobj.getBoolean("success")){
                            msg=jobj.getString("message");
                        }
                        publishProgress(jobj.getBoolean("success"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = "提交失败";
                        publishProgress(false);
                    }
                }
            });
            return null;
        }
        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (values[0]) {
                myapp.showToast("提交成功");
                // Closes the screen after a successful exchange. A failure keeps it open so the
                // user can retry.
                finish();
            } else {
                myapp.showToast(msg);
            }
        }
        @Override
        protected void onPostExecute(String s) {
        }
    }
}
