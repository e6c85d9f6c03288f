/*
 * Shows products from the classification result list in a RecyclerView, each with an image, a
 * title, a title label, a price, a manufacturer name and a row of tag labels. The product id is
 * stored as a tag under R.id.shopProductId on the item layout. No click handling is set here.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.brinerio.privater.shop.activity.ClassificationResultActivity;
import com.brinerio.privater.view.SelfAdaptionColunmLayout;

import java.util.List;

public class ShopProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ClassificationResultActivity.ProductList.DataBean> shopProductBean;

    public ShopProductAdapter(Context context, List<ClassificationResultActivity.ProductList.DataBean> shopProductBean) {
        this.mContext = context;
        this.shopProductBean = shopProductBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating without attaching lets RecyclerView add the row itself while still using the
        // parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_product, parent, false);
        RecyclerView.ViewHolder holder = new ShopProductHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ShopProductHolder shopHolder = (ShopProductHolder) holder;
        //加载数据
        ClassificationResultActivity.ProductList.DataBean dataBean = shopProductBean.get(position);
        Glide.with(shopHolder.itemView).load(dataBean.getListImg().getSrc()).into(shopHolder.listImg);

        shopHolder.title.setText(dataBean.getTitle());
        shopHolder.titleLabel.setText(dataBean.getTitleLabel());
        // The yellow price is shown with a "￥" prefix.
        shopHolder.yellowPrice.setText("￥"+dataBean.getYellowPrice());
        // The manufacturer title gets a trailing "  >" as a visual hint.
        shopHolder.manufacturer.setText(dataBean.getManufacturer().getTitle()+"  >");

        // Labels are cleared first, because a recycled holder still holds the previous product's
        // labels.
        shopHolder.layout.clearAllItem();
        for (ClassificationResultActivity.ProductList.DataBean.LabelBean labelBean:dataBean.getLabel()){
        // Every label is added with the same fixed size, color, spacing values and bordered
        // background; only its title changes.
        shopHolder.layout.addItem(labelBean.getTitle(),8, Color.parseColor("#EBBF7C"),1,2, mContext.getResources().getDrawable(R.drawable.blackground_bai_kuang));
        }
        // The label layout is refreshed once, after all of this product's labels have been added.
        shopHolder.layout.notifyDataSetChanged();
        // The product id is stored on the item layout under its own key, for use by code that
        // handles taps.
        shopHolder.shop_product_layout.setTag(R.id.shopProductId,dataBean.getProductId());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor, so the caller must notify the
        // adapter after changing it.
        return shopProductBean.size();
    }

    class ShopProductHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView yellowPrice;
        TextView manufacturer;
        NiceImageView listImg;
        SelfAdaptionColunmLayout layout;
        TextView titleLabel;
        LinearLayout shop_product_layout;

        public ShopProductHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            yellowPrice = itemView.findViewById(R.id.yellowPrice);
            manufacturer = itemView.findViewById(R.id.manufacturer);
            listImg = itemView.findViewById(R.id.listImg);
            layout = itemView.findViewById(R.id.layout);
            titleLabel = itemView.findViewById(R.id.titleLabel);
            shop_product_layout = itemView.findViewById(R.id.shop_product_layout);
        }
    }
}
