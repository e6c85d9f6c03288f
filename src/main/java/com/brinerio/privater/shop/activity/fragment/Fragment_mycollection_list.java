/*
 * Shows the user's collected products as a paged list that grows with load-more. onCreateView sets
 * up the refresh layout and the RecyclerView, then requests the first page. loadData posts the
 * user id, a start offset and an order type to the list endpoint; its Handler parses the JSON into
 * Bean, then replaces or extends the shared list, refreshes the adapter and moves the offset
 * forward unless the server reports the last page. Tapping an item opens the product through
 * IntentUtils. A long press offers to cancel the collection, and after a successful request the
 * fragment flags TabMyActivity for reloading and reloads from the first page.
 */
package com.brinerio.privater.shop.activity.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.activity.TabMyActivity;
import com.brinerio.privater.shop.adapter.MyCollectionAdapter;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/****
 * 我的收藏--列表
 */
public class Fragment_mycollection_list extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    /**
     * Built over the same list instance as data, so the list is changed in place and
     * notifyDataSetChanged is called; assigning a new list to data would leave the adapter showing
     * the old one.
     */
    private MyCollectionAdapter myOrderListAdapter;
    private SmartRefreshLayout erl_tab_shop;
    private List<Bean.DataBean> data = new ArrayList<>();//收藏集合
    /**
     * Offset sent as "start": it is reset to 0 for a fresh load and grows by the server's pageSize
     * after each page that is not the last.
     */
    private int start = 0;//分页

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mycollection_list, container, false);
        initScroll();
        initRecyclerView();
        loadData(false);
        return view;
    }

    /***
     * 绑定滑动事件
     */
    private void initScroll() {
        erl_tab_shop = view.findViewById(R.id.erl_tab_shop);
        // Pull-down refresh stays off, so the OnRefreshListener below is not fired by a pull
        // gesture while this is false; load-more stays active.
        erl_tab_shop.setEnableRefresh(false);//是否启用下拉刷新功能
        erl_tab_shop.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh( RefreshLayout refreshlayout) {
                loadData(false);
            }
        });
        erl_tab_shop.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore( RefreshLayout refreshlayout) {
                loadData(true);
            }
        });
    }

    /***
     * 获取收藏列表
     * @param addData 是否追加数据
     */
    public void loadData(final boolean addData){
        Map<String, Object> map = new HashMap<>();
        map.put("userId",((JGApplication) getActivity().getApplication()).readUserInfo().getUserId());
        // For a fresh load the offset goes back to the first page, e.g. after two pages of size 10
        // start is 20, and a reload sends 0.
        if(!addData)start = 0;
        map.put("start",start);
        map.put("orderType","SHOP_PRODUCT");
        // The Handler is created on the calling thread's looper, so handleMessage runs there and
        // can touch views and the list; any msg.what other than success is ignored.
        HttpConnectionManager.getManager().asynRequest("https://api.shop.example/shopProductFollow.do?method=list", map, new Handler(){
            @Override
            public void handleMessage( Message msg) {
                if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS){
                    // Gson maps the response JSON onto Bean by field name, including isEndPage and
                    // pageSize.
                    final Bean bean = new Gson().fromJson(msg.obj.toString(),Bean.class);
                    if(!addData){
                        // On a fresh load the old items are cleared before the new page is added,
                        // so the list is replaced rather than extended.
                        data.clear();
                        erl_tab_shop.finishRefresh();//设置刷列表状态
                    }
                    // An empty page adds nothing; for a fresh load the list then stays empty.
                    if(bean.getData().isEmpty()){
                        if(!addData)data.clear();
                    }else {
                        for (Bean.DataBean datum : bean.getData()) {
                            data.add(datum);
                        }
                    }
                    myOrderListAdapter.notifyDataSetChanged();
                    // On the last page the layout is told there is nothing more to load and start
                    // stays put; otherwise start advances, e.g. from 0 with pageSize 10 the next
                    // load-more sends 10.
                    if(bean.isEndPage){
                        erl_tab_shop.finishLoadMoreWithNoMoreData();
                    }else {
                        erl_tab_shop.finishLoadMore();
                        start += bean.getPageSize();
                    }
                }
            }
        });
    }

    private void initRecyclerView(){
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the field list itself; see the rule on myOrderListAdapter.
        myOrderListAdapter = new MyCollectionAdapter(data);
        recyclerView.setAdapter(myOrderListAdapter);

        //列表点击事件
        myOrderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( BaseQuickAdapter adapter, View view, int position) {
                // The position indexes data directly because the adapter shows that same list.
                new IntentUtils("PRODUCT",data.get(position).getProductId()+"",getContext()).run();
            }
        });
        //列表长按事件
        myOrderListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick( BaseQuickAdapter adapter, View view, int position) {
                showAlertDialog(data.get(position).getProductId()+"");
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    /***
     * 列表项长按弹框
     */
    private void showAlertDialog(final String productId){
        // The dialog has a single entry, so any tap on it sends the cancel request.
        final String[] items = {"取消收藏"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which) {
                //取消收藏
                Map<String, Object> map = new HashMap<>();
                map.put("userId", ((JGApplication) getActivity().getApplication()).readUserInfo().getUserId());
                map.put("productId", productId);
                map.put("orderType", "SHOP_PRODUCT");
                HttpConnectionManager.getManager().asynRequest("https://api.shop.example/shopProductFollow.do?method=follow", map, new Handler() {
                    @Override
                    public void handleMessage( Message msg) {
                        if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                            // A static flag on TabMyActivity tells that page to reload its data.
                            TabMyActivity.isReLoad = true;//标记我的页面需重新加载
                            // Reloading from the first page drops the removed item and resets the
                            // offset.
                            loadData(false);
                        }
                    }
                });
            }
        });
        builder.show();
    }

    /**
     * Gson target for the list response; this fragment reads only data, pageSize and isEndPage,
     * and isEndPage is read as a field directly because it is in the same outer class.
     */
    public static class Bean {

        private boolean success;
        private int totalProperty;
        private int totalPageCount;
        private int currentPageNo;
        private int pageSize;
        private boolean isEndPage;
        private List<DataBean> data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getTotalProperty() {
            return totalProperty;
        }

        public void setTotalProperty(int totalProperty) {
            this.totalProperty = totalProperty;
        }

        public int getTotalPageCount() {
            return totalPageCount;
        }

        public void setTotalPageCount(int totalPageCount) {
            this.totalPageCount = totalPageCount;
        }

        public int getCurrentPageNo() {
            return currentPageNo;
        }

        public void setCurrentPageNo(int currentPageNo) {
            this.currentPageNo = currentPageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public boolean isIsEndPage() {
            return isEndPage;
        }

        public void setIsEndPage(boolean isEndPage) {
            this.isEndPage = isEndPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One collected product; this fragment reads only productId, which is used to open the
         * product and to cancel the collection.
         */
        public static class DataBean {

            private String productId;
            private String title;
            private int yellowDiamond;
            private ListImgBean listImg;
            private ManufacturerBean manufacturer;
            private List<LabelsBean> labels;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getYellowDiamond() {
                return yellowDiamond;
            }

            public void setYellowDiamond(int yellowDiamond) {
                this.yellowDiamond = yellowDiamond;
            }

            public ListImgBean getListImg() {
                return listImg;
            }

            public void setListImg(ListImgBean listImg) {
                this.listImg = listImg;
            }

            public ManufacturerBean getManufacturer() {
                return manufacturer;
            }

            public void setManufacturer(ManufacturerBean manufacturer) {
                this.manufacturer = manufacturer;
            }

            public List<LabelsBean> getLabels() {
                return labels;
            }

            public void setLabels(List<LabelsBean> labels) {
                this.labels = labels;
            }

            /**
             * List image of a product: its source and its width and height as ints.
             */
            public static class ListImgBean {

                private String src;
                private int width;
                private int height;

                public String getSrc() {
                    return src;
                }

                public void setSrc(String src) {
                    this.src = src;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }
            }

            /**
             * Manufacturer of a product: an id and a title.
             */
            public static class ManufacturerBean {

                private String manufacturerId;
                private String title;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getManufacturerId() {
                    return manufacturerId;
                }

                public void setManufacturerId(String manufacturerId) {
                    this.manufacturerId = manufacturerId;
                }
            }

            /**
             * A label attached to a product: an id and a title.
             */
            public static class LabelsBean {

                private String labelId;
                private String title;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getLabelId() {
                    return labelId;
                }

                public void setLabelId(String labelId) {
                    this.labelId = labelId;
                }
            }
        }
    }
}
