/*
 * Binds each order group of the checkout screen: shop name, shipping fee, diamond and yuan
 * subtotals, an editable remark, and a nested list of its products through CaculationChildAdapter.
 * Each bind fills the remark from getEtContent. Later edits are reported to an OnEditTextListener
 * with the row position, so the caller can store them.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.OrderBean;
import com.brinerio.privater.shop.bean.OrderProductBean;

import java.util.ArrayList;
import java.util.List;

/*结算 父layout*/
public class CalculationAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    private Context mcontext;

    public CalculationAdapter(List<OrderBean> data, Context context) {
        super(R.layout.item_order_group, data);
        this.mcontext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        helper.setText(R.id.shop_name, item.getName());
        helper.setText(R.id.tv_express, "快递：¥" + item.getExpress());
        helper.setText(R.id.cart_money, item.getSubYellowDiamond());
        helper.setText(R.id.tv_diamen, "¥" + item.getSubRmb());
        EditText et_remarks = helper.getView(R.id.et_remarks);
        // A recycled EditText still carries the watcher of the row it showed before, kept in its
        // tag under R.id.et_remarks. It is removed before setText so that writing this item's
        // remark is not reported against the old row and watchers do not pile up.
        Object oldWatcher = et_remarks.getTag(R.id.et_remarks);
        if (oldWatcher instanceof TextWatcher) {
            et_remarks.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        helper.setText(R.id.et_remarks, item.getEtContent());
        // The new watcher is added only after setText, so binding itself fires no edit callback.
        TextWatcher remarksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (onEditTextListener != null) {
                    // getLayoutPosition is read when the text changes, not at bind time, so the
                    // position reported is the row's current one.
                    onEditTextListener.setEditText(helper.getLayoutPosition(), et_remarks.getText().toString());
                }
            }
        };
        et_remarks.addTextChangedListener(remarksWatcher);
        // Stored so that the next bind of this view can remove it.
        et_remarks.setTag(R.id.et_remarks, remarksWatcher);
        //孩子
        RecyclerView recyclerView = helper.getView(R.id.rlv_order);
        ArrayList<OrderProductBean> orderProductBeans = item.getArrayList();
        // A fresh layout manager and child adapter on each bind make the nested list show only
        // this item's products.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CaculationChildAdapter orderChildAdapter = new CaculationChildAdapter(orderProductBeans);
        recyclerView.setAdapter(orderChildAdapter);
    }

    //EditText监听接口
    public interface OnEditTextListener {
        void setEditText(int position, String src);
    }

    /**
     * While this is null, remark edits are not reported.
     */
    public OnEditTextListener onEditTextListener;

    public void setEditTextListener(OnEditTextListener onEditTextListener) {
        this.onEditTextListener = onEditTextListener;
    }
}
