/*
 * Binds each area entry to a list row, showing its label in one of two text colours chosen by the
 * entry's status flag.
 */
package com.brinerio.privater.shop.area;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<AddressBean.CityBean.AreaBean, BaseViewHolder> {
    public AreaAdapter(int layoutResId, List<AddressBean.CityBean.AreaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean.CityBean.AreaBean item) {
        helper.setText(R.id.textview, item.getLabel());
        // Colour is set on every bind, for both status values, so a reused row never keeps the
        // previous item's colour.
        helper.setTextColor(R.id.textview,Color.parseColor(item.isStatus()?"#65C15C":"#444444"));
    }
}
