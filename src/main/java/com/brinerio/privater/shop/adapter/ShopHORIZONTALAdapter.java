/*
 * Shows product cards for any list of BaseShopProductsBean, with an image, a title, a
 * yellow-diamond price and a struck-through RMB price. Tapping a card runs IntentUtils with the
 * kind "PRODUCT" and the product id as a string. Any bean type that implements the interface can
 * be shown.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.HTTPBean.interfaces.BaseShopProductsBean;
import com.brinerio.privater.shop.utils.IntentUtils;

import java.util.List;

public class ShopHORIZONTALAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The wildcard type lets callers pass lists of any bean subtype, but the adapter can only read
     * from it, not add to it.
     */
    private List<? extends BaseShopProductsBean> datas;


    public ShopHORIZONTALAdapter(Context context, List<? extends BaseShopProductsBean> shopProductBean) {
        this.mContext = context;
        this.datas = shopProductBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop, parent, false);
        RecyclerView.ViewHolder holder = new ShopHORIZONTALHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ShopHORIZONTALHolder shopHolder = (ShopHORIZONTALHolder) holder;
        //加载数据
        Glide.with(mContext).load(datas.get(position).getListImg().getSrc()).into(shopHolder.listImg);
        shopHolder.title.setText(datas.get(position).getTitle());
        // Both prices get fixed prefixes: "黄钻" before the yellow price and "￥" before the RMB
        // amount.
        shopHolder.yellowPrice.setText("黄钻"+datas.get(position).getYellowPrice());
        shopHolder.rmb.setText("￥"+datas.get(position).getRmb());
        // Each bind replaces the view's single click listener, so a recycled card opens the
        // product it currently shows.
        shopHolder.item_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product id is read at click time from the position captured when the row was
                // bound.
                new IntentUtils("PRODUCT",String.valueOf(datas.get(position).getProductId()),mContext).run();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ShopHORIZONTALHolder extends RecyclerView.ViewHolder {
        NiceImageView listImg;
        TextView title;
        TextView yellowPrice;
        TextView rmb;
        LinearLayout item_shop;

        ShopHORIZONTALHolder(@NonNull View itemView) {
            super(itemView);
            listImg = itemView.findViewById(R.id.listImg);
            title = itemView.findViewById(R.id.title);
            yellowPrice = itemView.findViewById(R.id.yellowPrice);
            rmb = itemView.findViewById(R.id.rmb);
            // The strike-through is set once in the holder, because paint flags stay on the view
            // across rebinds. setFlags replaces all flags, so anti-aliasing is passed again along
            // with the strike-through.
            rmb.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            item_shop = itemView.findViewById(R.id.item_shop);
        }
    }
}
