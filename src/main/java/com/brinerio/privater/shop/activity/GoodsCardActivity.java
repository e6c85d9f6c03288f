/*
 * Redeems a code typed into et_code. upSubmit rejects empty input. Otherwise it shows the loading
 * dialog and starts SubmitAsyncTask, which posts the code and user id through NetworkConnection.
 * The network callback reduces the reply to a message code sent to myHandler. myHandler dismisses
 * the dialog, shows a toast, and closes the screen only on success.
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
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCardActivity extends BaseShopActivity {

    private JGApplication myapp;
    private EditText et_code;
    private LoadingDialogN loadingDialogN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_card);
        myapp = (JGApplication) getApplication();
        loadingDialogN = new LoadingDialogN(this);

        initView();
    }

    public void initView(){
        et_code = (EditText) findViewById(R.id.et_code);

    }

    public void upSubmit(View view){
        // An empty code shows a toast and sends no request, so the loading dialog is never shown.
        if(et_code.getText().toString().length()<1){
            myapp.showToast("请输入兑换码");
            return;
        }
        upData();
    }


    public void upData(){
        upAddressRequest();
    }


    /**
     *提交兑换码
     */
    private void upAddressRequest() {
        loadingDialogN.show();
        new SubmitAsyncTask().execute(100);
    }


    /**
     * doInBackground returns null, so the outcome reaches the screen only through the myHandler
     * messages sent from the callback.
     */
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        ArrayList<String> productId = new ArrayList<>();
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... integers) {

            Map<String, Object> formData = new HashMap<String, Object>();
            formData.put("number",et_code.getText().toString());
            formData.put("userId", myapp.readUserInfo().getUserId());

            NetworkConnection.getNetworkConnection(GoodsCardActivity.this).postValues(null, "https://api.example/card.do?method=exchange", formData,
                    new com.squareup.okhttp.Callback() {

                        private String bodystr;
                        @Override
                        public void onResponse(Response res) throws IOException {
                            try {
                                bodystr = res.body().string();
                                JSONObject result = new JSONObject(bodystr);
                                // getBoolean throws JSONException when "success" is missing or not
                                // a boolean, which leads to code 2.
                                boolean flag = result.getBoolean("success");

                                // Message codes: 0 means the server accepted the code, 1 means it
                                // refused or the body could not be read, and 2 means the reply was
                                // not the expected JSON.
                                if (flag) {

                                    myHandler.sendEmptyMessage(0);
                                } else {

                                    myHandler.sendEmptyMessage(1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                                myHandler.sendEmptyMessage(2);
                            } catch (IOException e) {
                                e.printStackTrace();

                                myHandler.sendEmptyMessage(1);
                            }
                        }

                        @Override
                        public void onFailure(Request arg0, IOException arg1) {

                            // Network failure also maps to code 1, so the user sees the same
                            // failure toast as for a refused code.
                            myHandler.sendEmptyMessage(1);
                            msg = "提交失败";
                            publishProgress(true);
                        }
                    });
            return null;
        }
        @SuppressWarnings("deprecation")
        @Override
        protected void onProgressUpdate(Boolean... values) {

        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there even though
     * messages come from the network callback. That makes the dialog and toast calls allowed.
     */
    private Handler myHandler = new Handler(){
        public void handleMessage(Message msg) {
            // Runs before the switch, so the dialog is dismissed for every code, including unknown
            // ones.
            loadingDialogN.dismiss();
            switch (msg.what) {
                case 0:

                    myapp.showToast("兑换成功！");
                    finish();

                    break;

                case 1:

                    myapp.showToast("兑换失败！");

                    break;
                case 2:

                    myapp.showToast("兑换失败！");
                    break;

                default:
                    break;
            }
        };
    };


    public void toFinish(View view){
        finish();
    }
}
