/*
 * Collects free-text feedback and posts it, with the user's id, to the feedback endpoint. submit
 * rejects empty input with a toast; otherwise it shows the loading dialog and starts
 * SubmitAsyncTask. The task's callback sets msg and calls publishProgress, so onProgressUpdate
 * hides the dialog and shows msg. On success the callback also sends message 0, and the handler
 * then closes the screen.
 */
package com.brinerio.privater.shop.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.shop.view.LoadingDialogN;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAdviceActivity extends BaseShopActivity {
    private LoadingDialogN loadingDialogN;
    private EditText et_advice;
    private JGApplication myapp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_advice);
        loadingDialogN = new LoadingDialogN(this,"loading");
        myapp = (JGApplication)getApplication();
        et_advice = (EditText)findViewById(R.id.et_advice);
    }
    public void toFinish(View view){
        finish();
    }

    public void submit(View view){
        if (et_advice.getText().toString().length()<1){
            myapp.showToast("请输入您的意见");
        }else{
            loadingDialogN.show();
            new SubmitAsyncTask().execute(100);
        }
    }
    /**
     * Acts only on message 0; it checks the dialog before dismissing because onProgressUpdate may
     * already have hidden it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                if (loadingDialogN != null){
                    if (loadingDialogN.isShowing())
                        loadingDialogN.dismiss();
                }
                finish();
            }
        }
    };
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Integer... params) {
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> postMap = new HashMap<String, Object>();
            postMap.put("userId", ""+userId);
            postMap.put("content",et_advice.getText().toString());
            NetworkConnection connection = NetworkConnection.getNetworkConnection(MyAdviceActivity.this);
            connection.postValues(null,
                    "https://shop.example/feedback.do?method=save",
                    postMap,
                    new Callback() {

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String result = response.body().string();
                            try {
                                JSONObject jb = new JSONObject(result);
                                boolean isSuccess = jb.getBoolean("success");
                                // A refusal shows the server's message; if that key is missing,
                                // getString throws and the catch shows the failure text instead.
                                if (!isSuccess) {
                                    msg = jb.getString("message");
                                    publishProgress(true);
                                } else {
                                    msg = "提交成功";
                                    publishProgress(true);
                                    handler.sendEmptyMessage(0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg = "提交失败";
                                publishProgress(true);
                            }
                        }

                        @Override
                        public void onFailure(Request request, IOException e) {
                            msg = "提交失败";
                            publishProgress(true);
                        }
                    });

            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            if (loadingDialogN != null && loadingDialogN.isShowing())
                loadingDialogN.dismiss();
            myapp.showToast(msg);
        }
    }
}
