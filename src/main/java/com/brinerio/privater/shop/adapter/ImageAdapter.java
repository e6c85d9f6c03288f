/*
 * Displays a list of drawable resource ids, one per item_image row.
 */
package com.brinerio.privater.shop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<Integer, com.chad.library.adapter.base.BaseViewHolder> {

    List<Integer> logisticsBeans;

    public ImageAdapter(List<Integer> data) {
        super(R.layout.item_image, data);
        logisticsBeans = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer imageBean) {
        // The Integer is used directly as a drawable resource id, so every item must be a valid
        // drawable resource.
        helper.setImageResource(R.id.image,imageBean);
    }
}
