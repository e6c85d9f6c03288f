/*
 * Binds orders to cards showing time, state, product count and amounts, with two nested horizontal
 * and vertical lists. A vertical list of OrderAllChildAdapter product rows opens
 * OrderDetailActivity for that order when any product is tapped. A horizontal list of
 * OrderActionAdapter buttons forwards taps to the OnItemActionListner set on this adapter, passing
 * the order position and the index of the tapped action. Both nested adapters are rebuilt on every
 * bind.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.activity.OrderDetailActivity;
import com.brinerio.privater.shop.bean.OrderlListBean;

import java.util.List;

/**
 * 全部订单
 */
public class OrderAllAdapter extends BaseQuickAdapter<OrderlListBean, BaseViewHolder> {
    /**
     * Called whenever an action button is tapped, so it must be set before any action can be
     * pressed.
     */
    public  OnItemActionListner onItemActionListner;
    Context context;
    /**
     * Replaced on every bind, so it refers to the action adapter of whichever row was bound last.
     */
    OrderActionAdapter orderActionAdapter;

    public OrderAllAdapter(List<OrderlListBean> data,Context context) {
        super(R.layout.item_order_all, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderlListBean item) {
        // Tapping the detail area is reported through this adapter's own item child click
        // listener.
        helper.setText(R.id.tv_time, item.getCreateTime())
                .setText(R.id.tv_state, item.getProductOrderStateText())
                .setText(R.id.tv_product_num, item.getTotal())
                .setText(R.id.tv_diamen, item.getYellowDiamond())
                .setText(R.id.tv_rmb, item.getRmb())
                .addOnClickListener(R.id.ll_to_detail);
        RecyclerView productRecyclerView =  helper.getView(R.id.productRecyclerView);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        OrderAllChildAdapter orderAllChildAdapter = new OrderAllChildAdapter(item.getProductsOrderBeans());
        productRecyclerView.setAdapter(orderAllChildAdapter);
        orderAllChildAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.id_front:
                        // Every product in a card opens the same detail screen, keyed by the
                        // order's waybill id rather than by the product.
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("shopProductOrderWaybillId",item.getShopProductOrderWaybillId());
                        context.startActivity(intent);
                        break;
                }
            }
        });
        RecyclerView stringRecyclerView =  helper.getView(R.id.stringRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Horizontal, so an order's action buttons sit in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stringRecyclerView.setLayoutManager(linearLayoutManager);
        orderActionAdapter = new OrderActionAdapter(item.getStringArrayList());
        stringRecyclerView.setAdapter(orderActionAdapter);
        orderActionAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.id_front:
                        // The order's position is read when the tap happens, so it matches the
                        // row's current place; the second value indexes the order's action list,
                        // so tapping the second button of the fourth card calls action(3, 1).
                        onItemActionListner.action(helper.getLayoutPosition(),position);
                    break;
                }
            }
        });

    }

    public void setOnItemActionListner(OnItemActionListner onItemActionListner){
        this.onItemActionListner = onItemActionListner;
    }

    /**
     * Receives the order position and the index of the chosen action within that order's action
     * list.
     */
    public interface OnItemActionListner{
        void action(int position,int pos);
    }
}
