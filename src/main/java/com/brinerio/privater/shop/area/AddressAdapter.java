/*
 * Lists provinces for AreaPickerView and shows each label green or grey according to the status
 * flag the picker sets before it creates this adapter.
 */
package com.brinerio.privater.shop.area;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;

import java.util.List;

/**
 * 地区选择：省份列表，选中的省份显示为绿色。
 */
public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
    public AddressAdapter(int layoutResId, List<AddressBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        helper.setText(R.id.textview, item.getLabel());
        // Only reads status; this adapter never changes it.
        helper.setTextColor(R.id.textview, Color.parseColor(item.isStatus() ? "#65C15C" : "#444444"));
    }
}
