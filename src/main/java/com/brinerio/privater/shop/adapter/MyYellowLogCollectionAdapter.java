/*
 * Binds log entries to rows showing title, amount and time, with an icon picked from the entry
 * type. "CONSUME" and "GIVE" get their own icons. Any other type gets the third icon.
 */
package com.brinerio.privater.shop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.activity.MyYellowLogActivity;

import java.util.List;

//我的-黄钻日志
public class MyYellowLogCollectionAdapter extends BaseQuickAdapter<MyYellowLogActivity.YellowLog.DataBean, BaseViewHolder> {
    public MyYellowLogCollectionAdapter(List<MyYellowLogActivity.YellowLog.DataBean> data) {
        super(R.layout.item_my_yellow_log, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyYellowLogActivity.YellowLog.DataBean yellowLog) {
        helper.setText(R.id.title, yellowLog.getTitle())
                .setText(R.id.num, "" + yellowLog.getMoney())
                .setText(R.id.time, yellowLog.getCreateTime());
        // getType must not return null; an unknown or new type string falls through to the last
        // icon.
        if (yellowLog.getType().equals("CONSUME")) {
            helper.setImageResource(R.id.listImg, R.mipmap.yellow_log_xiaofei);
        } else if (yellowLog.getType().equals("GIVE")) {
            helper.setImageResource(R.id.listImg, R.mipmap.yellow_log_zengsong);
        } else {
            helper.setImageResource(R.id.listImg, R.mipmap.yellow_log_chongzhi);

        }
    }


}
