/*
 * Shows a paged list of the user's orders in the RECEIVED state, where each row offers actions
 * such as delete, pay, complete or view shipping. A pull-to-refresh or load-more gesture calls
 * getData, which runs a background task that posts the query. That task's callback parses the JSON
 * into a result map kept in a shared field and then posts a numbered message to myHandler. The
 * handler runs on the thread that built the fragment, stops the refresh animations, clears the
 * in-flight flag and applies the result to the adapter's list. Delete and complete requests follow
 * the same path with other message codes, and reload from the first page when they succeed.
 */
package com.brinerio.privater.shop.activity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.shop.activity.LogisticsActivity;
import com.brinerio.privater.shop.activity.OrderDetailActivity;
import com.brinerio.privater.shop.adapter.OrderAllAdapter;
import com.brinerio.privater.shop.bean.OrderlListBean;
import com.brinerio.privater.shop.bean.ProductsOrderBean;
import com.brinerio.privater.shop.view.DialogRemend;
import com.brinerio.privater.shop.view.LoadingDialogN;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request state lives in fields shared by the row click listener, the background tasks and
 * myHandler, so each request's outcome is seen only through the field it writes and the message
 * code it sends.
 */
public class Fragment_Receiving extends Fragment {
    private View view;
    private ImageView iv_no_data;
    private SmartRefreshLayout srl_smart;
    private RecyclerView myRecyclerView;
    /**
     * Offset sent as the "start" parameter; "0" means the first page and makes the handler clear
     * the list before adding rows, so every full reload resets it to "0" before calling getData.
     */
    private String nowPage = "0";
    /**
     * Same list instance the adapter was given, so it is only changed in place (clear, addAll) and
     * followed by notifyDataSetChanged; assigning a new list here would detach it from the
     * adapter.
     */
    private ArrayList<OrderlListBean> orderlListBeans = new ArrayList<OrderlListBean>();
    private OrderAllAdapter orderAllAdapter;
    /**
     * Latest parsed list response, written by the network callback and read by message 0 in
     * myHandler; it holds the page fields as strings plus the parsed rows under "orderlListBeans".
     */
    Map<String, Object> stringObjectMap;
    /**
     * True while a list request is in flight; getData returns early while it is set, and myHandler
     * clears it on every message whatever the code.
     */
    private Boolean isGetData = false;
    private LoadingDialogN loadingDialogN;
    private DialogRemend dialogRemend;
    /**
     * Waybill id of the row whose action was tapped last; the delete, complete and pay tasks read
     * it when they build their request, so a second tap before confirming replaces the id they
     * send.
     */
    private String shopProductOrderId = "";
    /**
     * Payment summary produced by parsingDataPay when the pay request succeeds.
     */
    Map<String, Object> payMap;
    private JGApplication myapp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating through the container's context requires a non-null container.
        view = View.inflate(container.getContext(), R.layout.fragment_all_layout, null);
        loadingDialogN = new LoadingDialogN(getActivity());
        dialogRemend = new DialogRemend(getActivity());
        myapp = (JGApplication) getActivity().getApplication();
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        srl_smart = (SmartRefreshLayout) view.findViewById(R.id.srl_smart);
        myRecyclerView = (RecyclerView) view.findViewById(R.id.myRecyclerView);//商品展示


        myRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        orderAllAdapter = new OrderAllAdapter(orderlListBeans, getActivity());
        // Receives the row index and the index of the tapped action within that row's action list;
        // the action string's suffix picks the branch, and a string matching none of the four
        // suffixes does nothing.
        orderAllAdapter.setOnItemActionListner(new OrderAllAdapter.OnItemActionListner() {
            @Override
            public void action(int position, int positiontwo) {
                // Stored before branching so the confirmation callbacks and the tasks they start
                // use this row's id.
                shopProductOrderId = orderlListBeans.get(position).getShopProductOrderWaybillId();
                if (orderlListBeans.get(position).getStringArrayList().get(positiontwo).endsWith("DEL")) {//删除
                    dialogRemend.show();
                    dialogRemend.setText("确定要删除该订单吗？", "是", "否");
                    // The dialog is shared, so each show replaces its click handler; only the
                    // confirm button starts the request, and both buttons dismiss it.
                    dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
                        @Override
                        public void onCancelClick() {
                            dialogRemend.dismiss();
                        }

                        @Override
                        public void onSureClick() {
                            dialogRemend.dismiss();
                            deleteOrder();
                        }
                    });

                } else if (orderlListBeans.get(position).getStringArrayList().get(positiontwo).endsWith("PAY")) {//支付
                    // Payment is handed to the detail screen with the waybill id rather than run
                    // from this list.
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("shopProductOrderWaybillId", orderlListBeans.get(position).getShopProductOrderWaybillId());
                    startActivity(intent);
                } else if (orderlListBeans.get(position).getStringArrayList().get(positiontwo).endsWith("COMPLETED")) {//完成
                    dialogRemend.show();
                    dialogRemend.setText("确定完成订单吗？", "是", "否");
                    dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
                        @Override
                        public void onCancelClick() {
                            dialogRemend.dismiss();
                        }

                        @Override
                        public void onSureClick() {
                            dialogRemend.dismiss();
                            completeOrder();
                        }
                    });

                } else if (orderlListBeans.get(position).getStringArrayList().get(positiontwo).endsWith("MAIL")) {//查看物流
                    // The shipping screen receives the waybill id under the key
                    // shopProductOrderId.
                    Intent intent = new Intent(getActivity(), LogisticsActivity.class);
                    intent.putExtra("shopProductOrderId", shopProductOrderId);
                    startActivity(intent);
                }
            }
        });
        myRecyclerView.setAdapter(orderAllAdapter);
        srl_smart.autoRefresh();
        srl_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from offset "0", which also tells the handler to replace rows
                // rather than append them.
                nowPage = "0";
                getData();
            }
        });
        srl_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the offset that the handler computed from the previous response.
                getData();
            }
        });
        return view;
    }

    /**
     * Shows the blocking dialog, which myHandler dismisses when the completion result arrives as
     * code 5, 6 or 7.
     */
    private void completeOrder() {
        loadingDialogN.show();
        new CompleteSubmitAsyncTask().execute(100);
    }

    /**
     * Shows the loading dialog, then starts the pay request; myHandler dismisses it when code 5, 6
     * or 7 arrives.
     */
    private void payOrder() {
        loadingDialogN.show();
        new PaySubmitAsyncTask().execute(100);
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Fetches one page of RECEIVED orders for the current user from offset nowPage. Results do not
     * come back from doInBackground; the callback stores the parsed map and reports through
     * myHandler with code 0 for success, 1 when the server reports failure or the transport fails,
     * or 2 when the body is not the expected JSON.
     */
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected String doInBackground(Integer... integers) {
            // Clears the previous response map held in the field (the local declared below shadows
            // it), so stale entries are dropped before the new request.
            if (stringObjectMap != null) {
                stringObjectMap.clear();
            }
            String userId = myapp.readUserInfo().getUserId();

            Map<String, Object> stringObjectMap = new HashMap<String, Object>();
            stringObjectMap.put("userId", userId);
            stringObjectMap.put("start", nowPage);
            stringObjectMap.put("productOrderState", "RECEIVED");
            // The request parameters are userId, start and the fixed state filter.
            NetworkConnection.getNetworkConnection(getActivity()).postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=myList", stringObjectMap, new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A transport failure reaches the handler as code 1, the same as a server-side
                    // failure, so both only refresh the adapter without changing rows.
                    myHandler.sendEmptyMessage(1);
                    msg = "提交失败";
                    publishProgress(true);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read once as a string; a read failure surfaces as IOException
                    // from this callback.
                    String result = response.body().string();


                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getBoolean throws JSONException when "success" is missing or not a
                        // boolean, which lands in the catch and sends code 2.
                        if (jsonObject.getBoolean("success")) {
                            Fragment_Receiving.this.stringObjectMap = parsingData(jsonObject);
                            myHandler.sendEmptyMessage(0);
                        } else {
                            // The body is parsed even when success is false, so a failure body
                            // without a "data" array throws here and is reported as code 2 rather
                            // than 1.
                            Fragment_Receiving.this.stringObjectMap = parsingData(jsonObject);
                            myHandler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                        myHandler.sendEmptyMessage(2);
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
     * Entry point for every list load; the flag stops a second request from starting while one is
     * pending, e.g. onResume firing during a pull-to-refresh.
     */
    public void getData() {
        if (isGetData) {
            return;
        }
        isGetData = true;
        new SubmitAsyncTask().execute(100);
    }

    /**
     * Converts the list response into a map of string page fields plus a list of order rows.
     * "data", each row's "products" and "action" arrays and each product's "listImg" object are
     * required; a missing one throws JSONException, which the caller turns into code 2. Each
     * action entry must be a string, and actions keep server order so the adapter's action index
     * maps back to them.
     */
    private Map<String, Object> parsingData(JSONObject jsonObject) throws JSONException {
        Map<String, Object> stringObjectMap = new HashMap<String, Object>();
        stringObjectMap.put("success", checkString(jsonObject, "success"));
        stringObjectMap.put("message", checkString(jsonObject, "message"));
        stringObjectMap.put("totalProperty", checkString(jsonObject, "totalProperty"));
        stringObjectMap.put("totalPageCount", checkString(jsonObject, "totalPageCount"));
        stringObjectMap.put("currentPageNo", checkString(jsonObject, "currentPageNo"));
        stringObjectMap.put("pageSize", checkString(jsonObject, "pageSize"));
        stringObjectMap.put("isEndPage", checkString(jsonObject, "isEndPage"));

        JSONArray jsonArray = jsonObject.getJSONArray("data");
        ArrayList<OrderlListBean> orderlListBeans = new ArrayList<OrderlListBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject indexObject = (JSONObject) jsonArray.get(i);
            OrderlListBean orderlListBean = new OrderlListBean();
            orderlListBean.setRmb(checkString(indexObject, "rmb"));
            orderlListBean.setSendChannelText(checkString(indexObject, "sendChannelText"));
            orderlListBean.setYellowDiamond(checkString(indexObject, "yellowDiamond"));
            orderlListBean.setShopProductOrderWaybillId(checkString(indexObject, "shopProductOrderWaybillId"));

            orderlListBean.setCreateTime(checkString(indexObject, "createTime"));
            orderlListBean.setProductOrderStateText(checkString(indexObject, "productOrderStateText"));
            orderlListBean.setTotal(checkString(indexObject, "total"));
            JSONArray productsJsonArray = indexObject.getJSONArray("products");
            ArrayList<ProductsOrderBean> productsOrderBeans = new ArrayList<ProductsOrderBean>();
            for (int j = 0; j < productsJsonArray.length(); j++) {
                JSONObject indexProductsObject = (JSONObject) productsJsonArray.get(j);
                ProductsOrderBean productsOrderBean = new ProductsOrderBean();
                JSONObject jsonListImg = indexProductsObject.getJSONObject("listImg");
                // The image URL has one fixed host string replaced by another before it is stored.
                productsOrderBean.setSrc(jsonListImg.get("src").toString().replace("localhost:8888", "192.168.1.50:8080"));
                productsOrderBean.setWidth(jsonListImg.get("width").toString());
                productsOrderBean.setHeight(jsonListImg.getString("height"));
                productsOrderBean.setTitle(checkString(indexProductsObject, "title"));
                productsOrderBean.setProductSpecs(checkString(indexProductsObject, "productSpecs"));
                productsOrderBean.setNum(checkString(indexProductsObject, "num"));
                productsOrderBean.setYellowDiamond(checkString(indexProductsObject, "yellowDiamond"));
                productsOrderBean.setRmb(checkString(indexProductsObject, "rmb"));
                productsOrderBeans.add(productsOrderBean);
            }
            ArrayList<String> stringArrayList = new ArrayList<String>();
            JSONArray actionJsonArray = indexObject.getJSONArray("action");
            for (int k = 0; k < actionJsonArray.length(); k++) {
                String string = (String) actionJsonArray.get(k);
                stringArrayList.add(string);
            }
            orderlListBean.setProductsOrderBeans(productsOrderBeans);
            orderlListBean.setStringArrayList(stringArrayList);
            orderlListBeans.add(orderlListBean);
        }
        stringObjectMap.put("orderlListBeans", orderlListBeans);
        return stringObjectMap;
    }

    /**
     * Missing keys yield an empty string instead of an exception. With Android's org.json,
     * getString also renders non-string values as text, so a boolean true becomes "true", which is
     * what the handler compares against.
     */
    private static String checkString(JSONObject jsonObj, String key)
            throws JSONException {
        if (jsonObj.has(key))
            return jsonObj.getString(key);
        return "";
    }

    /**
     * Returns 0 when the key is absent; a present value that cannot be read as a number still
     * throws.
     */
    private static int checkInt(JSONObject jsonObj, String key)
            throws JSONException {
        if (jsonObj.has(key))
            return jsonObj.getInt(key);
        return 0;
    }


    /**
     * Returns an empty object when the key is absent or holds something other than an object, so
     * callers can read from the result without a null check.
     */
    private static JSONObject checkJsonObject(JSONObject jsonObj, String key)
            throws JSONException {
        if (jsonObj.has(key) && jsonObj.get(key) instanceof JSONObject)
            return jsonObj.getJSONObject(key);
        return new JSONObject();
    }

    /**
     * Same rule for arrays: an absent or non-array value yields an empty array.
     */
    private static JSONArray checkJsonArray(JSONObject jsonObj, String key)
            throws JSONException {
        if (jsonObj.has(key) && jsonObj.get(key) instanceof JSONArray)
            return jsonObj.getJSONArray(key);
        return new JSONArray();
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the fragment, where the views and the adapter list are touched. Codes 0 to 2 come
     * from the list task, 3 to 5 from the delete task, and 5 to 7 from the complete and pay tasks.
     */
    private Handler myHandler = new Handler() {

        public void handleMessage(Message msg) {
            // These resets run for every code, so a delete or complete result also ends the
            // refresh animations and clears the in-flight flag, which lets the reload in cases 3
            // and 6 start.
            srl_smart.finishLoadMore();
            srl_smart.finishRefresh();
            isGetData = false;
            if (loadingDialogN.isShowing()) {
                loadingDialogN.dismiss();
            }

            switch (msg.what) {
                case 0:
                    String success = (String) stringObjectMap.get("success");
                    String message = (String) stringObjectMap.get("message");
                    String totalProperty = (String) stringObjectMap.get("totalProperty");
                    String totalPageCount = (String) stringObjectMap.get("totalPageCount");
                    String currentPageNo = (String) stringObjectMap.get("currentPageNo");
                    String pageSize = (String) stringObjectMap.get("pageSize");
                    String isEndPage = (String) stringObjectMap.get("isEndPage");

                    // "success" was stored as text by checkString, so the comparison is against
                    // the string "true".
                    if (success != null && success.equals("true")) {
                        if (nowPage.equals("0")) {
                            orderlListBeans.clear();
                        }

                        // Page fields arrive as strings; a missing field was stored as "" and
                        // parseInt throws NumberFormatException on it.
                        int page = Integer.parseInt(currentPageNo);
                        int totalPage = Integer.parseInt(totalPageCount);
                        int pagesize = Integer.parseInt(pageSize);
                        ArrayList<OrderlListBean> orderlListBeanArray = (ArrayList<OrderlListBean>) stringObjectMap.get("orderlListBeans");
                        // The empty-data image follows the size of the page just received, not the
                        // size of the whole list.
                        if (orderlListBeanArray.size() < 1) {
                            iv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            iv_no_data.setVisibility(View.GONE);
                        }
                        orderlListBeans.addAll(orderlListBeanArray);
                        orderAllAdapter.notifyDataSetChanged();

                        // Zero pages disables load-more and returns early, skipping the final
                        // notify below; the notify above has already run.
                        if (totalPage == 0) {
                            srl_smart.setEnableLoadMore(false);
                            return;
                        } else {
                            if (totalPage == page) {//结束了
                                srl_smart.setEnableLoadMore(false);
                            } else {//还有。计算下一页
                                // Next offset from page number and size: with currentPageNo 1 and
                                // pageSize 10, nowPage becomes "11", which the next load-more
                                // sends as start. When currentPageNo equals totalPageCount,
                                // load-more is disabled and nowPage is left unchanged.
                                int nextpage = page * pagesize + 1;
                                nowPage = nextpage + "";
                                srl_smart.setEnableLoadMore(true);
                            }
                        }
                    }

                    orderAllAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                case 3://删除
                    // Deletion restarts from the first page so the removed row disappears; getData
                    // can start because isGetData was cleared at the top.
                    nowPage = "0";
                    getData();
                    myapp.showToast("删除成功");
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    myapp.showToast("提交失败");
                    break;
                case 5:
                    myapp.showToast("提交失败");
                    break;
                case 6:
                    // Reload from offset "0"; reached when completion succeeds and also from the
                    // pay task's false-success branch.
                    nowPage = "0";
                    getData();
                    break;
                case 7:
                    myapp.showToast("提交失败");
                    break;
            }
        }
    };

    /**
     * Called from the delete confirmation; the loading dialog stays up until myHandler receives
     * code 3, 4 or 5.
     */
    public void deleteOrder() {
        loadingDialogN.show();
        new DeleteSubmitAsyncTask().execute(100);
    }

    /**
     * Posts userId and the stored waybill id to the delete endpoint; success sends 3, a false
     * success flag or an unparseable body sends 4, and a transport failure sends 5.
     */
    public class DeleteSubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected String doInBackground(Integer... integers) {
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> stringObjectMap = new HashMap<String, Object>();
            stringObjectMap.put("userId", userId);//userId
            stringObjectMap.put("shopProductOrderWaybillId", shopProductOrderId);//shopProductOrderWaybillId
            NetworkConnection.getNetworkConnection(getActivity()).postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=delete", stringObjectMap, new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    myHandler.sendEmptyMessage(5);
                    msg = "提交失败";
                    publishProgress(true);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            myHandler.sendEmptyMessage(3);
                        } else {
                            myHandler.sendEmptyMessage(4);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(4);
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
     * Builds the payment summary map from the response's "data" object and its nested "listImg";
     * both objects must exist or JSONException is thrown, while missing scalar fields become empty
     * strings.
     */
    private Map<String, Object> parsingDataPay(JSONObject jsonObject) throws JSONException {
        Map<String, Object> stringObjectMap = new HashMap<String, Object>();
        stringObjectMap.put("success", checkString(jsonObject, "success"));
        stringObjectMap.put("message", checkString(jsonObject, "message"));

        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
        stringObjectMap.put("title", checkString(jsonObjectData, "title"));
        stringObjectMap.put("totleProductNum", checkString(jsonObjectData, "totleProductNum"));
        stringObjectMap.put("productSpecsText", checkString(jsonObjectData, "productSpecsText"));
        stringObjectMap.put("sumYellowDiamond", checkString(jsonObjectData, "sumYellowDiamond"));
        stringObjectMap.put("sumRmb", checkString(jsonObjectData, "sumRmb"));
        stringObjectMap.put("userYellowDiamond", checkString(jsonObjectData, "userYellowDiamond"));
        stringObjectMap.put("productOrderId", checkString(jsonObjectData, "productOrderId"));

        JSONObject jsonObjectListImg = jsonObjectData.getJSONObject("listImg");
        stringObjectMap.put("src", checkString(jsonObjectListImg, "src"));
        stringObjectMap.put("width", checkString(jsonObjectListImg, "width"));
        stringObjectMap.put("height", checkString(jsonObjectListImg, "height"));
        return stringObjectMap;
    }

    /**
     * Same request shape as the delete task but for completion: success sends 6 so the list
     * reloads, a false success flag sends 5, and a transport failure or unparseable body sends 7.
     */
    public class CompleteSubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected String doInBackground(Integer... integers) {
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> stringObjectMap = new HashMap<String, Object>();
            stringObjectMap.put("userId", userId);//userId
            stringObjectMap.put("shopProductOrderWaybillId", shopProductOrderId);//shopProductOrderWaybillId
            NetworkConnection.getNetworkConnection(getActivity()).postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=completed", stringObjectMap, new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    myHandler.sendEmptyMessage(7);
                    msg = "提交失败";
                    publishProgress(true);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            myHandler.sendEmptyMessage(6);
                        } else {
                            myHandler.sendEmptyMessage(5);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(7);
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
     * Posts userId and the stored waybill id to the order-pay endpoint; on success the parsed
     * summary goes into payMap before code 5 is sent, a false flag sends 6, and a transport
     * failure or unparseable body sends 7.
     */
    public class PaySubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected String doInBackground(Integer... integers) {
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> stringObjectMap = new HashMap<String, Object>();
            stringObjectMap.put("userId", userId);
            stringObjectMap.put("shopProductOrderWaybillId", shopProductOrderId);
            NetworkConnection.getNetworkConnection(getActivity()).postValues(null, "https://shop.example/shopProductOrder.do?method=orderPay", stringObjectMap, new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    myHandler.sendEmptyMessage(7);
                    msg = "提交失败";
                    publishProgress(true);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            payMap = parsingDataPay(jsonObject);
                            myHandler.sendEmptyMessage(5);
                        } else {
                            myHandler.sendEmptyMessage(6);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(7);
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
     * Every return to the fragment reloads from the first page; if a load is already running,
     * getData ignores the call.
     */
    @Override
    public void onResume() {
        super.onResume();
        nowPage = "0";
        getData();
    }
}
