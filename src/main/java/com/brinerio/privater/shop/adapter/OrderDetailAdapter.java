/*
 * Binds each order to an item_order_detail row with its express, state and amount texts, and
 * builds two nested lists for the row on every bind: a vertical list of the order's products and a
 * horizontal list of its action strings. A tap on an action view with id id_front goes to the
 * listener given to setOnItemActionListner, with both the order's row position and the action's
 * index. The listener field is read when the tap happens, not when the row is bound, so setting it
 * after binding still takes effect.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.OrderDeatilBean;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter<OrderDeatilBean, BaseViewHolder> {
    Context context;
    /**
     * Replaced on every convert call, so it only ever holds the action adapter of the row bound
     * last.
     */
    OrderActionAdapter orderActionAdapter;
    public OrderDetailAdapter(@Nullable List<OrderDeatilBean> data, Context context) {
        super(R.layout.item_order_detail, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDeatilBean item) {
        // The state text gets a fixed suffix string appended, and taps on ll_to_detail are
        // reported through the base adapter's item child click listener.
        helper.setText(R.id.tv_express,item.getExpress())
                .setText(R.id.tv_name,item.getTransportStateText()+"名字")
                .setText(R.id.tv_diamen,item.getYellowDiamond())
                .setText(R.id.tv_rmb,item.getRmb())
                .addOnClickListener(R.id.ll_to_detail);

        //Product
        RecyclerView rv = helper.getView(R.id.productRecyclerView);
        // A new layout manager and child adapter are made on each bind, because a recycled row
        // must show the products of the item now bound to it.
        rv.setLayoutManager(new LinearLayoutManager(context));
        OrderAllChildAdapter nestAdapter = new OrderAllChildAdapter(item.getProductsOrderBeans());
        rv.setAdapter(nestAdapter);
        nestAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                view.getId();
            }
        });

        //Action
        RecyclerView actionRv =helper.getView(R.id.actionRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        actionRv.setLayoutManager(layoutManager);
        // Each string in item.getStringArrayList() becomes one horizontal action entry.
        orderActionAdapter = new OrderActionAdapter(item.getStringArrayList());

        actionRv.setAdapter(orderActionAdapter);
        orderActionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.id_front:
                        // getLayoutPosition is read at tap time, so it gives the row's current
                        // place in the outer list. Tapping the second action of the third order
                        // calls action(2, 1).
                        onItemActionListner.action(helper.getLayoutPosition(),position);
                        break;
                }
            }
        });

    }

    /**
     * Lets the caller learn both which order row and which action inside it was tapped.
     */
    public interface OnItemActionListner{
        void action(int ParentPosition,int position);
    }
    public OnItemActionListner onItemActionListner;
    //提供set方法
    public void setOnItemActionListner(OnItemActionListner onItemActionListner){
        this.onItemActionListner = onItemActionListner;
    }
}
