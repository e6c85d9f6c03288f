/*
 * Lists the shops the user has saved, a page at a time. onCreateView builds the load-more view and
 * the list, then loadData posts the user id, the offset start and the type DISP_USER to the list
 * endpoint. The Gson-parsed page either replaces or extends data, which the adapter shows by
 * reference. Tapping a row opens the shop; a long press offers removal, which posts to the follow
 * endpoint and then reloads from the first page.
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
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.activity.TabMyActivity;
import com.brinerio.privater.shop.adapter.MyCollectionDispUserAdapter;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/****
 * 我的收藏--店铺列表
 */
public class Fragment_mycollection_dispuser_list extends Fragment {
    private View view;
    private MyCollectionDispUserAdapter adapter;
    private SmartRefreshLayout erl_tab_shop;
    /**
     * Shared with the adapter as the same list object, so it is cleared and appended to in place
     * and never replaced.
     */
    private List<Bean.DataBean> data = new ArrayList<>();//收藏的店铺
    /**
     * Offset sent as start; it is reset to 0 on a fresh load and advanced by the server's pageSize
     * after each page that is not the last.
     */
    private int start = 0;//分页

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mycollection_list, container, false);
        // Both setup steps must run before loadData, because the response handler uses
        // erl_tab_shop and adapter.
        initScroll();
        initRecyclerView();
        loadData(false);
        return view;
    }

    private void initScroll() {
        erl_tab_shop = view.findViewById(R.id.erl_tab_shop);
        // Pull-to-refresh is off; only load-more at the bottom fetches further pages, with addData
        // true so the results are appended.
        erl_tab_shop.setEnableRefresh(false);
        erl_tab_shop.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData(true);
            }
        });
    }

    /***
     * 获取收藏的店铺
     * @param addData 是否追加数据
     */
    public void loadData(final boolean addData) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", ((JGApplication) getActivity().getApplication()).readUserInfo().getUserId());
        // A fresh load restarts paging; an append keeps the offset left by the previous page.
        if (!addData) start = 0;
        map.put("start", start);
        map.put("orderType", "DISP_USER");
        // The Handler is created on the calling main thread, so handleMessage runs there and may
        // touch views. Any result other than success is ignored, and the load-more indicator is
        // then not finished.
        HttpConnectionManager.getManager().asynRequest("https://api.shop.example/shopProductFollow.do?method=list", map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    Bean bean = new Gson().fromJson(msg.obj.toString(), Bean.class);
                    // Clearing only once the answer arrives keeps the old rows on screen while the
                    // request is in flight.
                    if (!addData) {
                        data.clear();
                    }
                    data.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    // On the last page, load-more is closed for good. Otherwise the offset moves
                    // on, so start 0 with pageSize 10 becomes 10 for the next request.
                    if (bean.isIsEndPage()) {
                        erl_tab_shop.finishLoadMoreWithNoMoreData();
                    } else {
                        erl_tab_shop.finishLoadMore();
                        start += bean.getPageSize();
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the data list itself, so notifyDataSetChanged after changing data is
        // enough to redraw.
        adapter = new MyCollectionDispUserAdapter(data);
        recyclerView.setAdapter(adapter);

        //打开店铺
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the shop by its dispUserId under the DISP_USER type, the same type used
                // for listing and removal.
                new IntentUtils("DISP_USER", data.get(position).getDispUserId(), getContext()).run();
            }
        });
        //长按取消收藏
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true consumes the long press so it is not also handled as a tap.
                showAlertDialog(data.get(position).getDispUserId());
                return true;
            }
        });
    }

    /**
     * One-item menu. Choosing it posts this shop's id with the DISP_USER type; on success it marks
     * the My page for reload and refetches the list from the first page.
     */
    private void showAlertDialog(final String dispUserId) {
        final String[] items = {"取消收藏"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", ((JGApplication) getActivity().getApplication()).readUserInfo().getUserId());
                map.put("productId", dispUserId);
                map.put("orderType", "DISP_USER");
                HttpConnectionManager.getManager().asynRequest("https://api.shop.example/shopProductFollow.do?method=follow", map, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                            TabMyActivity.isReLoad = true;//标记我的页面需重新加载
                            // Reloading from offset 0 makes the removed shop disappear and
                            // restarts paging.
                            loadData(false);
                        }
                    }
                });
            }
        });
        builder.show();
    }

    /**
     * Gson target for one page of the list response; the fields are filled by name and only read
     * back through getters.
     */
    public static class Bean {

        private boolean success;
        private int pageSize;
        private boolean isEndPage;
        private List<DataBean> data;

        public boolean isSuccess() {
            return success;
        }

        public int getPageSize() {
            return pageSize;
        }

        public boolean isIsEndPage() {
            return isEndPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One saved shop as sent by the server: its id, texts and coordinates all as strings, one
         * list image and a list of support tags.
         */
        public static class DataBean {

            private String dispUserId;
            private String title;
            private String consume;
            private String buy;
            private String content;
            private String latitude;
            private String longitude;
            private ListImgBean listImg;
            private List<SupportBean> support;

            public String getDispUserId() {
                return dispUserId;
            }

            public String getTitle() {
                return title;
            }

            public String getConsume() {
                return consume;
            }

            public String getBuy() {
                return buy;
            }

            public String getContent() {
                return content;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public ListImgBean getListImg() {
                return listImg;
            }

            public List<SupportBean> getSupport() {
                return support;
            }

            public static class ListImgBean {

                private String src;

                public String getSrc() {
                    return src;
                }
            }

            public static class SupportBean {

                private String title;

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
