/*
 * Lists a merchant's member products from DispUserInfo. Each bind fills the image, title,
 * yellow-diamond price and struck-through RMB price, then sets a click listener that opens the
 * product through IntentUtils with "DISP_USER_PRODUCT" and its productId. The list is kept by
 * reference, so the count follows it.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.HTTPBean.DispUserInfo;
import com.brinerio.privater.shop.utils.IntentUtils;

import java.util.List;

/**
 * 店铺页"会员优惠"列表：图片、名称、黄钻价和原价，点击打开该配货商商品。
 */
public class DispUserProductAdapter extends RecyclerView.Adapter<DispUserProductAdapter.DispUserProductHolder> {

    private Context mContext;
    private List<DispUserInfo.DataBean.DispProductsBean> mList;

    public DispUserProductAdapter(Context context, List<DispUserInfo.DataBean.DispProductsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public DispUserProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dispuser_member_product, parent, false);
        return new DispUserProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DispUserProductHolder holder, int position) {
        // final so the anonymous listener below can capture it; the listener is replaced on every
        // bind, so a recycled row opens the product it shows now.
        final DispUserInfo.DataBean.DispProductsBean bean = mList.get(position);
        Glide.with(holder.itemView).load(bean.getListImg().getSrc()).into(holder.listImg);
        holder.title.setText(bean.getTitle());
        // For example, yellowPrice "30" is shown as "黄钻：30".
        holder.yellowPrice.setText("黄钻：" + bean.getYellowPrice());
        holder.rmb.setText("￥" + bean.getRmb());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new IntentUtils is built with mContext on each click and run at once.
                new IntentUtils("DISP_USER_PRODUCT", bean.getProductId(), mContext).run();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Views are looked up once per holder; the strike-through flag is ORed into rmb's paint flags
     * so the other flags stay set, and it lasts through every rebind.
     */
    class DispUserProductHolder extends RecyclerView.ViewHolder {
        ImageView listImg;
        TextView title, yellowPrice, rmb;

        DispUserProductHolder(@NonNull View itemView) {
            super(itemView);
            listImg = itemView.findViewById(R.id.listImg);
            title = itemView.findViewById(R.id.title);
            yellowPrice = itemView.findViewById(R.id.yellowPrice);
            rmb = itemView.findViewById(R.id.rmb);
            // 原价加中划线
            rmb.getPaint().setFlags(rmb.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
