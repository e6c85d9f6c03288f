/*
 * Shows the signed-in user's orders in an ExpandableListView, one page at a time, inside a
 * pull-to-refresh layout. onCreateView reads the order state and optional password from the
 * arguments, sets up the refresh header and listeners, binds the adapter to the shared data list,
 * and then makes the first load. loadData posts the user id, the offset start, the state and any
 * password or keyword to the order list endpoint. Its Handler parses the JSON reply into orderBean
 * with Gson, then replaces or extends data, expands every group and advances start. remove lets a
 * caller drop one order by id and moves start back by one.
 */
package com.brinerio.privater.shop.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.adapter.MyOrderListAdapter;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class Fragment_myorder_list extends Fragment {
    private View view;
    private SmartRefreshLayout erl_tab_shop;
    private ExpandableListView mExpandableListView;
    private MyOrderListAdapter myOrderListAdapter;
    /**
     * The list the adapter shows. It is the same object handed to MyOrderListAdapter, so it is
     * cleared and filled in place and never replaced.
     */
    private List<orderBean.DataBean> data = new ArrayList<>();
    /**
     * Row offset sent as start. It is 0 on a refresh, grows by the reply's page size after each
     * page that is not the last, and drops by one in remove.
     */
    private int start = 0;
    /**
     * Read from the arguments in onCreateView and sent with every request.
     */
    private String productOrderState;
    /**
     * Sent only when StringUtil.isNotEmpty accepts it.
     */
    private String password;
    private String keyWord;

    public Fragment_myorder_list() {
    }

    /**
     * Same as the two-argument form with no password.
     */
    public Fragment_myorder_list(String productOrderState) {
        this(productOrderState, null);
    }

    public Fragment_myorder_list(String productOrderState, String password) {
        // kept as arguments, so that a fragment restored after its activity is recreated has them too
        Bundle args = new Bundle();
        args.putString("productOrderState", productOrderState);
        args.putString("password", password);
        setArguments(args);
    }

    /**
     * Does not reload by itself. The keyword is held only in this field, not in the arguments, and
     * is used by the next loadData call, such as the next refresh.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation must come first, because initScroll and initRecyclerView look their views up
        // in view.
        view = inflater.inflate(R.layout.fragment_myorder_list, container, false);
        productOrderState = getArguments().getString("productOrderState");
        password = getArguments().getString("password");
        // initRecyclerView runs before loadData so that myOrderListAdapter and mExpandableListView
        // exist when the reply's handler uses them.
        initScroll();
        initRecyclerView();
        loadData(false);
        return view;
    }

    /**
     * Both gestures go through loadData. Pull-down passes false, which restarts at offset 0 and
     * replaces data. Pull-up passes true, which continues from start and appends.
     */
    private void initScroll() {
        erl_tab_shop = view.findViewById(R.id.erl_tab_shop);
        ClassicsHeader classicsHeader = new ClassicsHeader(getContext());
        classicsHeader.setBackgroundColor(Color.parseColor("#E0DDE0"));
        erl_tab_shop.setRefreshHeader(classicsHeader);
        erl_tab_shop.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(false);
            }
        });
        erl_tab_shop.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData(true);

            }
        });
    }

    /**
     * Builds the form map and sends it asynchronously. The Handler built here with the no-argument
     * constructor is bound to the calling thread's Looper, so when loadData is called from the UI
     * thread, as in this fragment, the reply is handled there and may touch views. isMore is
     * captured so the handler knows which gesture to finish and whether to replace or append.
     */
    public void loadData(boolean isMore) {
        Map<String, Object> map = new HashMap<>();
        // Casts the application to JGApplication to read the stored user's id. getActivity() must
        // be non-null, so the fragment has to be attached when this runs.
        map.put("userId", ((JGApplication) getActivity().getApplication()).readUserInfo().getUserId());
        // Only a refresh resets the offset. A load-more reuses the value advanced by the last
        // successful page.
        if (!isMore)
            start = 0;
        map.put("start", start);
        map.put("productOrderState", productOrderState);
        if (StringUtil.isNotEmpty(password)) {
            map.put("password", password);
        }
        if (StringUtil.isNotEmpty(keyWord)) {
            map.put("keyWord", keyWord);
        }
        HttpConnectionManager.getManager().asynRequest("https://shop.example/shopProductOrderWaybill.do?method=myList",
                map, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Only replies with what == HttpEventHandler.NET_CONNECTION_SUCCESS are parsed. Any other code only ends
                        // the running refresh or load-more as failed.
                        if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                            // Gson fills orderBean by field name, so reply keys such as isEndPage,
                            // pageSize and data must match the field names declared in orderBean.
                            orderBean orderBean = new Gson().fromJson(msg.obj.toString(), orderBean.class);
                            // A refresh drops every old row before the new page is added, and ends
                            // the pull-down animation as successful.
                            if (!isMore) {
                                data.clear();
                                erl_tab_shop.finishRefresh();
                            }
                            // An empty page adds nothing; pages loaded earlier stay unless this
                            // is a refresh.
                            if (orderBean.getData().isEmpty()) {
                                if (!isMore)
                                    data.clear();
                            } else {
                                // Rows are appended in reply order after any rows kept from
                                // earlier pages.
                                for (orderBean.DataBean bean : orderBean.getData()) {
                                    data.add(bean);
                                }
                            }
                            // Makes the ExpandableListView rebuild from data, which was changed in
                            // place.
                            myOrderListAdapter.notifyDataSetInvalidated();
                            //默认展开所有项目
                            for (int i = 0; i < data.size(); i++) {
                                // Example: with 3 orders after a refresh and 4 more after a
                                // load-more, indices 0 to 6 are expanded, and the earlier groups
                                // are simply expanded again.
                                mExpandableListView.expandGroup(i);
                            }

                            //实现对ExpandableListView不可收缩的设置
                            mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    // Returning true consumes the tap, so the list's default
                                    // collapse on a group click never runs.
                                    return true;
                                }
                            });
                            // An end page finishes load-more with no more data, so further
                            // pull-ups stop, and start is left as it is. Example: with pageSize
                            // 10, a refresh sends start 0 and then sets start to 10. The next
                            // load-more sends 10 and, if that page is not the last, sets start to
                            // 20.
                            if (orderBean.isEndPage) {
                                erl_tab_shop.finishLoadMoreWithNoMoreData();
                            } else {
                                erl_tab_shop.finishLoadMore();
                                start += orderBean.getPageSize();
                            }
                        } else if (isMore) {
                            erl_tab_shop.finishLoadMore(false);
                        } else {
                            erl_tab_shop.finishRefresh(false);
                        }
                    }
                });
    }

    private void initRecyclerView() {
        // The adapter is given data itself, so later changes to that list reach the view through
        // the notify calls in the handler and in remove.
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.cart_expandablelistview);
        myOrderListAdapter = new MyOrderListAdapter(view.getContext(), data);
        mExpandableListView.setAdapter(myOrderListAdapter);
    }

    /**
     * Drops the first order whose id equals shopProductOrderId and stops; if nothing matches,
     * nothing changes. start goes down by one so the next load-more offset matches a list one row
     * shorter, for example 20 becomes 19.
     */
    public void remove(String shopProductOrderId) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getShopProductOrderId().equals(shopProductOrderId)) {
                data.remove(i);
                start--;
                myOrderListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Gson model of one page reply: paging fields plus the orders of that page.
     */
    public static class orderBean {

        private boolean success;
        private int totalProperty;
        private int totalPageCount;
        private int currentPageNo;
        /**
         * Size of the page window. The handler adds it to start after each page that is not the
         * last.
         */
        private int pageSize;
        /**
         * Read directly as a field by the handler rather than through isIsEndPage. Gson matches it
         * to the JSON key isEndPage.
         */
        private boolean isEndPage;
        /**
         * Orders of this page. The handler calls isEmpty on it and iterates it, so the reply must
         * include it.
         */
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
         * One order, shown as one group of the list. remove matches on shopProductOrderId.
         */
        public static class DataBean {

            private String shopProductOrderId;
            private String productOrderStateText;
            private String name;
            private String orderType;
            private String manufacturerId;
            private int total;
            private String dispUserId;
            private int sumYellowDiamond;
            private List<ProductsBean> products;
            private List<String> action;

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public int getSumYellowDiamond() {
                return sumYellowDiamond;
            }

            public void setSumYellowDiamond(int sumYellowDiamond) {
                this.sumYellowDiamond = sumYellowDiamond;
            }

            public String getShopProductOrderId() {
                return shopProductOrderId;
            }

            public void setShopProductOrderId(String shopProductOrderId) {
                this.shopProductOrderId = shopProductOrderId;
            }

            public String getProductOrderStateText() {
                return productOrderStateText;
            }

            public void setProductOrderStateText(String productOrderStateText) {
                this.productOrderStateText = productOrderStateText;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getManufacturerId() {
                return manufacturerId;
            }

            public void setManufacturerId(String manufacturerId) {
                this.manufacturerId = manufacturerId;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public String getDispUserId() {
                return dispUserId;
            }

            public void setDispUserId(String dispUserId) {
                this.dispUserId = dispUserId;
            }

            public List<ProductsBean> getProducts() {
                return products;
            }

            public void setProducts(List<ProductsBean> products) {
                this.products = products;
            }

            public List<String> getAction() {
                return action;
            }

            public void setAction(List<String> action) {
                this.action = action;
            }

            /**
             * One product line of an order with title, specs, count and price. listImg nests the
             * image source with its width and height.
             */
            public static class ProductsBean {

                private ListImgBean listImg;
                private String title;
                private String productSpecs;
                private int num;
                private int yellowPrice;

                public ListImgBean getListImg() {
                    return listImg;
                }

                public void setListImg(ListImgBean listImg) {
                    this.listImg = listImg;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getProductSpecs() {
                    return productSpecs;
                }

                public void setProductSpecs(String productSpecs) {
                    this.productSpecs = productSpecs;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public int getYellowPrice() {
                    return yellowPrice;
                }

                public void setYellowPrice(int yellowPrice) {
                    this.yellowPrice = yellowPrice;
                }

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
            }
        }
    }


}
