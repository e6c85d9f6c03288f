/*
 * Fills the vertical disp-user layout for collected entries. Each row shows an image, title,
 * per-person consume, booked count, content, an optional distance and a row of support tags. The
 * layout's product section is hidden. The disp_user_product_layout loses its click listener and is
 * made non-clickable, so that inner area does not consume taps in this list.
 */
package com.brinerio.privater.shop.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.activity.fragment.Fragment_mycollection_dispuser_list;
import com.brinerio.privater.shop.utils.LocationUtils;
import com.brinerio.privater.view.SelfAdaptionColunmLayout;

import java.util.List;

public class MyCollectionDispUserAdapter extends BaseQuickAdapter<Fragment_mycollection_dispuser_list.Bean.DataBean, BaseViewHolder> {
    public MyCollectionDispUserAdapter(List<Fragment_mycollection_dispuser_list.Bean.DataBean> data) {

        super(R.layout.item_disp_user_vertical, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Fragment_mycollection_dispuser_list.Bean.DataBean item) {

        Glide.with(helper.itemView).load(item.getListImg().getSrc()).into((ImageView) helper.getView(R.id.listImg));
        helper.setText(R.id.title, item.getTitle());
        // A consume value of 80 shows as "￥80/人" (per person); the booked count gets the "人已订"
        // suffix.
        helper.setText(R.id.consume, "￥" + item.getConsume() + "/人");
        helper.setText(R.id.sales, item.getBuy() + "人已订");
        helper.setText(R.id.content, item.getContent());

        // Distance is set only when a latitude exists; otherwise juli keeps whatever text it had,
        // and both coordinates must parse as doubles.
        if (item.getLatitude() !=null ) {
            helper.setText(R.id.juli, LocationUtils.getRangeStr(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude())));
        }

        helper.setVisible(R.id.product_layout, false);
        SelfAdaptionColunmLayout selfAdaptionColunmLayout = helper.getView(R.id.layout);
        // The tags are cleared before adding so recycled rows don't pile up tags from earlier
        // entries.
        selfAdaptionColunmLayout.clearAllItem();
        if (item.getSupport() != null) {
            for (Fragment_mycollection_dispuser_list.Bean.DataBean.SupportBean supportsBean : item.getSupport()) {
                selfAdaptionColunmLayout.addItem(supportsBean.getTitle(), 8, Color.parseColor("#EBBF7C"), 1, 2, mContext.getResources().getDrawable(R.drawable.blackground_bai_kuang));
            }
        }
        // The layout is refreshed even with no support list, so the cleared state is drawn.
        selfAdaptionColunmLayout.notifyDataSetChanged();
        // Removing the listener and clickability undoes any setup the layout may carry, letting
        // taps pass to the row.
        helper.getView(R.id.disp_user_product_layout).setOnClickListener(null);
        helper.getView(R.id.disp_user_product_layout).setClickable(false);


    }
}
