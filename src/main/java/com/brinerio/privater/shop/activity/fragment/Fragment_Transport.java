/*
 * Shows a pull-to-refresh list of the signed-in user's orders in the SHIPPED state and lets the
 * user delete, complete, inspect or track each one. Each request runs in an AsyncTask that posts
 * form values to the order server. Its OkHttp callback parses the JSON into a shared field and
 * sends a message code to myHandler, which updates the adapter, the empty-state image and the
 * refresh layout. Tapping a row action stores that order's waybill id in shopProductOrderId, and
 * the delete, complete and pay tasks read it when they run. The isGetData flag lets getData start
 * a list load only while no load is marked in flight, and every Handler message clears it.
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
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Transport extends Fragment {

    private View view;
    private ImageView iv_no_data;
    private JGApplication myapp;
    private LoadingDialogN loadingDialogN;
    private SmartRefreshLayout srl_smart;
    private RecyclerView myRecyclerView;
    /**
     * Start offset sent as the "start" parameter. "0" means the first page, and it also makes the
     * Handler clear the list before appending. After a page loads it becomes currentPageNo *
     * pageSize + 1.
     */
    private String nowPage = "0";
    /**
     * Orders shown by the adapter. The Handler clears it only on a first-page load, appends each
     * received page, then notifies the adapter.
     */
    private ArrayList<OrderlListBean> orderlListBeans = new ArrayList<>();
    private OrderAllAdapter orderAllAdapter;
    private DialogRemend dialogRemend;
    /**
     * True while a list load is marked in flight. getData returns early while it is set, myHandler
     * clears it on every message, and onCreateAnimation also toggles it.
     */
    private Boolean isGetData = false;
    /**
     * Waybill id of the row whose action was last tapped. The delete, complete and pay tasks read
     * it when they execute, so it must be set before they start.
     */
    private String shopProductOrderId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //默认段，固定写法
        view = View.inflate(container.getContext(), R.layout.fragment_all_layout, null);
        //初始化
        loadingDialogN = new LoadingDialogN(getActivity());
        dialogRemend = new DialogRemend(getActivity());
        myapp = (JGApplication) getActivity().getApplication();
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        srl_smart = (SmartRefreshLayout) view.findViewById(R.id.srl_smart);
        myRecyclerView = (RecyclerView) view.findViewById(R.id.myRecyclerView);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        orderAllAdapter = new OrderAllAdapter(orderlListBeans, getActivity());
        // position indexes the order in orderlListBeans and itemPosition indexes one of that
        // order's action strings. The branch is chosen by the string's suffix, tested in the order
        // DEL, PAY, COMPLETED, MAIL; a string with any other suffix does nothing.
        orderAllAdapter.setOnItemActionListner(new OrderAllAdapter.OnItemActionListner() {
            @Override
            public void action(int position, int itemPosition) {
                // Stored before branching, so the confirm dialogs' later deleteOrder or
                // completeOrder calls and the MAIL branch all use this row's id.
                shopProductOrderId = orderlListBeans.get(position).getShopProductOrderWaybillId();
                if (orderlListBeans.get(position).getStringArrayList().get(itemPosition).endsWith("DEL")) {
                    dialogRemend.show();
                    dialogRemend.setText("确定要删除该订单吗？", "是", "否");
                    // The click interface is set again on every tap, so the dialog's confirm
                    // button runs the action chosen most recently.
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
                } else if (orderlListBeans.get(position).getStringArrayList().get(itemPosition).endsWith("PAY")) {
                    // The PAY action does not pay here; it opens the order detail screen with this
                    // row's waybill id.
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("shopProductOrderWaybillId", orderlListBeans.get(position).getShopProductOrderWaybillId());
                    startActivity(intent);
                } else if (orderlListBeans.get(position).getStringArrayList().get(itemPosition).endsWith("COMPLETED")) {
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
                } else if (orderlListBeans.get(position).getStringArrayList().get(itemPosition).endsWith("MAIL")) {
                    // Opens the logistics screen for the stored id, which was set from this same
                    // row just above.
                    Intent intent = new Intent(getActivity(), LogisticsActivity.class);
                    intent.putExtra("shopProductOrderWaybillId", shopProductOrderId);
                    startActivity(intent);
                }
            }
        });
        myRecyclerView.setAdapter(orderAllAdapter);

        // A pull-to-refresh resets the offset to "0", so the Handler replaces the list instead of
        // appending to it.
        srl_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                nowPage = "0";
                getData();
            }
        });

        // First load when the view is created. onResume also requests a load, but getData ignores
        // it while this one is still marked in flight.
        getData();
        return view;
    }

    /*
     * 完成订单
     * */
    private void completeOrder() {
        // The loading dialog stays up until myHandler receives any message from the task. The 100
        // passed to execute is not read by doInBackground.
        loadingDialogN.show();
        new CompleteSubmitAsyncTask().execute(100);
    }

    /**
     * 支付订单
     */
    private void payOrder() {
        // Starts the pay request for shopProductOrderId. On success its callback stores the parsed
        // response in payMap.
        loadingDialogN.show();
        new PaySubmitAsyncTask().execute(100);
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // On an enter transition with no load marked in flight, marks one and triggers the refresh
        // layout's auto refresh. Any other transition, including exits, clears the flag.
        if (enter && isGetData == false) {
            isGetData = true;
            srl_smart.autoRefresh();
        } else {
            isGetData = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void getData() {
        // Guards against overlapping list requests. The flag stays set until myHandler handles the
        // result of the request.
        if (isGetData) {
            return;
        }
        isGetData = true;
        new SubmitAsyncTask().execute(100);
    }


    /**
     * Result of parsingData for the last list response. It is written on the network callback's
     * thread and read by myHandler; SubmitAsyncTask clears it before each request.
     */
    Map<String, Object> stringObjectMap;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there and can touch views. The message codes are 0 for a good list page,
     * 1 and 2 for list failures, 3 and 4 for delete success and failure, 6 to reload after a
     * completion, and 7 for a failed operation.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg2) {
            // Every message first stops the refresh and load-more animations, clears isGetData and
            // hides the loading dialog. As a result, any outcome, including an error, allows the
            // next load.
            srl_smart.finishLoadMore();
            srl_smart.finishRefresh();
            isGetData = false;
            if (loadingDialogN.isShowing()) {
                loadingDialogN.dismiss();
            }
            switch (msg2.what) {
                case 0: {
                    String sucess = (String) stringObjectMap.get("success");
                    String msg = (String) stringObjectMap.get("message");
                    String totalProperty = (String) stringObjectMap.get("totalProperty");
                    String totalPageCount = (String) stringObjectMap.get("totalPageCount");
                    String currentPageNo = (String) stringObjectMap.get("currentPageNo");
                    String pageSize = (String) stringObjectMap.get("pageSize");
                    String isEndPage = (String) stringObjectMap.get("isEndPage");


                    // The values come through checkString, so success is compared as the text
                    // "true". The list is replaced only when the offset is still "0"; later pages
                    // are appended.
                    if (sucess != null && sucess.equals("true")) {
                        if (nowPage.equals("0")) {
                            orderlListBeans.clear();
                        }
                        int currentPageNoInt = Integer.parseInt(currentPageNo);
                        int totalPageCountInt = Integer.parseInt(totalPageCount);
                        int pageSizeInt = Integer.parseInt(pageSize);
                        ArrayList<OrderlListBean> orderlListBeansTemp = (ArrayList<OrderlListBean>) stringObjectMap.get("orderlListBeans");
                        //显示无数据
                        if (orderlListBeansTemp.size() < 1) {
                            iv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            iv_no_data.setVisibility(View.GONE);
                        }
                        orderlListBeans.addAll(orderlListBeansTemp);
                        orderAllAdapter.notifyDataSetChanged();
                        // A total of 0 pages disables load-more and returns, skipping the second
                        // notify below. When the current page equals the total, load-more is
                        // turned off. Otherwise the offset advances for the next page.
                        if (totalPageCountInt == 0) {
                            srl_smart.setEnableLoadMore(false);
                            return;
                        } else if (totalPageCountInt == currentPageNoInt) {
                            srl_smart.setEnableLoadMore(false);
                        } else {
                            // For example, currentPageNo 2 with pageSize 10 gives nowPage "21",
                            // which is sent as "start" on the next request.
                            nowPage = "" + (currentPageNoInt * pageSizeInt + 1);
                            srl_smart.setEnableLoadMore(true);
                        }
                    }
                    orderAllAdapter.notifyDataSetChanged();
                }
                break;
                case 1: {
                    orderAllAdapter.notifyDataSetChanged();
                }
                break;
                case 2: {
                    orderAllAdapter.notifyDataSetChanged();
                }
                break;
                case 3: {
                    // After a successful delete, reloads from the first page. isGetData was
                    // already cleared above, so getData proceeds.
                    nowPage = "0";
                    getData();
                    myapp.showToast("删除成功");
                    orderAllAdapter.notifyDataSetChanged();
                }
                break;
                case 4: {
                    myapp.showToast("删除失败");
                }
                break;
                case 6: {
                    // Sent after a successful completion, and also when the pay server answers
                    // success false; either way the first page is reloaded.
                    nowPage = "0";
                    getData();

                }
                break;
                case 7: {
                    myapp.showToast("操作失败");
                }
                break;
            }
        }
    };

    /**
     * doInBackground only hands the post to NetworkConnection with a callback and returns null.
     * The result is delivered in the Callback methods, which pass it to myHandler by message code
     * instead of through onPostExecute.
     */
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        // 主要是完成耗时操作
        @Override
        protected String doInBackground(Integer... params) {

            // Cleared before the request so that the Handler never reads a previous response's
            // fields.
            if (stringObjectMap != null) {
                stringObjectMap.clear();
            }

            String userId = myapp.readUserInfo().getUserId();

            Map<String, Object> map = new HashMap<>();
            map.put("userId", userId);
            // nowPage is the start offset: "0" for the first page, or the value computed by the
            // Handler from the last page.
            map.put("start", nowPage + "");
            // Restricts the server list to orders in the SHIPPED state.
            map.put("productOrderState", "SHIPPED");
            NetworkConnection.getNetworkConnection(getActivity()).postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=myList", map, new Callback() {
                @Override
                public void onResponse(Response response) throws IOException {
                    String responseStr = response.body().string();
                    try {
                        JSONObject jsonObjectTemp = new JSONObject(responseStr);
                        // getBoolean throws when success is missing or not boolean, which leads to
                        // message 2. Both branches parse the body, so an unsuccessful response
                        // without a valid data array also ends in message 2.
                        if (jsonObjectTemp.getBoolean("success") == true) {
                            stringObjectMap = parsingData(jsonObjectTemp);
                            myHandler.sendEmptyMessage(0);
                        } else {
                            stringObjectMap = parsingData(jsonObjectTemp);
                            myHandler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    // A transport failure is reported as code 1, which only refreshes the adapter.
                    // publishProgress reaches the empty onProgressUpdate.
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

    /**
     * 解析数据
     *
     * @param jsonObjectTemp
     * @return
     * @throws JSONException
     */
    private Map<String, Object> parsingData(JSONObject jsonObjectTemp) throws JSONException {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("success", checkString(jsonObjectTemp, "success"));
        stringObjectMap.put("message", checkString(jsonObjectTemp, "message"));
        stringObjectMap.put("totalProperty", checkString(jsonObjectTemp, "totalProperty"));
        stringObjectMap.put("totalPageCount", checkString(jsonObjectTemp, "totalPageCount"));
        stringObjectMap.put("currentPageNo", checkString(jsonObjectTemp, "currentPageNo"));
        stringObjectMap.put("pageSize", checkString(jsonObjectTemp, "pageSize"));
        stringObjectMap.put("isEndPage", checkString(jsonObjectTemp, "isEndPage"));
        JSONArray orderJsonArray = jsonObjectTemp.getJSONArray("data");
        ArrayList<OrderlListBean> orderlListBeansTemp = new ArrayList<>();
        //遍历data
        for (int i0 = 0; i0 < orderJsonArray.length(); i0++) {
            JSONObject orderJsonObject = (JSONObject) orderJsonArray.get(i0);
            OrderlListBean orderlListBean = new OrderlListBean();
            orderlListBean.setRmb(checkString(orderJsonObject, "rmb"));
            orderlListBean.setSendChannelText(checkString(orderJsonObject, "sendChannelText"));
            orderlListBean.setYellowDiamond(checkString(orderJsonObject, "yellowDiamond"));
            orderlListBean.setShopProductOrderWaybillId(checkString(orderJsonObject, "shopProductOrderWaybillId"));
            orderlListBean.setCreateTime(checkString(orderJsonObject, "createTime"));
            orderlListBean.setProductOrderStateText(checkString(orderJsonObject, "productOrderStateText"));
            orderlListBean.setTotal(checkString(orderJsonObject, "total"));
            JSONArray productsJsonArray = orderJsonObject.getJSONArray("products");
            ArrayList<ProductsOrderBean> productsOrderBeans = new ArrayList<>();
            //遍历数组
            for (int i = 0; i < productsJsonArray.length(); i++) {
                JSONObject productItemJsonObject = (JSONObject) productsJsonArray.get(i);
                ProductsOrderBean productsOrderBean = new ProductsOrderBean();
                JSONObject listImg = productItemJsonObject.getJSONObject("listImg");
                // Replaces one host-and-port substring in the image src before storing it, and
                // keeps the rest of the URL unchanged.
                productsOrderBean.setSrc(listImg.get("src").toString().replace("localhost:8888", "192.168.1.50:8080"));
                productsOrderBean.setWidth(listImg.get("width").toString());
                productsOrderBean.setHeight(listImg.getString("height"));
                productsOrderBean.setTitle(checkString(productItemJsonObject, "title"));
                productsOrderBean.setProductSpecs(checkString(productItemJsonObject, "productSpecs"));
                productsOrderBean.setNum(checkString(productItemJsonObject, "num"));
                productsOrderBean.setYellowDiamond(checkString(productItemJsonObject, "yellowDiamond"));
                productsOrderBean.setRmb(checkString(productItemJsonObject, "rmb"));
                productsOrderBeans.add(productsOrderBean);
            }
            // 操作选项
            ArrayList<String> arrayList = new ArrayList<>();
            JSONArray actionArrayTemp = orderJsonObject.getJSONArray("action");
            for (int i1 = 0; i1 < actionArrayTemp.length(); i1++) {
                // These action strings are what the row listener matches by suffix. A non-string
                // element fails the cast.
                arrayList.add((String) actionArrayTemp.get(i1));
            }
            orderlListBean.setProductsOrderBeans(productsOrderBeans);
            orderlListBean.setStringArrayList(arrayList);
            orderlListBeansTemp.add(orderlListBean);
        }
        stringObjectMap.put("orderlListBeans", orderlListBeansTemp);
        return stringObjectMap;
    }

    /**
     * A missing key gives "". A present key goes through getString, which also turns numbers and
     * booleans into text, so numeric paging fields arrive as strings.
     */
    private static String checkString(JSONObject jsonObject, String value) throws JSONException {
        if (jsonObject.has(value)) {
            return jsonObject.getString(value);
        } else {
            return "";
        }
    }

    /**
     * 安全获取int
     *
     * @param jsonObject
     * @param value
     * @return
     * @throws JSONException
     */
    private static int checkInt(JSONObject jsonObject, String value) throws JSONException {
        if (jsonObject.has(value)) {
            return jsonObject.getInt(value);
        } else {
            return 0;
        }
    }

    /**
     * 检查jsonObject是否为null
     *
     * @param jsonObject
     * @return
     * @throws JSONException
     */
    private static JSONObject checkJsonObject(JSONObject jsonObject, String value) throws JSONException {
        if (jsonObject.has(value)) {
            Object jsonObjectTemp = jsonObject.get(value);
            if (jsonObjectTemp instanceof JSONObject) {
                jsonObject = jsonObject.getJSONObject(value);
            } else {
                jsonObject = new JSONObject();
            }
        } else {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * 检查jsonArray是否为null
     *
     * @param jsonObject
     * @return
     * @throws JSONException
     */
    private static JSONArray checkJsonArray(JSONObject jsonObject, String value) throws JSONException {
        JSONArray jsonArray;
        if (jsonObject.has(value)) {
            Object jsonArrayTemp = jsonObject.get(value);
            if (jsonArrayTemp instanceof JSONArray) {
                jsonArray = jsonObject.getJSONArray(value);
            } else {
                jsonArray = new JSONArray();
            }
        } else {
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    /*
     * 删除订单
     * */
    public void deleteOrder() {
        // Called from the delete confirm dialog after shopProductOrderId was set by the tapped
        // row. The dialog is dismissed by myHandler.
        loadingDialogN.show();
        new DeleteSubmitAsyncTask().execute(100);
    }

    public class DeleteSubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        // 主要是完成耗时操作
        @Override
        protected String doInBackground(Integer... params) {
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> map = new HashMap<>();
            map.put("userId", userId);
            // Read when the task runs, so this is the id of the last tapped row.
            map.put("shopProductOrderWaybillId", shopProductOrderId);
            NetworkConnection.getNetworkConnection(getActivity()).postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=delete", map, new Callback() {
                @Override
                public void onResponse(Response response) throws IOException {
                    String responseStr = response.body().string();
                    try {
                        JSONObject jsonObjectTemp = new JSONObject(responseStr);
                        if (jsonObjectTemp.getBoolean("success") == true) {
                            // Code 3 shows a toast and reloads the first page. A rejected
                            // response, a parse error or a transport failure all map to code 4,
                            // which only shows a failure toast.
                            myHandler.sendEmptyMessage(3);
                        } else {
                            myHandler.sendEmptyMessage(4);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(4);
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    myHandler.sendEmptyMessage(4);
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

    /**
     * Posts the completion of the order in shopProductOrderId. Code 6 reloads the first page; a
     * rejection, a parse error or a network failure sends 7, which shows a failure toast.
     */
    public class CompleteSubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        // 主要是完成耗时操作
        @Override
        protected String doInBackground(Integer... params) {
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> map = new HashMap<>();
            map.put("userId", userId);
            map.put("shopProductOrderWaybillId", shopProductOrderId);
            NetworkConnection.getNetworkConnection(getActivity()).postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=completed", map, new Callback() {
                @Override
                public void onResponse(Response response) throws IOException {
                    String responseStr = response.body().string();
                    try {
                        JSONObject jsonObjectTemp = new JSONObject(responseStr);
                        if (jsonObjectTemp.getBoolean("success") == true) {
                            myHandler.sendEmptyMessage(6);
                        } else {
                            myHandler.sendEmptyMessage(7);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(7);
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    myHandler.sendEmptyMessage(7);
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

    /**
     * Parsed pay response written by PaySubmitAsyncTask on the callback's thread.
     */
    Map<String, Object> payMap;

    public class PaySubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        // 主要是完成耗时操作
        @Override
        protected String doInBackground(Integer... params) {
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> map = new HashMap<>();
            map.put("userId", userId);
            map.put("shopProductOrderWaybillId", shopProductOrderId);
            NetworkConnection.getNetworkConnection(getActivity()).postValues(null, "https://shop.example/shopProductOrder.do?method=orderPay", map, new Callback() {
                @Override
                public void onResponse(Response response) throws IOException {
                    String responseStr = response.body().string();
                    try {
                        JSONObject jsonObjectTemp = new JSONObject(responseStr);
                        // On success the pay data goes into payMap before code 5 is sent. A
                        // rejection sends 6, which reloads the list, and a parse or network error
                        // sends 7.
                        if (jsonObjectTemp.getBoolean("success") == true) {
                            payMap = parsingDataPay(jsonObjectTemp);
                            myHandler.sendEmptyMessage(5);
                        } else {
                            myHandler.sendEmptyMessage(6);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(7);
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    myHandler.sendEmptyMessage(7);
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


    /**
     * 解析支付数据
     *
     * @return
     */
    private Map<String, Object> parsingDataPay(JSONObject jsonObjectTemp) throws JSONException {
        // Flattens the success flags, the data fields and the listImg fields into one string map,
        // with "" for missing keys. The data and listImg objects are required; if either is
        // absent, getJSONObject throws to the caller.
        Map<String, Object> map = new HashMap<>();
        map.put("success", checkString(jsonObjectTemp, "success"));
        map.put("message", checkString(jsonObjectTemp, "message"));
        JSONObject dataJsonObject = jsonObjectTemp.getJSONObject("data");
        map.put("title", checkString(dataJsonObject, "title"));
        map.put("totleProductNum", checkString(dataJsonObject, "totleProductNum"));
        map.put("productSpecsText", checkString(dataJsonObject, "productSpecsText"));
        map.put("sumYellowDiamond", checkString(dataJsonObject, "sumYellowDiamond"));
        map.put("sumRmb", checkString(dataJsonObject, "sumRmb"));
        map.put("userYellowDiamond", checkString(dataJsonObject, "userYellowDiamond"));
        map.put("productOrderId", checkString(dataJsonObject, "productOrderId"));
        JSONObject listImg = dataJsonObject.getJSONObject("listImg");
        map.put("src", checkString(listImg, "src"));
        map.put("width", checkString(listImg, "width"));
        map.put("height", checkString(listImg, "height"));

        return map;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from the first page. getData skips the load if one is still marked
        // in flight.
        nowPage = "0";
        getData();
    }
}
