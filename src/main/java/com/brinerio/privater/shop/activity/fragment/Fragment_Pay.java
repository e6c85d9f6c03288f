/*
 * Shows a user's paid shop orders in a pull-to-refresh, load-more list and runs per-order actions
 * (delete, complete, open detail, open logistics) against the shop server. Each request starts
 * from an AsyncTask whose background step only queues an OkHttp POST. The response callback parses
 * the JSON into shared fields and posts an integer code to myHandler, which stops the refresh
 * animations, clears the in-flight flag and then updates the adapter or shows a toast. List
 * loading is gated by isGetData and paged by nowPage, which is reset to "0" for every full reload
 * (pull-to-refresh, resume, after a successful delete or completion). Actions read the id stored
 * in shopProductOrderId when an item's button is tapped, so that field is set before a delete or
 * complete task runs.
 */
package com.brinerio.privater.shop.activity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：已支付
 */


public class Fragment_Pay extends Fragment {

    private View view;
    private LoadingDialogN loadingDialogN;
    private ImageView iv_no_data;
    private JGApplication myapp;
    private DialogRemend dialogRemend;
    private SmartRefreshLayout srl_smart;
    private RecyclerView myRecyclerView;
    private OrderAllAdapter orderAllAdapter;
    /**
     * Sent as the "start" parameter. "0" means the first page and also tells the handler to clear
     * the list before appending. After each page it becomes currentPageNo * pageSize + 1, so page
     * 2 with size 10 gives "21".
     */
    private String nowPage = "0";
    /**
     * Same list instance the adapter displays; the handler changes it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<OrderlListBean> orderlListBeans = new ArrayList<>();
    /**
     * True while a list request is outstanding, and getData returns early while it is set. Every
     * handler message clears it, including results of delete and complete requests.
     */
    private Boolean isGetData = false;
    /**
     * Waybill id of the order whose action button was tapped last; read by the delete, complete
     * and pay tasks and passed to the logistics screen.
     */
    private String shopProductOrderId = "";
    /**
     * Filled by parsingDataPay after a successful pay reply.
     */
    Map<String, Object> payMap;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(container.getContext(), R.layout.fragment_all_layout, null);
        loadingDialogN = new LoadingDialogN(getActivity());
        dialogRemend = new DialogRemend(getActivity());
        myapp = (JGApplication) getActivity().getApplication();
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        srl_smart = (SmartRefreshLayout) view.findViewById(R.id.srl_smart);
        myRecyclerView = (RecyclerView) view.findViewById(R.id.myRecyclerView);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares the orderlListBeans instance, so a later notifyDataSetChanged is
        // enough after the handler changes that list.
        orderAllAdapter = new OrderAllAdapter(orderlListBeans, getActivity());
        orderAllAdapter.setOnItemActionListner(new OrderAllAdapter.OnItemActionListner() {
            @Override
            public void action(int position, int index) {
                // Stored before branching so the confirmation callbacks and the tasks they start
                // use the tapped order's id.
                shopProductOrderId = orderlListBeans.get(position).getShopProductOrderWaybillId();
                if (orderlListBeans.get(position).getStringArrayList().get(index).endsWith("DEL")) {
                    // The dialog instance is reused, and setOnclick replaces the previous
                    // listener, so confirming acts on the id held in shopProductOrderId at that
                    // moment.
                    dialogRemend.show();
                    dialogRemend.setText("确定要删除该订单吗？", "是", "否");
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
                } else if (orderlListBeans.get(position).getStringArrayList().get(index).endsWith("PAY")) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    // The detail screen gets the waybill id straight from the item, not from the
                    // shared field.
                    intent.putExtra("shopProductOrderWaybillId", orderlListBeans.get(position).getShopProductOrderWaybillId());
                    startActivity(intent);
                } else if (orderlListBeans.get(position).getStringArrayList().get(index).endsWith("COMPLETED")) {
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
                } else if (orderlListBeans.get(position).getStringArrayList().get(index).endsWith("MAIL")) {
                    Intent intent = new Intent(getActivity(), LogisticsActivity.class);
                    // The waybill id is passed under the extra key shopProductOrderId.
                    intent.putExtra("shopProductOrderId", shopProductOrderId);
                    startActivity(intent);
                }
            }
        });
        myRecyclerView.setAdapter(orderAllAdapter);
        srl_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to "0" makes the handler clear the list before adding the first page.
                nowPage = "0";
                getData();
            }

        });
        srl_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // nowPage keeps the value the handler computed, so the next page is appended to
                // the current list.
                getData();
            }
        });

        // Initial load. onResume and onCreateAnimation can also request loads; isGetData drops any
        // that overlap a pending one.
        getData();
        return view;
    }

    private void completeOrder() {
        // The loading dialog is dismissed by myHandler on whatever code the request returns; the
        // integer passed to execute is not read by the task.
        loadingDialogN.show();
        new CompleteSubmitAsyncTask().execute(100);
    }

    private void payOrder() {
        // Same pattern as completeOrder, starting the pay request for shopProductOrderId.
        loadingDialogN.show();
        new PaySubmitAsyncTask().execute(100);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // On an entering transition with no load pending, autoRefresh fires the refresh listener,
        // which restarts from page 0. In every other case the flag is cleared, so a later getData
        // is not blocked.
        if (enter && !isGetData) {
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
        // One list request at a time; the flag is cleared only when myHandler receives a message.
        if (isGetData) return;
        this.isGetData = true;

        new SubmitAsyncTask().execute(100);
    }

    /**
     * Receives result codes from the network callbacks. The no-argument constructor binds it to
     * the looper of the thread that creates the fragment, where the views are touched. Every
     * message first stops both refresh animations, clears isGetData and hides the loading dialog.
     */
    private Handler myHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            srl_smart.finishLoadMore();
            srl_smart.finishRefresh();
            isGetData = false;
            if (loadingDialogN.isShowing()) {
                loadingDialogN.dismiss();
            }
            // Codes: 0 list ok, 1 list rejected or network failure, 2 list unparsable, 3 delete
            // ok, 4 delete rejected or unparsable, 5 delete network failure, 6 complete or pay ok,
            // 7 and 8 complete or pay failures.
            switch (msg.what) {
                case 0:
                    String success = (String) stringObjectMap.get("success");
                    String message = (String) stringObjectMap.get("message");
                    String totalProperty = (String) stringObjectMap.get("totalProperty");
                    String totalPageCount = (String) stringObjectMap.get("totalPageCount");
                    String currentPageNo = (String) stringObjectMap.get("currentPageNo");
                    String pageSize = (String) stringObjectMap.get("pageSize");
                    String isEndPage = (String) stringObjectMap.get("isEndPage");
                    // checkString stored the boolean as text, so a true success arrives here as
                    // the string "true".
                    if (success != null && success.equals("true")) {

                        // The first page replaces the list; later pages are appended.
                        if (nowPage.equals("0")) {
                            orderlListBeans.clear();
                        }
                        // These paging fields must be numeric strings. A missing field becomes ""
                        // through checkString, and parseInt then throws NumberFormatException.
                        int cPN = Integer.parseInt(currentPageNo);
                        int tPN = Integer.parseInt(totalPageCount);
                        int pSize = Integer.parseInt(pageSize);
                        ArrayList<OrderlListBean> orderlListBeanArrayList = (ArrayList<OrderlListBean>) stringObjectMap.get("orderlListBeans");
                        // The no-data image depends only on this page's count, not on the
                        // accumulated list.
                        if (orderlListBeanArrayList.size() < 1) {
                            iv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            iv_no_data.setVisibility(View.GONE);
                        }
                        orderlListBeans.addAll(orderlListBeanArrayList);
                        orderAllAdapter.notifyDataSetChanged();
                        // Zero pages means no results. Load-more is turned off and the method
                        // returns before the second notify.
                        if (tPN == 0) {
                            srl_smart.setEnableLoadMore(false);
                            return;
                        }
                        // On the last page load-more is turned off. Otherwise nowPage becomes the
                        // next start value; currentPageNo 1 with pageSize 10 gives "11".
                        if (tPN == cPN) {
                            srl_smart.setEnableLoadMore(false);
                        } else {
                            nowPage = (cPN * pSize + 1) + "";
                            srl_smart.setEnableLoadMore(true);
                        }

                    }
                    // Also reached when the parsed success is not "true", so the adapter is
                    // refreshed either way.
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // A successful delete reloads from page 0. getData goes ahead because
                    // isGetData was cleared at the top of this method.
                    nowPage = "0";
                    getData();
                    myapp.showToast("删除成功");
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                case 4:
                case 5:
                    myapp.showToast("删除失败");
                    break;
                case 7:
                case 8:
                    myapp.showToast("操作失败");
                    break;
                case 6:
                    // A successful completion or payment reloads the list from page 0, the same
                    // way as after a delete.
                    nowPage = "0";
                    getData();
                    break;
            }

        }
    };

    /**
     * Latest parsed list reply. It is written on the network callback thread, read by myHandler,
     * and cleared at the start of each list request.
     */
    Map<String, Object> stringObjectMap;


    /**
     * Flattens a list reply into string paging fields plus an ArrayList of OrderlListBean stored
     * under the key orderlListBeans. Fields read through checkString become "" when absent. The
     * data, products, listImg and action entries are required, and a missing one throws
     * JSONException, which SubmitAsyncTask turns into code 2.
     */
    private Map<String, Object> parsingData(JSONObject jsonObjects) throws JSONException {
        Map<String, Object> stringObjectMap = new HashMap<String, Object>();
        stringObjectMap.put("success", checkString(jsonObjects, "success"));
        stringObjectMap.put("message", checkString(jsonObjects, "message"));
        stringObjectMap.put("totalProperty", checkString(jsonObjects, "totalProperty"));
        stringObjectMap.put("totalPageCount", checkString(jsonObjects, "totalPageCount"));
        stringObjectMap.put("currentPageNo", checkString(jsonObjects, "currentPageNo"));
        stringObjectMap.put("pageSize", checkString(jsonObjects, "pageSize"));
        stringObjectMap.put("isEndPage", checkString(jsonObjects, "isEndPage"));
        JSONArray datas = jsonObjects.getJSONArray("data");
        ArrayList<OrderlListBean> orderlListBeans = new ArrayList<>();
        for (int k = 0; k < datas.length(); k++) {
            JSONObject jsonObject = (JSONObject) datas.get(k);
            OrderlListBean orderlListBean = new OrderlListBean();
            orderlListBean.setRmb(checkString(jsonObject, "rmb"));
            orderlListBean.setSendChannelText(checkString(jsonObject, "sendChannelText"));
            orderlListBean.setYellowDiamond(checkString(jsonObject, "yellowDiamond"));
            orderlListBean.setShopProductOrderWaybillId(checkString(jsonObject, "shopProductOrderWaybillId"));
            orderlListBean.setCreateTime(checkString(jsonObject, "createTime"));
            orderlListBean.setProductOrderStateText(checkString(jsonObject, "productOrderStateText"));
            orderlListBean.setTotal(checkString(jsonObject, "total"));
            JSONArray products = jsonObject.getJSONArray("products");
            ArrayList<ProductsOrderBean> productsOrderBeans = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                JSONObject jsonProduct = (JSONObject) products.get(i);
                ProductsOrderBean productsOrderBean = new ProductsOrderBean();
                JSONObject jsonObject1 = jsonProduct.getJSONObject("listImg");
                // Rewrites the host part of the image URL before storing it. width and height are
                // stored as text, and src, width and height must all be present.
                productsOrderBean.setSrc(jsonObject1.get("src").toString().replace("localhost:8888","192.168.1.50:8080"));
                productsOrderBean.setWidth(jsonObject1.get("width").toString());
                productsOrderBean.setHeight(jsonObject1.getString("height"));
                productsOrderBean.setTitle(checkString(jsonProduct, "title"));
                productsOrderBean.setProductSpecs(checkString(jsonProduct, "productSpecs"));
                productsOrderBean.setNum(checkString(jsonProduct, "num"));
                productsOrderBean.setYellowDiamond(checkString(jsonProduct, "yellowDiamond"));
                productsOrderBean.setRmb(checkString(jsonProduct, "rmb"));
                productsOrderBeans.add(productsOrderBean);
            }
            ArrayList<String> stringArrayList = new ArrayList<>();
            // Each action entry must be a JSON string, or the cast throws ClassCastException.
            // These strings drive the suffix dispatch in the item listener.
            JSONArray action = jsonObject.getJSONArray("action");
            for (int j = 0; j < action.length(); j++) {
                stringArrayList.add((String) action.get(j));
            }
            orderlListBean.setProductsOrderBeans(productsOrderBeans);
            orderlListBean.setStringArrayList(stringArrayList);
            orderlListBeans.add(orderlListBean);
        }
        stringObjectMap.put("orderlListBeans", orderlListBeans);
        return stringObjectMap;
    }

    private static String checkString(JSONObject object, String key) throws JSONException {
        // Returns "" when the key is absent. getString also turns numbers and booleans into their
        // text form, for example true into "true".
        if (object.has(key)) {
            return object.getString(key);
        } else {
            return "";
        }
    }

    private static int checkInt(JSONObject object, String key) throws JSONException {
        // Returns 0 when the key is absent. getInt throws JSONException if the value cannot be
        // read as a number.
        if (object.has(key)) {
            return object.getInt(key);
        } else {
            return 0;
        }
    }

    private static JSONObject checkJsonObject(JSONObject object, String key) throws JSONException {
        // Returns an empty JSONObject when the key is missing or holds another type, so the caller
        // never receives null.
        if (object.has(key) && object.get(key) instanceof JSONObject) {
            return object.getJSONObject(key);
        } else {
            return new JSONObject();
        }
    }

    private static JSONArray checkJsonArray(JSONObject object, String key) throws JSONException {
        // Returns an empty JSONArray when the key is missing or holds another type.
        if (object.has(key) && object.get(key) instanceof JSONArray) {
            return object.getJSONArray(key);
        } else {
            return new JSONArray();
        }
    }

    //删除订单
    public void deleteOrder() {
        // Starts the delete request for the waybill id in shopProductOrderId; myHandler dismisses
        // the dialog whatever the result.
        loadingDialogN.show();
        new DeleteSubmitAsyncTask().execute(100);
    }

    /**
     * Posts the paid-order list query starting at nowPage. doInBackground returns as soon as the
     * request is queued, so the task's own completion does not mean the reply has arrived. Results
     * come back only as handler codes 0, 1 or 2.
     */
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected String doInBackground(Integer... params) {
            if (stringObjectMap != null) {
                // Clears the previous reply in place before the new request is sent.
                stringObjectMap.clear();
            }
            String userId = myapp.readUserInfo().getUserId();
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId", userId);
            // nowPage is read when the task runs, so a reset to "0" just before getData takes
            // effect.
            map.put("start", nowPage);
            map.put("productOrderState", "PAID");
            NetworkConnection networkConnection = NetworkConnection.getNetworkConnection(getActivity());
            networkConnection.postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=myList", map, new com.squareup.okhttp.Callback() {
                @Override
                public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                    // OkHttp calls onResponse for any completed HTTP exchange, so a non-JSON error
                    // body fails in the JSONObject constructor and gives code 2.
                    String strResult = response.body().string();
                    JSONObject jsonObjects;
                    try {
                        jsonObjects = new JSONObject(strResult);
                        // getBoolean throws JSONException if success is missing or cannot be read
                        // as a boolean, which also leads to code 2.
                        boolean success = jsonObjects.getBoolean("success");
                        if (success) {
                            stringObjectMap = parsingData(jsonObjects);
                            myHandler.sendEmptyMessage(0);
                        } else {
                            // A rejected reply is still parsed into stringObjectMap, but code 1
                            // only refreshes the adapter. A rejected reply without a data array
                            // throws and gives code 2 instead.
                            stringObjectMap = parsingData(jsonObjects);
                            myHandler.sendEmptyMessage(1);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(2);
                    }

                }

                @Override
                public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                    // publishProgress leads to onProgressUpdate, which also calls finishRefresh,
                    // in addition to the handler's own call.
                    myHandler.sendEmptyMessage(1);
                    msg = "提交失败";
                    publishProgress(true);
                }
            });

            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            srl_smart.finishRefresh();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    //删除订单
    public class DeleteSubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected String doInBackground(Integer... params) {
            // Deletes the order whose waybill id is in shopProductOrderId. It reports 3 on
            // success, 4 on rejection or an unparsable reply, and 5 on network failure.
            String userId = myapp.readUserInfo().getUserId();
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId", userId);
            map.put("shopProductOrderWaybillId", shopProductOrderId);
            NetworkConnection networkConnection = NetworkConnection.getNetworkConnection(getActivity());
            networkConnection.postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=delete", map, new com.squareup.okhttp.Callback() {
                @Override
                public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                    String strResult = response.body().string();
                    JSONObject jsonObjects;
                    try {
                        jsonObjects = new JSONObject(strResult);
                        boolean success = jsonObjects.getBoolean("success");
                        if (success) {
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
                public void onFailure(com.squareup.okhttp.Request request, IOException e) {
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    //完成订单
    public class CompleteSubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected String doInBackground(Integer... params) {
            // Marks the order in shopProductOrderId as completed. It reports 6 on success, which
            // reloads the list from page 0, 7 on rejection or network failure, and 8 on an
            // unparsable reply.
            String userId = myapp.readUserInfo().getUserId();
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId", userId);
            map.put("shopProductOrderWaybillId", shopProductOrderId);
            NetworkConnection networkConnection = NetworkConnection.getNetworkConnection(getActivity());
            networkConnection.postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=completed", map, new com.squareup.okhttp.Callback() {
                @Override
                public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                    String strResult = response.body().string();
                    JSONObject jsonObjects;
                    try {
                        jsonObjects = new JSONObject(strResult);
                        boolean success = jsonObjects.getBoolean("success");

                        if (success) {
                            myHandler.sendEmptyMessage(6);
                        } else {
                            myHandler.sendEmptyMessage(7);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(8);
                    }

                }

                @Override
                public void onFailure(com.squareup.okhttp.Request request, IOException e) {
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    //付款
    public class PaySubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected String doInBackground(Integer... params) {
            // Sends shopProductOrderId to the order-pay endpoint. On success the reply is parsed
            // into payMap and code 6 is reused, so the list reloads from page 0.
            String userId = myapp.readUserInfo().getUserId();
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId", userId);
            map.put("shopProductOrderId", shopProductOrderId);
            NetworkConnection networkConnection = NetworkConnection.getNetworkConnection(getActivity());
            networkConnection.postValues(null, "https://shop.example/shopProductOrder.do?method=orderPay", map, new com.squareup.okhttp.Callback() {
                @Override
                public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                    String strResult = response.body().string();
                    JSONObject jsonObjects;
                    try {
                        jsonObjects = new JSONObject(strResult);
                        boolean success = jsonObjects.getBoolean("success");

                        if (success) {

                            payMap = parsingDataPay(jsonObjects);
                            myHandler.sendEmptyMessage(6);
                        } else {
                            myHandler.sendEmptyMessage(7);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(8);
                    }

                }

                @Override
                public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                    // A network failure here reports 8, while the complete task reports 7. Both
                    // codes show the same toast.
                    myHandler.sendEmptyMessage(8);
                    msg = "提交失败";
                    publishProgress(true);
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

    /**
     * Flattens a pay reply into string entries: top-level success and message, summary fields from
     * data, and src, width and height from data.listImg. data and listImg are required and throw
     * JSONException when missing; other keys default to "".
     */
    private Map<String, Object> parsingDataPay(JSONObject jsonObjects) throws JSONException {
        Map<String, Object> stringObjectMap = new HashMap<String, Object>();
        stringObjectMap.put("success", checkString(jsonObjects, "success"));
        stringObjectMap.put("message", checkString(jsonObjects, "message"));

        JSONObject data = jsonObjects.getJSONObject("data");
        stringObjectMap.put("title", checkString(data, "title"));
        stringObjectMap.put("totleProductNum", checkString(data, "totleProductNum"));
        stringObjectMap.put("productSpecsText", checkString(data, "productSpecsText"));
        stringObjectMap.put("sumYellowDiamond", checkString(data, "sumYellowDiamond"));
        stringObjectMap.put("sumRmb", checkString(data, "sumRmb"));
        stringObjectMap.put("userYellowDiamond", checkString(data, "userYellowDiamond"));
        stringObjectMap.put("productOrderId", checkString(data, "productOrderId"));
        JSONObject jsonObject1 = data.getJSONObject("listImg");
        stringObjectMap.put("src", checkString(jsonObject1, "src"));
        stringObjectMap.put("width", checkString(jsonObject1, "width"));
        stringObjectMap.put("height", checkString(jsonObject1, "height"));
        return stringObjectMap;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from the first page; getData skips the request if one is still
        // pending.
        nowPage = 0 + "";
        getData();

    }
}
