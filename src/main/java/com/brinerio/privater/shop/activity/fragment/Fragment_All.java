/*
 * Shows the signed-in user's orders in a pull-to-refresh RecyclerView and pages through them. Each
 * row can open its detail or logistics screen, go to payment, or delete or complete the order.
 * Requests run in AsyncTasks that post form values through NetworkConnection, and their callbacks
 * parse the JSON and send numbered messages to myHandler, which updates the list, dialogs and
 * toasts. The isGetData flag keeps list requests from overlapping, nowPage carries the start
 * offset for the next page, and shopProductOrderId holds the order picked for delete, complete or
 * logistics. A successful delete or complete resets to the first page and reloads.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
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
 * 全部订单页面
 */
public class Fragment_All extends Fragment {

    private JGApplication myapp;
    private View view;
    private RecyclerView myRecyclerView;
    /**
     * Start offset sent as the request's start value; "0" means first page and makes myHandler
     * clear the list before adding results, and after each page it becomes currentPageNo *
     * pageSize + 1.
     */
    private String nowPage = "0";
    private OrderAllAdapter orderAllAdapter;
    /**
     * Result of the latest parsingData call, written in the network callback and read by case 0 of
     * myHandler; SubmitAsyncTask clears it before each new request.
     */
    Map<String, Object> stringObjectMap;
    /**
     * Backing list handed to orderAllAdapter; adapter positions index into it, so clear and addAll
     * on it are followed by notifyDataSetChanged.
     */
    private ArrayList<OrderlListBean> orderlListBeans = new ArrayList<>();
    /**
     * True while a list request is in flight; getData drops calls while it is set, and myHandler,
     * onProgressUpdate and onCreateAnimation clear it.
     */
    private Boolean isGetData = false;
    private SmartRefreshLayout srl_smart;
    private LoadingDialogN loadingDialogN;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    private DialogRemend dialogRemend;
    /**
     * Waybill id of the row last acted on; the delete and complete tasks read this field when they
     * build their request, so it is set before any dialog is shown.
     */
    private String shopProductOrderId = "";    //当前操作订单Id
    private ImageView iv_no_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(container.getContext(), R.layout.fragment_all_layout, null);
        loadingDialogN = new LoadingDialogN(getActivity());
        dialogRemend = new DialogRemend(getActivity());
        myapp = (JGApplication) getActivity().getApplication();
        iv_no_data = view.findViewById(R.id.iv_no_data);
        srl_smart = view.findViewById(R.id.srl_smart);
        myRecyclerView = view.findViewById(R.id.myRecyclerView);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds the same list instance the handler fills, so later changes appear
        // after notifyDataSetChanged.
        orderAllAdapter = new OrderAllAdapter(orderlListBeans, getActivity());
        orderAllAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the ll_to_detail child opens the detail screen, keyed by the row's waybill
                // id; other child clicks do nothing here.
                if (view.getId() == R.id.ll_to_detail) {  //点击跳转
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("shopProductOrderWaybillId", orderlListBeans.get(position).getShopProductOrderWaybillId());
                    startActivity(intent);
                }
            }
        });

        // Handles a row's action buttons; actionIndex indexes that row's list of action strings in
        // server order.
        orderAllAdapter.setOnItemActionListner(new OrderAllAdapter.OnItemActionListner() {
            @Override
            public void action(int position, int actionIndex) {
                // Stored before branching because deleteOrder and completeOrder take the id from
                // this field, not from a parameter.
                shopProductOrderId = orderlListBeans.get(position).getShopProductOrderWaybillId();

                // Actions are matched by the suffix of the action string; one ending in none of
                // DEL, PAY, COMPLETED or MAIL falls through every branch and does nothing.
                if (orderlListBeans.get(position).getStringArrayList().get(actionIndex).endsWith("DEL")) {   //删除
                    //是否删除订单
                    dialogRemend.show();
                    dialogRemend.setText("确定要删除该订单吗？", "是", "否");
                    // A new listener replaces the previous one each time the dialog opens, so
                    // confirming acts on the order just chosen.
                    dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
                        @Override
                        public void onCancelClick() {
                            dialogRemend.dismiss();
                        }

                        @Override
                        public void onSureClick() {
                            dialogRemend.dismiss();
                            //删除
                            deleteOrder();

                        }
                    });

                } else if (orderlListBeans.get(position).getStringArrayList().get(actionIndex).endsWith("PAY")) {   //去支付

                    // Paying opens the same detail screen as tapping the row, with the same extra.
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("shopProductOrderWaybillId", orderlListBeans.get(position).getShopProductOrderWaybillId());
                    startActivity(intent);
                } else if (orderlListBeans.get(position).getStringArrayList().get(actionIndex).endsWith("COMPLETED")) {   //完成订单

                    //是否完成订单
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
                            //完成
                            completeOrder();

                        }
                    });

                } else if (orderlListBeans.get(position).getStringArrayList().get(actionIndex).endsWith("MAIL")) {   //查看物流
                    // The waybill id stored above is passed under the key shopProductOrderId.
                    Intent intent = new Intent(getActivity(), LogisticsActivity.class);
                    intent.putExtra("shopProductOrderId", shopProductOrderId);
                    startActivity(intent);
                }
            }
        });
        myRecyclerView.setAdapter(orderAllAdapter);
        // Pull-to-refresh restarts at offset 0 so the handler replaces the list instead of
        // appending to it.
        srl_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                nowPage = "0";
                getData();
            }
        });
        // Load-more keeps nowPage as myHandler last set it, so the next page is appended.
        srl_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // First load; onResume also calls getData, and the isGetData guard drops that call while
        // this one is still running.
        getData();
        return view;
    }

    /**
     * 完成订单
     */
    private void completeOrder() {
        // The loading dialog is dismissed by myHandler whatever message the task sends back.
        loadingDialogN.show();
        new CompleteSubmitAsyncTask().execute(100);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // On entering with no request in flight, autoRefresh fires onRefresh, which resets nowPage
        // and loads; in any other case the flag is cleared so a later getData is not blocked.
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

    /**
     * 请求订单列表
     */
    public void getData() {
        // Guard against overlapping list requests; the flag stays set until myHandler or
        // onProgressUpdate clears it.
        if (isGetData)
            return;
        isGetData = true;
        new SubmitAsyncTask().execute(100);
    }

    /**
     * 解析数据
     */
    private Map<String, Object> parsingData(JSONObject jonroot) throws JSONException {
        // Every top-level field is stored as a string, and an absent key becomes an empty string
        // through checkString.
        Map<String, Object> propertyInfo = new HashMap<String, Object>();
        propertyInfo.put("success", checkString(jonroot, "success"));    //是否成功返回数据
        propertyInfo.put("message", checkString(jonroot, "message"));                        //返回的信息内容
        propertyInfo.put("totalProperty", checkString(jonroot, "totalProperty"));           //数据总条数
        propertyInfo.put("totalPageCount", checkString(jonroot, "totalPageCount"));            //总页数
        propertyInfo.put("currentPageNo", checkString(jonroot, "currentPageNo"));       //当前页序号
        propertyInfo.put("pageSize", checkString(jonroot, "pageSize"));                //每页的数据条数
        propertyInfo.put("isEndPage", checkString(jonroot, "isEndPage"));             //是否结尾页面

        // getJSONArray throws JSONException when data is absent or not an array, and the caller
        // turns that into message 2.
        JSONArray dataJsonArray = jonroot.getJSONArray("data");  // 数据列表
        ArrayList<OrderlListBean> orderlListBeans = new ArrayList<>();
        for (int i = 0; i < dataJsonArray.length(); i++) {
            JSONObject dataJson = (JSONObject) dataJsonArray.get(i); // 数据内容
            OrderlListBean orderlListBean = new OrderlListBean();
            orderlListBean.setRmb(checkString(dataJson, "rmb"));
            orderlListBean.setSendChannelText(checkString(dataJson, "sendChannelText"));
            orderlListBean.setYellowDiamond(checkString(dataJson, "yellowDiamond"));
            orderlListBean.setShopProductOrderWaybillId(checkString(dataJson, "shopProductOrderWaybillId"));
            orderlListBean.setCreateTime(checkString(dataJson, "createTime"));
            orderlListBean.setProductOrderStateText(checkString(dataJson, "productOrderStateText"));    //订单状态
            orderlListBean.setTotal(checkString(dataJson, "total"));

            // Each order needs a products array and each product a listImg object, or the whole
            // parse throws.
            JSONArray productsJsonArray = dataJson.getJSONArray("products");  // products
            ArrayList<ProductsOrderBean> productsOrderBeans = new ArrayList<>();
            for (int j = 0; j < productsJsonArray.length(); j++) {
                JSONObject productJson = (JSONObject) productsJsonArray.get(j); // 数据内容
                ProductsOrderBean productsOrderBean = new ProductsOrderBean();
                JSONObject listImgjson=productJson.getJSONObject("listImg");
                //注意替换域名
                productsOrderBean.setSrc( listImgjson.get("src").toString().replace("localhost:8888","192.168.1.50:8080"));
                productsOrderBean.setWidth( listImgjson.get("width").toString());
                productsOrderBean.setHeight( listImgjson.getString("height"));
                productsOrderBean.setTitle(checkString(productJson, "title"));
                productsOrderBean.setProductSpecs(checkString(productJson, "productSpecs"));
                productsOrderBean.setNum(checkString(productJson, "num"));
                productsOrderBean.setYellowDiamond(checkString(productJson, "yellowDiamond"));
                productsOrderBean.setRmb(checkString(productJson, "rmb"));
                productsOrderBeans.add(productsOrderBean);
            }

            // Action strings keep server order, so the adapter's actionIndex lines up with this
            // list.
            ArrayList<String> stringArrayList = new ArrayList<>();
            JSONArray actionJsonArray = dataJson.getJSONArray("action");  // action
            for (int k = 0; k < actionJsonArray.length(); k++) {
                stringArrayList.add(((String) actionJsonArray.get(k)));
            }


            orderlListBean.setProductsOrderBeans(productsOrderBeans);
            orderlListBean.setStringArrayList(stringArrayList);
            orderlListBeans.add(orderlListBean);
        }
        propertyInfo.put("orderlListBeans", orderlListBeans);//订单数据列表
        return propertyInfo;
    }

    /**
     * 检查数据
     */
    private static String checkString(JSONObject jonroot, String string) throws JSONException {
        // Returns an empty string for an absent key; for a present key getString converts the
        // value to text, e.g. boolean true becomes "true".
        return jonroot.has(string) ? jonroot.getString(string) : "";
    }

    private static int checkInt(JSONObject jonroot, String string) throws JSONException {
        // Same pattern as checkString, giving 0 for an absent key.
        return jonroot.has(string) ? jonroot.getInt(string) : 0;
    }

    private static JSONObject checkJsonObject(JSONObject jonroot, String string) throws JSONException {
        // Starts from an empty object so the caller gets a usable value when the key is absent or
        // holds another type.
        JSONObject object = new JSONObject();
        if (jonroot.has(string) && jonroot.get(string) instanceof JSONObject) {
            object = jonroot.getJSONObject(string);
        }
        return object;
    }

    private static JSONArray checkJsonArray(JSONObject jonroot, String string) throws JSONException {
        // Starts from an empty array so the caller gets a usable value when the key is absent or
        // holds another type.
        JSONArray jsonArray = new JSONArray();
        if (jonroot.has(string) && jonroot.get(string) instanceof JSONArray) {
            jsonArray = jonroot.getJSONArray(string);
        }
        return jsonArray;
    }

    /**
     * 删除订单
     */
    public void deleteOrder() {
        loadingDialogN.show();
        new DeleteSubmitAsyncTask().execute(100);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from the first page, so changes made on the detail
        // or logistics screens show up.
        nowPage = "0";
        getData();
    }

    public Boolean boFlag = false;

    /**
     * 更新 确认收货
     */
    public class CompleteSubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Integer... integers) {
            // Builds the completion request from the current user id and the waybill id chosen in
            // the action listener.
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("userId", userId);
            values.put("shopProductOrderWaybillId", shopProductOrderId);
            //请求数据
            NetworkConnection networkConnection = NetworkConnection
                    .getNetworkConnection(getActivity());

            // Results reach myHandler as 6 when success is true, 7 when it is false, and 8 on
            // network failure or an unparsable body; doInBackground itself always returns null.
            networkConnection.postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=completed",
                    values, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            myHandler.sendEmptyMessage(8);
                            msg = "提交失败";
                            publishProgress(true);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // The body is read once as a string and then parsed.
                            String result = response.body().string();
                            try {
                                JSONObject jonroot = new JSONObject(result); // 总根节点
                                if (jonroot.getBoolean("success")) {
                                    myHandler.sendEmptyMessage(6);
                                } else {
                                    myHandler.sendEmptyMessage(7);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                myHandler.sendEmptyMessage(8);
                            }

                        }
                    });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {

        }
    }

    /**
     * 更新 删除订单切换
     */
    public class DeleteSubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Integer... integers) {
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("userId", userId);
            values.put("shopProductOrderWaybillId", shopProductOrderId);
            //请求数据
            NetworkConnection networkConnection = NetworkConnection
                    .getNetworkConnection(getActivity());

            // Results reach myHandler as 3 when success is true, 4 when it is false or the body
            // does not parse, and 5 on network failure.
            networkConnection.postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=delete",
                    values, new Callback() {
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
                                JSONObject jonroot = new JSONObject(result); // 总根节点
                                if (jonroot.getBoolean("success")) {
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
        protected void onProgressUpdate(Boolean... values) {

        }
    }

    /**
     * 获取数据
     */
    public class SubmitAsyncTask extends AsyncTask<Integer, Boolean, String> {
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Integer... integers) {
            // Drops the previous parse result before a new request starts.
            if (stringObjectMap != null)
                stringObjectMap.clear();
            String userId = myapp.readUserInfo().getUserId();
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("userId", userId);
            // start carries the offset in nowPage, and productOrderState ALL asks for orders in
            // every state.
            values.put("start", nowPage);
            values.put("productOrderState", "ALL");
            //请求数据
            NetworkConnection networkConnection = NetworkConnection
                    .getNetworkConnection(getActivity());

            networkConnection.postValues(null, "https://shop.example/shopProductOrderWaybill.do?method=myList",
                    values, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            myHandler.sendEmptyMessage(1);
                            msg = "提交失败";
                            publishProgress(true);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String result = response.body().string();

                            try {
                                JSONObject jonroot = new JSONObject(result); // 总根节点
                                // Both branches parse the body, so stringObjectMap is refreshed
                                // even when success is false; only message 0 reads it.
                                if (jonroot.getBoolean("success")) {
                                    stringObjectMap = parsingData(jonroot);
                                    myHandler.sendEmptyMessage(0);

                                } else {
                                    stringObjectMap = parsingData(jonroot);
                                    myHandler.sendEmptyMessage(1);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that is not valid JSON, or lacks a required array or
                                // object, ends here as message 2.
                                myHandler.sendEmptyMessage(2);
                            }

                        }
                    });

            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // Runs only through publishProgress in onFailure; it clears the in-flight flag and
            // stops the refresh animation, as message 1 does too.
            isGetData = false;
            srl_smart.finishRefresh();
        }
    }

    /**
     * Bound to the looper of the thread that builds the fragment, so UI changes caused by network
     * callbacks are made here.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message first ends any refresh or load-more animation, clears isGetData and
            // hides the loading dialog, then acts on its code.
            srl_smart.finishLoadMore();
            srl_smart.finishRefresh();
            isGetData = false;
            if (loadingDialogN.isShowing())
                loadingDialogN.dismiss();
            switch (msg.what) {
                case 0:   //获取订单成功
                    String success = (String) stringObjectMap.get("success");    //是否成功返回数据
                    String message = (String) stringObjectMap.get("message");  //返回的信息内容
                    String zongshu = (String) stringObjectMap.get("totalProperty");       //数据总条数
                    String totalPageCount = (String) stringObjectMap.get("totalPageCount");     //总页数
                    String currentPageNo = (String) stringObjectMap.get("currentPageNo");       //当前页序号
                    String meiYesedata = (String) stringObjectMap.get("pageSize");          //每页的数据条数
                    String isEndPage = (String) stringObjectMap.get("isEndPage");          //是否结尾页面

                    // success is compared with the string "true" because parsingData stores every
                    // field as text.
                    if (success != null && success.equals("true")) {  // 获取列表数据成功
                        // A first-page result replaces the list; later pages append.
                        if (nowPage.equals("0"))
                            orderlListBeans.clear();
                        // These three fields must hold numeric strings; an absent field is an
                        // empty string, and Integer.parseInt throws on it.
                        int nowPage_int = Integer.parseInt(currentPageNo);
                        int totalPage_int = Integer.parseInt(totalPageCount);
                        int countTiao_int = Integer.parseInt(meiYesedata);

                        ArrayList<OrderlListBean> qryPropertyBeans = (ArrayList<OrderlListBean>) stringObjectMap
                                .get("orderlListBeans");
                        // The empty-state image reflects only the size of this page's result.
                        if (qryPropertyBeans.size() < 1) {
                            //没有数据了
                            iv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            iv_no_data.setVisibility(View.GONE);
                        }
                        orderlListBeans.addAll(qryPropertyBeans);
                        orderAllAdapter.notifyDataSetChanged();

                        // A totalPageCount of 0 turns load-more off and returns early, so the
                        // notify after this block does not run.
                        if (totalPage_int == 0) { //没有数据
                            srl_smart.setEnableLoadMore(false);
                            return;
                        } else {
                            // Example: currentPageNo 1, totalPageCount 3 and pageSize 10 give
                            // nowPage "11" and load-more on; when currentPageNo equals
                            // totalPageCount, load-more is turned off and nowPage stays as it was.
                            if (totalPage_int == nowPage_int) {
                                srl_smart.setEnableLoadMore(false);
                            } else {
                                nowPage = nowPage_int * countTiao_int + 1 + "";
                                srl_smart.setEnableLoadMore(true);
                            }
                        }
                    }
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                case 1:   //获取订单失败
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                case 2:   // 数据解析异常
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                case 3:   //删除成功
                    // A delete reloads from the first page so the removed order leaves the list.
                    nowPage = "0";
                    getData();

                    myapp.showToast("删除成功");
                    orderAllAdapter.notifyDataSetChanged();
                    break;
                case 4:   //删除失败
                    myapp.showToast("删除失败");
                    break;
                case 5:   //删除请求失败
                    myapp.showToast("删除失败");
                    break;
                case 6:   //完成订单成功
                    // A completed order reloads from the first page so its new state and actions
                    // are shown.
                    nowPage = "0";
                    myapp.showToast("操作成功");
                    getData();
                    break;
                case 7:   //完成订单失败
                    myapp.showToast("操作失败");
                    break;
                case 8:   //完成订单请求失败或数据解析异常
                    myapp.showToast("操作失败");
                    break;
                default:
                    break;
            }
        }
    };
}
