/*
 * Shows a paged list of orders fetched with the fixed state filter "BACK", and lets the user act
 * on each order. Each network call starts in an AsyncTask that only enqueues an HTTP request. Its
 * callback parses the JSON on the background thread, stores results in shared fields
 * (stringObjectMap, payMap) and posts an integer code to myHandler, which updates the list, the
 * refresh layout and the loading dialog. nowPage carries the paging offset between requests: "0"
 * means start over and clear the list, and the handler advances it after each page. Row actions
 * choose delete, complete, detail or logistics by the suffix of an action string, and a successful
 * delete or complete reloads from the first page.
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

public class Fragment_Refind extends Fragment {
    private View view;
    private OrderAllAdapter orderAllAdapter;
    private RecyclerView myRecyclerView;
    /**
     * Sent as "start" with each list request; the value "0" also tells the handler to drop the
     * current rows before appending the new page.
     */
    private String nowPage = "0";
    /**
     * The same list instance is handed to the adapter, so the handler changes it in place and then
     * calls notifyDataSetChanged.
     */
    private ArrayList<OrderlListBean> orderlListBeans = new ArrayList<OrderlListBean>();
    private LoadingDialogN loadingDialogN;
    private DialogRemend dialogRemend;
    /**
     * Set by getData and cleared at the top of every handler message, so only one list request is
     * pending at a time.
     */
    private Boolean isGetData = false;
    private JGApplication myapp;
    /**
     * Waybill id of the last tapped row; the delete, complete and pay tasks read it when they run,
     * so it must be set before they start.
     */
    private String shopProductOrderId = "";
    private ImageView iv_no_data;

    /**
     * A Handler built with no Looper argument is bound to the looper of the constructing thread,
     * and all list and dialog updates go through it. Every message first stops the refresh and
     * load-more animations, clears isGetData and dismisses the loading dialog, so codes with no
     * case below (4 and 5) still run this teardown.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            srl_smart.finishLoadMore();
            srl_smart.finishRefresh();
            isGetData = false;
            if (loadingDialogN.isShowing()) loadingDialogN.dismiss();
            switch (msg.what) {
                case 0://加载数据成功
                    // Read from the map the background callback stored just before posting code 0;
                    // checkString gave "" for any key the response lacked.
                    String success = (String) stringObjectMap.get("success");
                    String message = (String) stringObjectMap.get("message");
                    String totalProperty = (String) stringObjectMap.get("totalProperty");
                    String totalPageCount = (String) stringObjectMap.get("totalPageCount");
                    String currentPageNo = (String) stringObjectMap.get("currentPageNo");
                    String pageSize = (String) stringObjectMap.get("pageSize");
                    String isEndPage = (String) stringObjectMap.get("isEndPage");

                    // Compared as text because checkString uses getString, which renders a JSON
                    // boolean true as "true".
                    if (success != null && success.equals("true")) {
                        // Page "0" means a refresh, so old rows go; load-more pages are appended.
                        if (nowPage.equals("0"))
                            orderlListBeans.clear();
                        // This branch needs currentPageNo, totalPageCount and pageSize to be
                        // numeric strings for parseInt.
                        int currentPage = Integer.parseInt(currentPageNo);
                        int count = Integer.parseInt(totalPageCount);
                        int psize = Integer.parseInt(pageSize);
                        ArrayList<OrderlListBean> as = (ArrayList<OrderlListBean>) stringObjectMap.get("orderlListBeans");

                        // The empty-state image follows the size of this page alone, not the size
                        // of the whole list.
                        if (as.size() < 1)
                            iv_no_data.setVisibility(View.VISIBLE);
                        else
                            iv_no_data.setVisibility(View.GONE);

                        orderlListBeans.addAll(as);
                        orderAllAdapter.notifyDataSetChanged();
                        // With zero pages, load more is switched off and the method returns before
                        // the second notify; the list was already notified just above.
                        if (count == 0) {
                            srl_smart.setEnableLoadMore(false);
                            return;
                        } else {
                            // The last page is reached when currentPageNo equals totalPageCount,
                            // so load more is turned off.
                            if (count == currentPage) {
                                srl_smart.setEnableLoadMore(false);
                            } else {
                                // Next start offset. For example, currentPageNo 2 and pageSize 10
                                // give "21", which the next load-more request sends as start.
                                nowPage = (currentPage * psize + 1) + "";
                                srl_smart.setEnableLoadMore(true);
                            }
                        }
                    }

                    // Also reached when success is not "true"; it then just redraws the unchanged
                    // list.
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                // Sent when the list request fails on the network or the server reports success
                // false; the rows stay as they were.
                case 1:
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                case 2://解析错误
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                // The delete succeeded, so paging restarts and the list reloads. getData can run
                // because isGetData was cleared at the top of this method.
                case 3://删除成功
                    nowPage = "0";
                    getData();
                    myapp.showToast("删除成功");
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                // Sent when completing an order succeeds or a pay request is not accepted; either
                // way the list reloads from the first page.
                case 6:
                    nowPage = "0";
                    getData();
                    break;
                // Failure of the complete or pay requests, including parse errors; only a toast,
                // with no reload.
                case 7:
                    myapp.showToast("操作失败");
                    break;
            }
        }
    };
    /**
     * Pull-to-refresh container. The handler dereferences it, so onCreateView must assign it
     * before any request is started.
     */
    private SmartRefreshLayout srl_smart;

    /**
     * Output:Java.lang-->void
     * Explain:完成订单
     */
    private void completeOrder() {
        // The dialog stays up until the handler receives any code from the task.
        loadingDialogN.show();
        new CompleteSubmitAsyncTask().execute(100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the container's context, so this needs a non-null container.
        view = View.inflate(container.getContext(), R.layout.fragment_all_layout, null);
        loadingDialogN = new LoadingDialogN(getActivity());
        dialogRemend = new DialogRemend(getActivity());
        myapp = (JGApplication) getActivity().getApplication();
        iv_no_data = view.findViewById(R.id.iv_no_data);
        srl_smart = view.findViewById(R.id.srl_smart);
        myRecyclerView = view.findViewById(R.id.myRecyclerView);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        orderAllAdapter = new OrderAllAdapter(orderlListBeans, getActivity());
        // position selects the row; posn indexes that row's list of action strings, in the order
        // they were parsed.
        orderAllAdapter.setOnItemActionListner(new OrderAllAdapter.OnItemActionListner() {
            @Override
            public void action(int position, int posn) {
                // Stored before branching because the delete and complete tasks start later, from
                // the dialog, and read this field.
                shopProductOrderId = orderlListBeans.get(position).getShopProductOrderWaybillId();
                //要求客户确定
                if (orderlListBeans.get(position).getStringArrayList().get(posn).endsWith("DEL")) {
                    dialogRemend.show();
                    dialogRemend.setText("确定要删除该订单吗？", "是", "否");
                    // The click interface is set again on each tap, so the shared dialog confirms
                    // the action that opened it.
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
                } else if (orderlListBeans.get(position).getStringArrayList().get(posn).endsWith("PAY")) {
                    // The detail screen gets the row's waybill id under the extra key
                    // "shopProductOrderWaybillId".
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("shopProductOrderWaybillId", orderlListBeans.get(position).getShopProductOrderWaybillId());
                    startActivity(intent);
                } else if (orderlListBeans.get(position).getStringArrayList().get(posn).endsWith("COMPLETED")) {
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
                } else if (orderlListBeans.get(position).getStringArrayList().get(posn).endsWith("MAIL")) {
                    Intent intent = new Intent(getActivity(), LogisticsActivity.class);
                    // The logistics screen gets the same waybill id, but under the key
                    // "shopProductOrderId".
                    intent.putExtra("shopProductOrderId", shopProductOrderId);
                    startActivity(intent);
                }
            }
        });
        myRecyclerView.setAdapter(orderAllAdapter);

        // Listeners are registered right after autoRefresh. The refresh listener restarts at the
        // first page, while load more keeps the nowPage that the handler last computed.
        srl_smart.autoRefresh();
        srl_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                nowPage = "0";
                getData();
            }
        });
        srl_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No reset here: nowPage already holds the next offset, as set by the handler.
                getData();
            }
        });


        return view;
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
     * Returns at once while a list request is pending. Callers that want the first page set
     * nowPage to "0" before calling.
     */
    public void getData() {
        if (isGetData) return;
        isGetData = true;
        new SubmitAsyncTask().execute(100);
    }

    /**
     * Written by the background callback and read by the handler for code 0; each parse replaces
     * the whole map.
     */
    Map<String, Object> stringObjectMap;


    /**
     * Produces the top-level paging fields as strings plus the parsed rows under
     * "orderlListBeans". The keys "data", each row's "products" and "action", and each product's
     * "listImg" are required; a missing one throws JSONException, which the caller turns into code
     * 2.
     */
    private Map<String, Object> parsingData(JSONObject json) throws
            JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("success", checkString(json, "success"));
        map.put("message", checkString(json, "message"));
        map.put("totalProperty", checkString(json, "totalProperty"));
        map.put("totalPageCount", checkString(json, "totalPageCount"));
        map.put("currentPageNo", checkString(json, "currentPageNo"));
        map.put("pageSize", checkString(json, "pageSize"));
        map.put("isEndPage", checkString(json, "isEndPage"));

        JSONArray jsonArray = json.getJSONArray("data");
        // A local list that shadows the field, so parsing on the background thread never touches
        // the list the adapter displays; the handler merges it on the UI thread.
        ArrayList<OrderlListBean> orderlListBeans = new ArrayList<OrderlListBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            OrderlListBean orderlListBean = new OrderlListBean();
            orderlListBean.setRmb(checkString(object, "rmb"));
            orderlListBean.setSendChannelText(checkString(object, "sendChannelText"));
            orderlListBean.setYellowDiamond(checkString(object, "yellowDiamond"));
            orderlListBean.setShopProductOrderWaybillId(checkString(object, "shopProductOrderWaybillId"));
            orderlListBean.setCreateTime(checkString(object, "createTime"));
            orderlListBean.setProductOrderStateText(checkString(object, "productOrderStateText"));
            orderlListBean.setTotal(checkString(object, "total"));

            JSONArray productsArray = object.getJSONArray("products");
            ArrayList<ProductsOrderBean> productsOrderBeans = new ArrayList<ProductsOrderBean>();

            for (int p = 0; p < productsArray.length(); p++) {
                JSONObject objects = (JSONObject) productsArray.get(p);
                ProductsOrderBean productsOrderBean = new ProductsOrderBean();
                JSONObject listImg = objects.getJSONObject("listImg");
                // The image URL's host part is rewritten by plain string replacement before
                // storing. width is read via toString and height via getString; both keys must
                // exist.
                productsOrderBean.setSrc(listImg.get("src").toString().replace("localhost:8888", "192.168.1.50:8080"));
                productsOrderBean.setWidth(listImg.get("width").toString());
                productsOrderBean.setHeight(listImg.getString("height"));
                productsOrderBean.setTitle(checkString(objects, "title"));
                productsOrderBean.setProductSpecs(checkString(objects, "productSpecs"));
                productsOrderBean.setNum(checkString(objects, "num"));
                productsOrderBean.setYellowDiamond(checkString(objects, "yellowDiamond"));
                productsOrderBean.setRmb(checkString(objects, "rmb"));
                productsOrderBeans.add(productsOrderBean);
            }

            // Action strings are kept in server order; posn in the row click callback indexes this
            // list.
            ArrayList<String> actionArray = new ArrayList<>();
            JSONArray action = object.getJSONArray("action");
            for (int a = 0; a < action.length(); a++) {
                actionArray.add((String) action.get(a));
            }
            orderlListBean.setProductsOrderBeans(productsOrderBeans);
            orderlListBean.setStringArrayList(actionArray);
            orderlListBeans.add(orderlListBean);
        }


        map.put("orderlListBeans", orderlListBeans);
        return map;
    }

    /**
     * 若有该key,则取出对应的字符串值
     */
    private static String checkString(JSONObject json, String key)
            throws JSONException {
        // A missing key yields "" rather than an exception; any other failure from getString still
        // propagates.
        if (json.has(key))
            return json.getString(key);
        return "";
    }

    /**
     * 若有该key,则取出对应的数字值
     */
    private static int checkInt(JSONObject json, String key)
            throws JSONException {
        // A missing key yields 0; getInt also accepts a numeric string value.
        if (json.has(key))
            return json.getInt(key);
        return 0;
    }

    /**
     * 若有该key，则取出对应的对象
     */
    private static JSONObject checkJsonObject(JSONObject json, String key)
            throws JSONException {
        // Returns a new empty object when the key is missing or holds something other than an
        // object, instead of throwing.
        if (json.has(key) && json.get(key) instanceof JSONObject)
            return json.getJSONObject(key);
        return new JSONObject();
    }

    /**
     * 若有该key，则取出数组
     */
    private static JSONArray checkJsonArray(JSONObject json, String key)
            throws JSONException {
        // Returns a new empty array when the key is missing or is not an array.
        if (json.has(key) && json.get(key) instanceof JSONArray)
            return json.getJSONArray(key);
        return new JSONArray();
    }


    /**
     * doInBackground only enqueues the request and returns null at once; the real result arrives
     * later through the callback and myHandler.
     */
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected String doInBackground(Integer... integers) {
            // Empties the previous result; the callback then assigns a new map to the field rather
            // than refilling this one.
            if (stringObjectMap != null)
                stringObjectMap.clear();
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userId", userId);
            // start carries the paging offset; productOrderState is always "BACK" for this list.
            paramsMap.put("start", nowPage);
            paramsMap.put("productOrderState", "BACK");
            NetworkConnection.getNetworkConnection(getActivity()).postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=myList", paramsMap, new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    // Code 1 makes the handler clear isGetData and stop the refresh animation; the
                    // progress update it publishes has an empty handler.
                    myHandler.sendEmptyMessage(1);
                    msg = "提交失败";
                    SubmitAsyncTask.this.publishProgress(true);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String jsonString = response.body().string();
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        // getBoolean throws if "success" is missing, and that is caught as code 2.
                        // Both branches parse the body, but the handler reads the map only for
                        // code 0.
                        if (json.getBoolean("success")) {
                            stringObjectMap = parsingData(json);
                            myHandler.sendEmptyMessage(0);
                        } else {
                            stringObjectMap = parsingData(json);
                            myHandler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        //解析错误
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
     * Output:Java.lang-->void
     * Explain:删除数据
     */
    public void deleteOrder() {
        // The delete acts on shopProductOrderId as set by the last row tap.
        loadingDialogN.show();
        new DeleteSubmitAsyncTask().execute(100);
    }

    public class DeleteSubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected String doInBackground(Integer... integers) {
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userId", userId);
            paramsMap.put("shopProductOrderWaybillId", shopProductOrderId);
            NetworkConnection.getNetworkConnection(getActivity()).postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=delete", paramsMap, new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    // The handler has no case for 5, so a network failure here only runs the
                    // common teardown, which dismisses the dialog with no toast.
                    myHandler.sendEmptyMessage(5);
                    msg = "提交失败";
                    DeleteSubmitAsyncTask.this.publishProgress(true);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String jsonString = response.body().string();
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        if (json.getBoolean("success")) {
                            // Code 3 reloads from the first page and shows the success toast; code
                            // 4 (rejected or unparseable) gets only the common teardown.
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
     * Written by the pay callback on success, just before code 5 is posted.
     */
    Map<String, Object> payMap;

    /**
     * Output:Java.lang-->Map<String,Object>
     * Explain:解析付款数据参数
     */
    private Map<String, Object> parsingDataPay(JSONObject json) throws
            JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("success", checkString(json, "success"));
        map.put("message", checkString(json, "message"));
        JSONObject data = json.getJSONObject("data");
        map.put("title", checkString(data, "title"));
        map.put("totleProductNum", checkString(data, "totleProductNum"));
        map.put("productSpecsText", checkString(data, "productSpecsText"));
        map.put("sumYellowDiamond", checkString(data, "sumYellowDiamond"));
        map.put("sumRmb", checkString(data, "sumRmb"));
        map.put("userYellowDiamond", checkString(data, "userYellowDiamond"));
        map.put("productOrderId", checkString(data, "productOrderId"));
        JSONObject listImg = data.getJSONObject("listImg");
        map.put("src", checkString(listImg, "src"));
        map.put("width", checkString(listImg, "width"));
        map.put("height", checkString(listImg, "height"));

        return map;
    }

    @Override
    public void onResume() {
        super.onResume();
        nowPage = "0";
        getData();
    }

    /**
     * Same pattern as the other tasks, for the pay endpoint. Success stores payMap and posts 5, a
     * rejected request posts 6 (reload), and network or parse failure posts 7 (toast).
     */
    public class PaySubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected String doInBackground(Integer... integers) {
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userId", userId);
            paramsMap.put("shopProductOrderWaybillId", shopProductOrderId);
            NetworkConnection.getNetworkConnection(getActivity()).postValues(null, "https://shop.example/shopProductOrder.do?method=orderPay", paramsMap, new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    myHandler.sendEmptyMessage(7);
                    msg = "提交失败";
                    PaySubmitAsyncTask.this.publishProgress(true);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String jsonString = response.body().string();
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        if (json.getBoolean("success")) {
                            payMap = parsingDataPay(json);
                            myHandler.sendEmptyMessage(5);
                        } else {
                            myHandler.sendEmptyMessage(6);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        //解析错误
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
     * Output:Java.lang-->void
     * Explain:付款
     */
    private void payOrder() {
        // Shows the loading dialog, which any handler message dismisses, then starts the pay task
        // for shopProductOrderId.
        loadingDialogN.show();
        new PaySubmitAsyncTask().execute(100);
    }

    /**
     * On success it posts 6, so the list reloads from the first page. A rejection, a network
     * failure or a parse error posts 7, which shows the failure toast.
     */
    public class CompleteSubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected String doInBackground(Integer... integers) {
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userId", userId);
            paramsMap.put("shopProductOrderWaybillId", shopProductOrderId);
            // Sends the same userId and waybill-id parameters as the delete task, but to the
            // completion endpoint.
            NetworkConnection.getNetworkConnection(getActivity()).postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=completed", paramsMap, new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    myHandler.sendEmptyMessage(7);
                    msg = "提交失败";
                    CompleteSubmitAsyncTask.this.publishProgress(true);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String jsonString = response.body().string();
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        if (json.getBoolean("success")) {
                            myHandler.sendEmptyMessage(6);
                        } else {
                            myHandler.sendEmptyMessage(7);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        //解析错误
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
}
