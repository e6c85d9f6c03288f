/*
 * Shows the products of one order-detail response as item_orderdetail_product rows, reading every
 * value from the DataBean given to the constructor. The row count and each row both come from
 * dataBean.getOrderInfo().getProducts(), so that list has to be in place before the RecyclerView
 * binds. Each row stores ids as view tags under resource-id keys: the product id on the row
 * layout, and detail and order ids on the apply and refund buttons. A button is shown only when
 * the product's action list names it.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.activity.OrderDetailActivity;

public class OrderDetailProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OrderDetailActivity.OrderDetail.DataBean dataBean;
    public OrderDetailProductAdapter(Context mContext,OrderDetailActivity.OrderDetail.DataBean dataBean) {
        this.mContext = mContext;
        this.dataBean = dataBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_orderdetail_product,parent,false);
        return new DispUserProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position indexes the same products list that getItemCount measures.
        OrderDetailActivity.OrderDetail.DataBean.OrderInfoBean.ProductsBean bean=
                dataBean.getOrderInfo().getProducts().get(position);
        // The product id is kept as a tag under R.id.dispUserProductId on the row layout. A
        // resource-id key lets one view hold several tags, which the buttons below rely on.
        DispUserProductHolder v=(DispUserProductHolder)holder;
        // 保存ProductId
        v.productLinearLayout.setTag(R.id.dispUserProductId, bean.getProductId());
        Glide.with(v.itemView).load(bean.getListImg().getSrc()).into(v.listImg);
        v.title.setText(bean.getTitle());
        v.parameter.setText(bean.getProductSpecs());
        // The price gets a "￥" prefix and the quantity a "×" prefix, so a num of 3 shows as "×3".
        v.yellowDiamond.setText("￥"+bean.getYellowDiamond());
        v.num.setText("×"+bean.getNum());
        // 设置订单状态
        v.product_order_state_text.setText(bean.getProductOrderStateText());

        // 按钮相关
        v.refund_button.setVisibility(View.GONE);// 默认可见性
        // Both buttons are reset to GONE before the actions are read, because holders are
        // recycled. Without the reset, a button shown for an earlier product would stay visible on
        // this one.
        v.apply_button.setVisibility(View.GONE);// 默认可见性
        //动作
        if(bean.getAction().size()!=0){
            // Matching is exact and case-sensitive: "APPLY" shows the apply button, "REFUND" shows
            // the refund button, and any other string is ignored. ["APPLY","REFUND"] shows both.
            for(String action:bean.getAction()){
                if(action.equals("APPLY")){
                    v.apply_button.setVisibility(View.VISIBLE);
                    // 保存DetailOrderId
                    v.apply_button.setTag(R.id.detailOrderId,bean.getDetailOrderId());
                    // 保存ShopProductOrderId
                    v.apply_button.setTag(R.id.shopProductOrderId,dataBean.getShopProductOrderId());
                }else if(action.equals("REFUND")){
                    v.refund_button.setVisibility(View.VISIBLE);
                    // 保存DetailOrderId
                    v.refund_button.setTag(R.id.detailOrderId,bean.getDetailOrderId());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataBean.getOrderInfo().getProducts().size();
    }

    /**
     * Caches the row's views once, at creation, so binding does no view lookups.
     */
    class DispUserProductHolder extends RecyclerView.ViewHolder{
        TextView title,parameter,yellowDiamond,num,product_order_state_text;
        ImageView listImg;
        MaterialButton refund_button,apply_button;//进行退款  申请中 售后情况按钮
        LinearLayout productLinearLayout;//包含该条目的线性布局
        public DispUserProductHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.title);
            parameter=itemView.findViewById(R.id.parameter);
            yellowDiamond=itemView.findViewById(R.id.yellowDiamond);
            num=itemView.findViewById(R.id.num);
            listImg=itemView.findViewById(R.id.listImg);
            refund_button=itemView.findViewById(R.id.refund_button);
            apply_button=itemView.findViewById(R.id.apply_button);
            product_order_state_text=itemView.findViewById(R.id.product_order_state_text);

            productLinearLayout=itemView.findViewById(R.id.productLinearLayout);
        }
    }
}
