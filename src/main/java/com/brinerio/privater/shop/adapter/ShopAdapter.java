/*
 * Shows one shop per RecyclerView row from the classification result list, with its logo, its
 * title and up to three product preview images. The manufacturer id is stored as a tag under
 * R.id.shopId on both the open-shop button and the shop view. No click listeners are set here; the
 * ids are only stored as tags.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.activity.ClassificationResultActivity;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ClassificationResultActivity.ShopList.DataBean> shopProductBean;


    public ShopAdapter(Context context, List<ClassificationResultActivity.ShopList.DataBean> shopProductBean) {
        this.mContext = context;
        this.shopProductBean = shopProductBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params,
        // and RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_vertical, parent, false);
        RecyclerView.ViewHolder holder = new ShopHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The holder is cast to ShopHolder because onCreateViewHolder only ever creates that type.
        ClassificationResultActivity.ShopList.DataBean shopListBeanData = shopProductBean.get(position);
        ShopHolder shopHolder = (ShopHolder) holder;
        //加载数据
        Glide.with(shopHolder.itemView).load(shopListBeanData.getLogo().getSrc()).into(shopHolder.logo);
        shopHolder.title.setText(shopListBeanData.getTitle());
        // A tag keyed by a resource id lets the view carry the shop id alongside any other tags.
        shopHolder.open_shop_button.setTag(R.id.shopId,shopListBeanData.getManufacturerId());
        //打开店铺视图
        shopHolder.shop_view.setTag(R.id.shopId,shopListBeanData.getManufacturerId());

        // The first preview is loaded without a size check, so each shop needs at least one entry
        // in getListImgs.
        Glide.with(shopHolder.itemView).load(shopListBeanData.getListImgs().get(0).getListImg().getSrc()).into(shopHolder.listImgs1);
        // With fewer images, the remaining slots are cleared; for example, 2 images fill slots 1
        // and 2 and clear slot 3. Clearing matters because a recycled holder may still show a
        // previous shop's picture.
        if (shopListBeanData.getListImgs().size()>=2) {
            Glide.with(shopHolder.itemView).load(shopListBeanData.getListImgs().get(1).getListImg().getSrc()).into(shopHolder.listImgs2);
        } else {
            Glide.with(shopHolder.itemView).clear(shopHolder.listImgs2);
        }
        if (shopListBeanData.getListImgs().size()>=3) {
            Glide.with(shopHolder.itemView).load(shopListBeanData.getListImgs().get(2).getListImg().getSrc()).into(shopHolder.listImgs3);
        } else {
            Glide.with(shopHolder.itemView).clear(shopHolder.listImgs3);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor, so the caller must notify the
        // adapter after changing it.
        return shopProductBean.size();
    }

    class ShopHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView logo;
        ImageView listImgs1;
        ImageView listImgs2;
        ImageView listImgs3;
        View open_shop_button;
        View shop_view;

        public ShopHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            logo = itemView.findViewById(R.id.logo);
            listImgs1 = itemView.findViewById(R.id.listImgs1);
            listImgs2 = itemView.findViewById(R.id.listImgs2);
            listImgs3 = itemView.findViewById(R.id.listImgs3);
            open_shop_button = itemView.findViewById(R.id.open_shop_button);
            shop_view = itemView.findViewById(R.id.shop_view);
        }
    }
}
