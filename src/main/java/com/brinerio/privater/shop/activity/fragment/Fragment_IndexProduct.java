/*
 * Shows a two-column staggered grid of products fetched page by page from a URL given as an
 * argument, filtered by a class id. Creating the view resets paging and requests the first page,
 * and each load-more gesture requests the next. Replies arrive on a Handler, are parsed with Gson,
 * appended to the list the adapter shares, and then decide whether more pages remain. The offset
 * sent with each request advances only after a page that is not the last.
 */
package com.brinerio.privater.shop.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.adapter.IndexProductAdapter;
import com.brinerio.privater.shop.bean.HTTPBean.Product;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class Fragment_IndexProduct extends Fragment {

    private View view;

    /**
     * The adapter holds this same list, so rows are appended in place rather than by replacing the
     * list.
     */
    private ArrayList<Product.DataBeanShop> productList = new ArrayList<>();
    private IndexProductAdapter mIndexProductAdapter;
    public RecyclerView mRecycler_view;
    private SmartRefreshLayout srl_smart;

    private Long classId;
    /**
     * Offset of the next page to request. It is set to 0 whenever the view is created.
     */
    private int start;
    private String requestUrl;

    public Fragment_IndexProduct() {
    }

    public Fragment_IndexProduct(String requestUrl, Long classId) {
        // kept as arguments, so that a fragment restored after its activity is recreated has them too
        Bundle args = new Bundle();
        args.putString("requestUrl", requestUrl);
        args.putLong("classId", classId);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_index_product, container, false);

        initRefreshLayout();
        initRecyclerView();

        // The fragment object can outlive its view, so rows and offset from an earlier view are
        // dropped before the new adapter shows the list.
        productList.clear();
        start = 0;
        requestUrl = getArguments().getString("requestUrl");
        classId = getArguments().getLong("classId");

        loadData();

        return view;
    }

    private void initRefreshLayout() {

        srl_smart = (SmartRefreshLayout) view.findViewById(R.id.srl_smart);
        // Only pull-up loading is used, and it is not offered while the rows do not yet fill the
        // screen.
        srl_smart.setEnableRefresh(false);
        srl_smart.setEnableLoadMoreWhenContentNotFull(false);

        srl_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                loadData();
            }
        });

    }

    private void initRecyclerView() {


        mRecycler_view = view.findViewById(R.id.recycler_view);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecycler_view.setLayoutManager(staggeredGridLayoutManager);

        mIndexProductAdapter = new IndexProductAdapter(getContext(), productList, staggeredGridLayoutManager);

        mRecycler_view.setAdapter(mIndexProductAdapter);


    }

    /**
     * The Handler is created on the thread calling this method, so replies are handled there and
     * can touch the views.
     */
    private void loadData() {

        Map<String, Object> productMap = new HashMap<>();

        productMap.put("classId", classId);
        productMap.put("start", start);
        final View requestView = view;

        HttpConnectionManager.getManager().asynRequest(requestUrl, productMap, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A reply asked for by a view that has since been made anew belongs to the old list.
                if (requestView != view)
                    return;

                // 10001 marks a successful response
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {

                    String jsonData = msg.obj.toString();

                    Product productBean = new Gson().fromJson(jsonData, Product.class);

                    // With 20 rows shown and a page of 10 received, rows 20 to 29 are reported as
                    // inserted.
                    int preProductListSize = productList.size();

                    productList.addAll(productBean.getData());

                    mIndexProductAdapter.notifyItemRangeInserted(preProductListSize, productList.size() - preProductListSize);

                    updateView(productBean);
                } else {

                    // A failed request leaves the offset unchanged, so the next load-more asks for
                    // the same page again.
                    srl_smart.finishLoadMore(false);
                }

            }
        });

    }

    private void updateView(Product productBean) {

        // On the last page the footer switches to no more data, and the offset stays where it is.
        if (productBean.isIsEndPage()) {

            srl_smart.finishLoadMoreWithNoMoreData();

        } else {

            srl_smart.finishLoadMore();
            // With start at 0 and a page size of 10, the next request asks from 10.
            start += productBean.getPageSize();
        }

    }
}
