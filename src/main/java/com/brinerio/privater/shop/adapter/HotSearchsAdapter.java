/*
 * Shows each hot-search string in an item_hot_search row and registers ll_parent as a child-click
 * target, so the owning screen reacts when a term is tapped.
 */
package com.brinerio.privater.shop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;

import java.util.List;

public class HotSearchsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public HotSearchsAdapter(List<String> data) {
        super(R.layout.item_hot_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_input_content, item)
                .addOnClickListener(R.id.ll_parent);
    }
}
