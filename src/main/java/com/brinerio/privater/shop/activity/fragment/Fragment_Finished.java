/*
 * Shows the user's orders in the completed state as a paged list with pull-to-refresh and
 * load-more. Each order's action buttons can delete it, complete it, open its detail screen or
 * open its logistics screen. Every server call starts from an AsyncTask whose callback parses the
 * JSON reply and posts a numbered message to myHandler, which updates the list, toasts and the
 * refresh layout. Query results pass through the shared field stringObjectMap, and the page offset
 * through nowPage, which the handler advances after each page. The isGetData flag allows only one
 * list query at a time, and the handler clears it on every message it receives.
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

/**
 * 已完成订单页面
 */
public class Fragment_Finished extends Fragment {
    private View view;
    private RecyclerView myRecyclerView;
    private OrderAllAdapter orderAllAdapter;
    private LoadingDialogN loadingDialogN;
    private DialogRemend dialogRemend;
    private JGApplication myapp;
    private SmartRefreshLayout srl_smart;
    private ImageView iv_no_data;
    /**
     * Text of the "start" parameter sent with each list query. "0" means the first page, and the
     * handler then clears the list before adding rows. After each page the handler replaces it
     * with the next offset.
     */
    private String nowPage = "0";
    /**
     * Backing list handed to the adapter, so the handler changes it in place and then calls
     * notifyDataSetChanged. Item-action positions index straight into it.
     */
    private ArrayList<OrderlListBean> orderlListBeans = new ArrayList<>();
    /**
     * Result of the last successful parse of a list reply, written by the network callback and
     * read by handler case 0. Each new query clears it before sending.
     */
    Map<String, Object> stringObjectMap;
    /**
     * Parsed pay reply, filled only when the pay request reports success.
     */
    Map<String, Object> payMap;
    /**
     * True while a list query is pending. getData returns at once while it is set, so a refresh,
     * load-more or resume during a pending query is dropped rather than queued.
     */
    private Boolean isGetData = false;
    /**
     * Waybill id of the order whose action button was tapped last. The delete and complete tasks
     * post it, and the logistics screen receives it, so it must be set before those run.
     */
    private String shopProductOrderId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment framework adds the returned
        // view itself.
        view = View.inflate(container.getContext(), R.layout.fragment_all_layout, null);
        loadingDialogN = new LoadingDialogN(getActivity());
        dialogRemend = new DialogRemend(getActivity());
        myapp = (JGApplication) getActivity().getApplication();
        iv_no_data = view.findViewById(R.id.iv_no_data);
        srl_smart = view.findViewById(R.id.srl_smart);
        myRecyclerView = view.findViewById(R.id.myRecyclerView);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        orderAllAdapter = new OrderAllAdapter(orderlListBeans, getActivity());
        // The adapter reports two positions: id selects the order in orderlListBeans, and index
        // selects one entry of that order's action-code list. The branch is chosen by the suffix
        // of that code, tested in the order DEL, PAY, COMPLETED, MAIL, so a code matching none of
        // them does nothing.
        orderAllAdapter.setOnItemActionListner(new OrderAllAdapter.OnItemActionListner() {
            @Override
            public void action(int id, int index) {
                // Captured before branching, because the confirm dialogs run deleteOrder or
                // completeOrder later and those tasks read this field, not the tapped row.
                shopProductOrderId = orderlListBeans.get(id).getShopProductOrderWaybillId();
                if (orderlListBeans.get(id).getStringArrayList().get(index).endsWith("DEL")) {
                    dialogRemend.show();
                    dialogRemend.setText("确定要删除该订单吗？", "是", "否");
                    // The click listener is replaced on every tap, so the sure button only ever
                    // acts on the latest dialog text and order.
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
                } else if (orderlListBeans.get(id).getStringArrayList().get(index).endsWith("PAY")) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    // The detail screen receives the order id directly from the row instead of
                    // through shopProductOrderId.
                    intent.putExtra("shopProductOrderWaybillId", orderlListBeans.get(id).getShopProductOrderWaybillId());
                    startActivity(intent);
                } else if (orderlListBeans.get(id).getStringArrayList().get(index).endsWith("COMPLETED")) {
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

                } else if (orderlListBeans.get(id).getStringArrayList().get(index).endsWith("MAIL")) {
                    Intent intent = new Intent(getActivity(), LogisticsActivity.class);
                    intent.putExtra("shopProductOrderId", shopProductOrderId);
                    startActivity(intent);
                }
            }
        });
        myRecyclerView.setAdapter(orderAllAdapter);
        srl_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at offset "0", so the handler clears the list before
                // adding the fresh first page.
                nowPage = "0";
                getData();
            }
        });
        srl_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the offset the handler stored after the previous page, so the
                // next batch is appended.
                getData();
            }
        });
        // First query. onResume also calls getData right after, and the isGetData guard drops that
        // second call while this one is still pending.
        getData();
        return view;
    }

    /**
     * Shows the loading dialog, which the handler dismisses on any message. The task posts the
     * order held in shopProductOrderId.
     */
    private void completeOrder() {
        loadingDialogN.show();
        new CompleteSubmitAsyncTask().execute(100);
    }

    /**
     * Starts the pay request for shopProductOrderId. Its outcome uses the same handler codes as
     * completing an order (6, 7 and 8).
     */
    private void payOrder() {
        loadingDialogN.show();
        new PaySubmitAsyncTask().execute(100);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Single entry point for list queries. The flag is set here and cleared only in handleMessage,
     * so every query path must end in a message to myHandler, or later queries will be skipped.
     */
    public void getData() {
        if (isGetData) {
            return;
        }
        isGetData = true;
        new SubmitAsyncTask().execute(100);
    }


    /**
     * Converts a list reply into a map. Paging fields are kept as strings, with "" for missing
     * keys, and the orders go under "orderlListBeans". The "data", "products", "listImg" and
     * "action" entries are required, so a missing one throws JSONException, which the caller turns
     * into message 2.
     */
    private Map<String, Object> parsingData(JSONObject jsonObject) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        map.put("success", checkString(jsonObject, "success"));
        map.put("message", checkString(jsonObject, "message"));
        //分页有关的数据
        map.put("totalProperty", checkString(jsonObject, "totalProperty"));
        map.put("totalPageCount", checkString(jsonObject, "totalPageCount"));
        map.put("currentPageNo", checkString(jsonObject, "currentPageNo"));
        map.put("pageSize", checkString(jsonObject, "pageSize"));
        map.put("isEndPage", checkString(jsonObject, "isEndPage"));
        JSONArray ordlList = jsonObject.getJSONArray("data");
        // A local list, separate from the field of the same name, so parsing on the callback
        // thread never touches the list the adapter is showing.
        ArrayList<OrderlListBean> orderlListBeans = new ArrayList<>();
        for (int x = 0; x < ordlList.length(); x++) {
            JSONObject object = (JSONObject) ordlList.get(x);
            OrderlListBean bean = new OrderlListBean();
            bean.setRmb(checkString(object, "rmb"));
            bean.setSendChannelText(checkString(object, "sendChannelText"));
            bean.setYellowDiamond(checkString(object, "yellowDiamond"));
            bean.setShopProductOrderWaybillId(checkString(object, "shopProductOrderWaybillId"));
            bean.setCreateTime(checkString(object, "createTime"));
            bean.setProductOrderStateText(checkString(object, "productOrderStateText"));
            bean.setTotal(checkString(object, "total"));
            JSONArray products = object.getJSONArray("products");
            ArrayList<ProductsOrderBean> productsOrderBeans = new ArrayList<>();
            for (int y = 0; y < products.length(); y++) {
                JSONObject productsObject = (JSONObject) products.get(y);
                ProductsOrderBean productsOrderBean = new ProductsOrderBean();
                JSONObject listImg = productsObject.getJSONObject("listImg");
                // Rewrites one host part of the image src into another before the URL is stored
                // for display.
                productsOrderBean.setSrc(listImg.get("src").toString().replace("localhost:8888", "192.168.1.50:8080"));
                productsOrderBean.setWidth(listImg.get("width").toString());
                // Unlike the other fields, width and height are read with get and getString, so a
                // missing key throws instead of becoming "".
                productsOrderBean.setHeight(listImg.getString("height"));
                productsOrderBean.setTitle(checkString(productsObject, "title"));
                productsOrderBean.setProductSpecs(checkString(productsObject, "productSpecs"));
                productsOrderBean.setNum(checkString(productsObject, "num"));
                productsOrderBean.setYellowDiamond(checkString(productsObject, "yellowDiamond"));
                productsOrderBean.setRmb(checkString(productsObject, "rmb"));
                productsOrderBeans.add(productsOrderBean);
            }
            ArrayList<String> arrayList = new ArrayList<>();
            // Action codes are cast straight to String. A non-string element fails the cast with
            // ClassCastException, which the JSONException catch does not handle.
            JSONArray jsonArray = object.getJSONArray("action");
            for (int z = 0; z < jsonArray.length(); z++) {
                arrayList.add((String) jsonArray.get(z));
            }
            bean.setProductsOrderBeans(productsOrderBeans);
            bean.setStringArrayList(arrayList);
            orderlListBeans.add(bean);
        }
        map.put("orderlListBeans", orderlListBeans);
        return map;
    }

    /**
     * Returns "" for an absent key; a key that is present is read through getString, which
     * converts non-string values to text.
     */
    private static String checkString(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getString(key) : "";
    }

    /**
     * Returns 0 for an absent key.
     */
    private static int checkInt(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getInt(key) : 0;
    }

    /**
     * Returns an empty object when the key is missing or does not hold an object, so callers can
     * read from it without a null check.
     */
    private static JSONObject checkJsonObject(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key) && jsonObject.get(key) instanceof JSONObject) {
            return jsonObject.getJSONObject(key);
        }
        return new JSONObject();
    }

    /**
     * Same fallback as checkJsonObject, returning an empty array.
     */
    private static JSONArray checkJsonArray(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key) && jsonObject.get(key) instanceof JSONArray) {
            return jsonObject.getJSONArray(key);
        }
        return new JSONArray();
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment, and all list and dialog changes happen there. Codes: 0 query ok, 1
     * query failed or rejected, 2 unreadable reply, 3 to 5 delete, 6 to 8 complete or pay.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Every message ends both refresh animations, clears the query guard and hides the
            // loading dialog, whichever request sent it.
            srl_smart.finishLoadMore();
            srl_smart.finishRefresh();
            isGetData = false;
            if (loadingDialogN.isShowing()) {
                loadingDialogN.dismiss();
            }
            switch (msg.what) {
                case 0://等于0是成功！
                    String success = (String) stringObjectMap.get("success");
                    String message = (String) stringObjectMap.get("message");
                    String totalProperty = (String) stringObjectMap.get("totalProperty");
                    String totalPageCount = (String) stringObjectMap.get("totalPageCount");
                    String currentPageNo = (String) stringObjectMap.get("currentPageNo");
                    String pageSize = (String) stringObjectMap.get("pageSize");
                    String isEndPage = (String) stringObjectMap.get("isEndPage");
                    if (success != null && success.equals("true")) {
                        // Offset "0" marks a fresh load, so old rows are dropped. Load-more pages
                        // are appended instead.
                        if (nowPage.equals("0")) {
                            orderlListBeans.clear();
                        }
                        // currentPageNo, totalPageCount and pageSize must hold integer text here.
                        int cout = Integer.parseInt(currentPageNo);
                        int pageNum = Integer.parseInt(totalPageCount);
                        int pageNumS = Integer.parseInt(pageSize);
                        ArrayList<OrderlListBean> orderlListBeanArrayList = (ArrayList<OrderlListBean>) stringObjectMap.get("orderlListBeans");
                        // Visibility depends only on the batch just received, so an empty later
                        // page also shows the no-data image above the rows already loaded.
                        if (orderlListBeanArrayList.size() < 1) {
                            iv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            iv_no_data.setVisibility(View.GONE);
                        }
                        orderlListBeans.addAll(orderlListBeanArrayList);
                        orderAllAdapter.notifyDataSetChanged();
                        // With zero pages, load-more is switched off and the method returns before
                        // the trailing notify.
                        if (pageNum == 0) {
                            srl_smart.setEnableLoadMore(false);
                            return;
                        } else {
                            if (pageNum == cout) {
                                srl_smart.setEnableLoadMore(false);
                            } else {
                                // Next offset, one past the rows covered so far. For example,
                                // currentPageNo 2 with pageSize 10 gives "21", which the next
                                // load-more sends as "start".
                                nowPage = (cout * pageNumS + 1) + "";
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
                case 3:
                    // After a delete, the list restarts at the first page so the removed order
                    // disappears. The guard was cleared above, so this query is not dropped.
                    nowPage = "0";
                    getData();
                    myapp.showToast("删除成功");
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                case 6:
                    myapp.showToast("操作成功！");
                    // Success of complete or pay reloads from the first page.
                    nowPage = "0";
                    getData();
                    break;
                case 4:
                case 5:
                    myapp.showToast("删除失败");
                    break;
                case 7:
                case 8:
                    myapp.showToast("操作失败");
                    break;

            }
        }
    };


    //查询订单
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";


        @Override
        protected String doInBackground(Integer... integers) {
            // Clears the previous result so the handler never reads stale paging values from an
            // earlier reply.
            if (stringObjectMap != null) {
                stringObjectMap.clear();
            }
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> task = new HashMap<>();
            task.put("userId", userId);
            task.put("start", nowPage);
            task.put("productOrderState", "COMPLETED");

            // postValues takes a callback, and doInBackground returns null straight after the
            // call. The result arrives later in the callback, so the task's own return value
            // carries nothing.
            NetworkConnection.getNetworkConnection(getActivity()).postValues(null,
                    "https://shop.example/shopProductOrderWaybill.do?method=myList", task, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // Network failure maps to code 1, which only refreshes the adapter.
                            // The message still clears isGetData so later queries can run.
                            myHandler.sendEmptyMessage(1);
                            msg = "提交失败";
                            publishProgress(true);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String res = response.body().string();

                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                if (jsonObject.getBoolean("success")) {
                                    stringObjectMap = parsingData(jsonObject);
                                    myHandler.sendEmptyMessage(0);
                                } else {
                                    // A reply with success false is still parsed and stored, but
                                    // code 1 does not read it.
                                    stringObjectMap = parsingData(jsonObject);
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

    //删除订单
    public class DeleteSubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";


        @Override
        protected String doInBackground(Integer... integers) {
            // Deletion is keyed by shopProductOrderId, which the action listener set when the
            // delete button was tapped.
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> task = new HashMap<>();
            task.put("userId", userId);
            task.put("shopProductOrderWaybillId", shopProductOrderId);

            NetworkConnection.getNetworkConnection(getActivity()).postValues(null,
                    "https://shop.example/shopProductOrderWaybill.do?method=delete", task, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // Network failure uses code 5 and a rejected or unreadable reply uses
                            // code 4; both only show the same toast.
                            myHandler.sendEmptyMessage(5);
                            msg = "提交失败";
                            publishProgress(true);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String res = response.body().string();

                            try {
                                JSONObject jsonObject = new JSONObject(res);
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
     * Reached from the delete dialog's sure button. The loading dialog stays until the handler
     * receives code 3, 4 or 5.
     */
    public void deleteOrder() {
        loadingDialogN.show();
        new DeleteSubmitAsyncTask().execute(100);
    }


    //完成订单
    public class CompleteSubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";


        @Override
        protected String doInBackground(Integer... integers) {
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> task = new HashMap<>();
            task.put("userId", userId);
            // Posts the tapped order's waybill id under the same key the delete task uses.
            task.put("shopProductOrderWaybillId", shopProductOrderId);

            NetworkConnection.getNetworkConnection(getActivity()).postValues(null,
                    "https://shop.example/shopProductOrderWaybill.do?method=completed", task, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // Code 8 is a network failure and code 7 a rejected or unreadable
                            // reply; both show the same failure toast.
                            myHandler.sendEmptyMessage(8);
                            msg = "提交失败";
                            publishProgress(true);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String res = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                if (jsonObject.getBoolean("success")) {
                                    myHandler.sendEmptyMessage(6);
                                } else {
                                    myHandler.sendEmptyMessage(7);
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

    //支付订单
    public class PaySubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";


        @Override
        protected String doInBackground(Integer... integers) {
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> task = new HashMap<>();
            task.put("userId", userId);
            // Unlike delete and complete, this request sends the id under "shopProductOrderId".
            task.put("shopProductOrderId", shopProductOrderId);

            NetworkConnection.getNetworkConnection(getActivity()).postValues(null,
                    "https://shop.example/shopProductOrder.do?method=orderPay", task, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            myHandler.sendEmptyMessage(8);
                            msg = "提交失败";
                            publishProgress(true);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String res = response.body().string();

                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                if (jsonObject.getBoolean("success")) {
                                    // payMap is written before code 6 is posted, so it is in place
                                    // when the handler runs.
                                    payMap = parsingDataPay(jsonObject);
                                    myHandler.sendEmptyMessage(6);
                                } else {
                                    myHandler.sendEmptyMessage(7);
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
     * Flattens a pay reply into a map of strings. "data" and its nested "listImg" are required, so
     * a missing one throws JSONException and the pay task sends code 7.
     */
    private Map<String, Object> parsingDataPay(JSONObject jsonObject) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        map.put("success", checkString(jsonObject, "success"));
        map.put("message", checkString(jsonObject, "message"));
        JSONObject data = jsonObject.getJSONObject("data");
        map.put("title", checkString(data, "title"));
        map.put("totleProductNum", checkString(data, "totleProductNum"));
        map.put("productSpecsText", checkString(data, "productSpecsText"));
        map.put("sumYellowDiamond", checkString(data, "sumYellowDiamond"));
        map.put("sumRmb", checkString(data, "sumRmb"));
        map.put("userYellowDiamond", checkString(data, "userYellowDiamond"));
        map.put("productOrderId", checkString(data, "productOrderId"));
        JSONObject listImgobject = data.getJSONObject("listImg");

        map.put("src", checkString(listImgobject, "src"));
        map.put("width", checkString(listImgobject, "width"));
        map.put("height", checkString(listImgobject, "height"));
        return map;
    }

    /**
     * Resets to the first page and requests a fresh list each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        nowPage = "0";
        getData();
    }
}
