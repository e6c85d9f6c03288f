/*
 * Renders logistics tracking entries as a timeline, with each row showing a status description and
 * its date. The row at layout position 0 shows the dayuan view and orange status text. Every later
 * row shows the xiaoyuan view and grey text instead.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.activity.LogisticsActivity.LogisticsListBean;

import java.util.List;

public class LogisticsTxtAdapter extends BaseQuickAdapter<LogisticsListBean.DataBean.LogisticsBean, BaseViewHolder> {

    Context context;
    List<LogisticsListBean.DataBean.LogisticsBean>  logisticsBeans;

    public LogisticsTxtAdapter(List<LogisticsListBean.DataBean.LogisticsBean> data, Context context) {
        super(R.layout.item_logistics_txt, data);
        this.context  = context;
        logisticsBeans = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsListBean.DataBean.LogisticsBean item) {
        helper.setText(R.id.tv_state,item.getStatusDescription());
        helper.setText(R.id.tv_time,item.getDate());

        // Both views are set in each branch so a recycled row never keeps the previous row's
        // markers; position comes from getLayoutPosition, so only the row laid out first gets the
        // highlight.
        if (helper.getLayoutPosition() == 0) {
            helper.setVisible(R.id.dayuan,true);
            helper.setVisible(R.id.xiaoyuan, false);
        } else {
            helper.setVisible(R.id.dayuan,false);
            helper.setVisible(R.id.xiaoyuan, true);
        }

        // The status color is also set in both branches, for the same recycling reason as the
        // markers above.
        if (helper.getLayoutPosition() == 0) {
            helper.setTextColor(R.id.tv_state, Color.parseColor("#FFBE4E"));
        } else {
            helper.setTextColor(R.id.tv_state, Color.parseColor("#6F6C6F"));
        }

    }

}
