/*
 * Lists pay plans as item_private_pay rows, each with a name, a struck-through original price and
 * the current price, both prefixed with "¥". The tv_recommend tag is shown only for the "YEAR" pay
 * type. At most one row is drawn as selected: the one whose layout position equals pt, which
 * setPosition sets. Taps on ll_parent are reported through the base adapter's child click
 * listener.
 */
package com.brinerio.privater.shop.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.PrivateMoneyBean;

import java.util.List;

public class PrivatePayAdapter extends BaseQuickAdapter<PrivateMoneyBean, BaseViewHolder> {
    /**
     * -1 means no row is selected, since no layout position is negative.
     */
    private int pt = -1;

    public PrivatePayAdapter(@Nullable List<PrivateMoneyBean> data) {
        super(R.layout.item_private_pay, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivateMoneyBean item) {
        helper.setText(R.id.tv_time, item.getName())
                .setText(R.id.tv_original,"¥"+item.getoPayPriceMONTH())
                .setText(R.id.tv_money,"¥"+item.getPayPriceMONTH())
                .addOnClickListener(R.id.ll_parent);
        TextView tvRecommend = helper.getView(R.id.tv_recommend);
        // The check is an exact string match, so only a pay type of "YEAR" shows the tag.
        if (item.getPayType().equals("YEAR")) {
            tvRecommend.setVisibility(View.VISIBLE);
        } else {
            tvRecommend.setVisibility(View.GONE);
        }
        RelativeLayout  llParent = helper.getView(R.id.ll_parent);
        // Both branches set a background, so a recycled row never keeps the selected look of its
        // earlier position.
        if (pt == helper.getLayoutPosition()) {
            llParent.setBackgroundResource(R.drawable.private_cheched);
        } else {
            llParent.setBackgroundResource(R.drawable.private_unchecked);
        }
        TextView tvOriginal = helper.getView(R.id.tv_original);
        // Strike-through is added to the existing paint flags, so anti-aliasing and the other
        // flags stay set.
        tvOriginal.setPaintFlags(tvOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间加一道线
    }

    /**
     * Only stores the index. Rows redraw once the caller notifies the adapter, so setPosition(2)
     * followed by notifyDataSetChanged highlights the third row.
     */
    public void setPosition(int position) {
        pt = position;
    }
}
