/*
 * Writes each string into tv_input_content of an item_search1 row and reports taps on ll_parent
 * through the base adapter's item child click listener. That listener gives the row position,
 * which indexes the same string list.
 */
package com.brinerio.privater.shop.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;

import java.util.List;

public class SearchsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchsAdapter(@Nullable List<String> data) {
        super(R.layout.item_search1, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_input_content,item)
                .addOnClickListener(R.id.ll_parent);

    }
}
