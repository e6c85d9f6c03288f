/*
 * Shows product search results for a keyword passed in the launching intent, with sort tabs, a
 * price-order popup, pull-to-refresh and load-more paging. Every trigger (start, tab change, price
 * choice, refresh, load more, new search) updates the shared sort fields and the start offset,
 * then calls loadData, which hands the parameters to HttpConnectionManager. The reply comes back
 * as a Message to the handlers object, which replaces or extends homedatalist, refreshes the
 * adapter and stores the next offset in nowPage. The price popup is created in the price-tab
 * branch, and the price button's click handler only re-shows that instance.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.adapter.BeautyResultAdapter;
import com.brinerio.privater.shop.bean.HomeDataBean;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.ListDataSave;
import com.brinerio.privater.shop.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class SearchResultActivity extends BaseShopActivity {
    /**
     * Current keyword. It is replaced by the text box in toSearchResultPage and sent as keyWord on
     * every request.
     */
    String content;
    private EditText et_search_intput;
    private RadioGroup rg_sort;
    private RadioButton rb_price;
    PopupWindow popupWindowsort;
    private RecyclerView resultRecyclerView;
    private BeautyResultAdapter adapter;
    private SmartRefreshLayout erl_result;
    private TextView tv_no_data;

    /**
     * Rows shown by the adapter. The handler clears and appends to this list, and item clicks read
     * products from it by adapter position.
     */
    ArrayList<HomeDataBean> homedatalist = new ArrayList<>();
    private JGApplication myapp;
    /**
     * Start value for the next request. It is "0" for a fresh first page, and after each
     * successful page the handler sets it to currentPage*pageSize+1.
     */
    private String nowPage = "0";

    /**
     * Sort fields sent on every request. The tab and popup handlers keep at most one of bugNum,
     * newTime, priceAsc and priceDesc non-empty at a time.
     */
    private String bugNum = "";
    private String newTime = "";
    private String priceAsc = "";
    private String priceDesc = "";
    private String productClassId = "";
    private ListDataSave listDataSave;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The store is named "SearchInfo", and saveData uses "SearchInfo" as the list key too.
        listDataSave = new ListDataSave(this, "SearchInfo");
        myapp = (JGApplication) getApplication();
        Intent intent=getIntent();
        content=intent.getStringExtra("content");
        // A missing or empty class id is set to "", so the request always carries a string for
        // productClassId.
        if (StringUtil.isEmpty(intent.getStringExtra("productClassId"))){
            productClassId ="";
        }else{
            productClassId=intent.getStringExtra("productClassId");
        }
        initView();
        // The first request uses start "0" with all sort fields empty.
        loadData(content,bugNum,newTime,priceAsc,priceDesc,productClassId,""+nowPage);
    }

    public void initView() {

        rg_sort = (RadioGroup) findViewById(R.id.rg_sort);
        rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Branches on the checked button's label text rather than its id, so the layout
                // labels must match these literals exactly.
                RadioButton rb1 = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                if (rb1.getText().toString().equals("销量")) {
                    bugNum = "销量";
                    newTime = "";
                    priceAsc = "";
                    priceDesc = "";
                } else if (rb1.getText().toString().equals("上新")) {
                    bugNum = "";
                    newTime = "newTime";
                    priceAsc = "";
                    priceDesc = "";
                } else if (rb1.getText().toString().equals("价格")) {
                    bugNum = "";
                    newTime = "";
                    showPopwindow(rg_sort);
                }
                // Any tab change restarts paging from the first page.
                nowPage="0";
                loadData(content,bugNum,newTime,priceAsc,priceDesc,productClassId,""+nowPage);
            }
        });

        // Re-opens the popup when the price tab is tapped while already checked, because no check
        // change fires then.
        rb_price = (RadioButton) findViewById(R.id.rb_price);
        rb_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!popupWindowsort.isShowing()){
                    popupWindowsort.showAsDropDown(rb_price);
                }
            }
        });
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        erl_result = (SmartRefreshLayout) findViewById(R.id.erl_result);
        et_search_intput = (EditText) findViewById(R.id.et_search_intput);
        et_search_intput.setText(content);

        resultRecyclerView = (RecyclerView) findViewById(R.id.resultRecyclerView);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BeautyResultAdapter(homedatalist, SearchResultActivity.this);
        resultRecyclerView.setAdapter(adapter);

        // Only the ll_parent child opens the details screen, passing the product id at the tapped
        // position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_parent:
                        Intent intent = new Intent(SearchResultActivity.this,BabyDetailsPageActivity.class);
                        intent.putExtra("productId",homedatalist.get(position).getProductId());
                        startActivity(intent);
                        break;
                }
            }
        });

        erl_result.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at start "0". The reply's page 1 then clears the list.
                nowPage="0";
                loadData(content,bugNum,newTime,priceAsc,priceDesc,productClassId,""+nowPage);
            }
        });

        erl_result.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more sends the offset that the last successful reply stored in nowPage.
                loadData(content,bugNum,newTime,priceAsc,priceDesc,productClassId,""+nowPage);
            }
        });


    }


    /**
     * Created on the UI thread with no Looper argument, so replies are handled on the main thread,
     * where the views below can be touched.
     */
    Handler handlers = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                Map<String, Object> maps = (Map<String, Object>) msg.obj;

                String success = (String) maps.get("success");
                String message = (String) maps.get("message");
                String totalProperty = (String) maps.get("totalProperty");
                String totalPageCount = (String) maps.get("totalPageCount");
                String currentPageNo = (String) maps.get("currentPageNo");
                String pageSize = (String) maps.get("pageSize");
                String isEndPage = (String) maps.get("isEndPage");

                if (success != null && success.equals("true")){
                    // The reply's own page number tells whether it replaces the list, so a first page
                    // that arrives after a later request was sent still does not append.
                    if ("1".equals(currentPageNo)){
                        homedatalist.clear();
                    }
                    // parseInt throws NumberFormatException if the reply lacks any of these fields
                    // or holds a non-numeric value.
                    int currentPage = Integer.parseInt(currentPageNo);
                    int totalPage = Integer.parseInt(totalPageCount);
                    int pageSizes = Integer.parseInt(pageSize);

                    ArrayList<HomeDataBean> resultdatalist = (ArrayList<HomeDataBean>) maps.get("resultdatalist");
                    // Rows are appended after any clear above, so page 1 replaces the list and
                    // later pages extend it.
                    homedatalist.addAll(resultdatalist);
                    adapter.notifyDataSetChanged();

                    // Both finish calls run whichever gesture started the request, so the active
                    // indicator always stops.
                    erl_result.finishLoadMore();
                    erl_result.finishRefresh();

                    // With no pages at all, load more is disabled, the empty view is shown and a
                    // toast is raised.
                    if (totalPage == 0){
                        erl_result.setEnableLoadMore(false);
                        tv_no_data.setVisibility(View.VISIBLE);
                        myapp.showToast("数据为空哎~");
                    }else{
                        // On the last page load more stops, and the no-data view is made visible
                        // here too, even when rows are listed.
                        if (totalPage == currentPage){
                            erl_result.setEnableLoadMore(false);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }else{
                            // The next start is one past the rows received so far. For example,
                            // currentPage 2 with pageSize 10 gives "21".
                            nowPage = (currentPage*pageSizes+1)+"";
                            erl_result.setEnableLoadMore(true);
                            tv_no_data.setVisibility(View.GONE);
                        }
                    }

                }else{
                    // A reply whose success flag is not "true" leaves the list untouched and only
                    // stops the indicators.
                    myapp.showToast("加载失败");
                    erl_result.finishLoadMore();
                    erl_result.finishRefresh();
                }
            }else{
                // Any other message code is treated as a connection error.
                myapp.showToast("出错啦~");
                erl_result.finishLoadMore();
                erl_result.finishRefresh();
            }
        }
    };

    /**
     * Packs the seven query values under fixed keys and starts the request. The result arrives
     * later in handlers, not as a return value.
     */
    private void loadData(String keyWord,String bugNum,String newTime,
                          String priceAsc,String priceDesc,String productClassId,String start) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyWord",keyWord);
        map.put("bugNum",bugNum);
        map.put("newTime",newTime);
        map.put("priceAsc",priceAsc);
        map.put("priceDesc",priceDesc);
        map.put("productClassId",productClassId);
        map.put("start",start);
        HttpConnectionManager.getManager().getResultRequest(map, handlers);
    }

    public void toBack(View view) {
        finish();
    }

    public void toSearchResultPage(View view) {
        content = et_search_intput.getText().toString();
        nowPage = "";
        // The list is cleared before the request, so old results vanish before the reply arrives.
        homedatalist.clear();
        adapter.notifyDataSetChanged();
        loadData(content,bugNum,newTime,priceAsc,priceDesc,productClassId,""+nowPage);
        // The query is recorded in history after the request is started.
        saveData(et_search_intput.getText().toString());
    }

    /**
     * Moves myString to the front of the stored history: matching entries are removed, it is
     * inserted at index 0, and the whole list is written back. An empty string leaves the history
     * unchanged.
     */
    public void saveData(String myString){

        if(myString.length()>0) {
            List<String> searchHistoryList = listDataSave.getDataList("SearchInfo");
            for (int i = 0; i < searchHistoryList.size(); i++) {
                if (searchHistoryList.get(i).equals(myString)) {
                    searchHistoryList.remove(i);
                }
            }

            searchHistoryList.add(0,myString);
            listDataSave.setDataList("SearchInfo", searchHistoryList);
        }

    }

    public void showPopwindow(View parent) {
        // A new popup is built on each call, so its listeners and checked state start fresh each
        // time the price tab is checked.
        popupWindowsort = new PopupWindow(this);

        popupWindowsort.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowsort.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        final View views = LayoutInflater.from(SearchResultActivity.this).inflate(
                R.layout.layout_popupwindow_sort, null);
        popupWindowsort.setContentView(views);

        RadioGroup rg_price_asc = (RadioGroup) views.findViewById(R.id.rg_price_asc);
        //点击空白的地方
        View ll_pp = views.findViewById(R.id.ll_pp);
        ll_pp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowsort.dismiss();
            }
        });

        // Exactly one price flag is set, paging restarts at "0", and the popup closes after the
        // request is sent.
        rg_price_asc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb1 = (RadioButton) views.findViewById(group.getCheckedRadioButtonId());
                if (rb1.getText().toString().equals("价格 升序")) {
                    priceAsc = "priceAsc";
                    priceDesc = "";
                } else if (rb1.getText().toString().equals("价格 降序")) {
                    priceAsc = "";
                    priceDesc = "priceDesc";
                }
                nowPage="0";
                loadData(content,bugNum,newTime,priceAsc,priceDesc,productClassId,""+nowPage);
                popupWindowsort.dismiss();
            }
        });

        //设置半透明背景
        popupWindowsort.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        //点击外部不消失
        popupWindowsort.setOutsideTouchable(false);
        // A focusable popup takes key input, so the back key dismisses it.
        popupWindowsort.setFocusable(true);
        popupWindowsort.showAsDropDown(parent);
    }
}
