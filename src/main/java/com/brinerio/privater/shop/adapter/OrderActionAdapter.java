/*
 * Turns action codes DEL, PAY, COMPLETED and MAIL into button labels for delete order, go pay,
 * complete order and view logistics. Any other code gets an empty label, and taps are reported as
 * item child clicks.
 */
package com.brinerio.privater.shop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;

import java.util.List;

public class OrderActionAdapter extends BaseQuickAdapter<String ,BaseViewHolder>{

    public OrderActionAdapter(List<String> data) {
        super(R.layout.item_order_action, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_action,item.equals("DEL")?"删除订单":item.equals("PAY")?"去支付":item.equals("COMPLETED")?"完成订单":item.equals("MAIL")?"查看物流":"").addOnClickListener(R.id.id_front);
    }
}
