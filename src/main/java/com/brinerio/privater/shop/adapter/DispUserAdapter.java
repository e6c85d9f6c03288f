/*
 * Shows the merchants of a search result as rows with an image, title, per-person spend, order
 * count, description, distance, an optional product line and support labels. The holder inflates
 * each row once, finds its views, adds a product TextView and sets a click listener.
 * onBindViewHolder then refills every field, because a recycled row still holds the previous
 * item's values. The listener casts mContext to DispUserResultActivity, so the adapter works only
 * inside that activity.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.activity.DispUserResultActivity;
import com.brinerio.privater.shop.utils.LocationUtils;
import com.brinerio.privater.view.SelfAdaptionColunmLayout;

import java.util.List;

/**
 * 店铺搜索结果列表。每行带着 R.id.dispUserId 标签，点击交给 DispUserResultActivity.openDispuserProduct 打开店铺；
 * 店铺有推荐商品（product）时在下方的 product_layout 里显示。
 */
public class DispUserAdapter extends RecyclerView.Adapter<DispUserAdapter.DispUserHolder> {

    /**
     * Used to inflate rows, build the product TextView and load the label drawable; a row click
     * casts it to DispUserResultActivity, and any other Context throws ClassCastException there.
     */
    private Context mContext;
    private List<DispUserResultActivity.DispUser.DataBean> mList;

    /**
     * The list is kept by reference, so changes to it appear after a notify call.
     */
    public DispUserAdapter(Context context, List<DispUserResultActivity.DispUser.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public DispUserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_disp_user_vertical, parent, false);
        return new DispUserHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DispUserHolder holder, int position) {
        DispUserResultActivity.DispUser.DataBean item = mList.get(position);
        // The tag is set on every bind, not in the holder, because a recycled row shows another
        // merchant and the click listener only receives the view.
        holder.itemView.setTag(R.id.dispUserId, item.getDispUserId());
        Glide.with(holder.itemView).load(item.getListImg().getSrc()).into(holder.listImg);
        holder.title.setText(item.getTitle());
        // For example, consume "50" is shown as "￥50/人".
        holder.consume.setText("￥" + item.getConsume() + "/人");
        holder.sales.setText(item.getSales() + "人已订");
        holder.content.setText(item.getContent());
        // Both coordinates arrive as text and are parsed here for LocationUtils.getRangeStr;
        // without a latitude the text is cleared so a recycled row does not keep an old distance.
        if (item.getLatitude() != null) {
            holder.juli.setText(LocationUtils.getRangeStr(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude())));
        } else {
            holder.juli.setText("");
        }
        // TextUtils.isEmpty is true for both null and "", and either one hides the product layout.
        if (TextUtils.isEmpty(item.getProduct())) {
            holder.product_layout.setVisibility(View.GONE);
        } else {
            holder.product_layout.setVisibility(View.VISIBLE);
            holder.product.setText(item.getProduct());
        }
        // Recycled rows keep the labels of their previous item, so they are cleared first.
        holder.layout.clearAllItem();
        if (item.getSupport() != null) {
            // Labels are added in list order; a null support list leaves the row with no labels
            // after the clear above.
            for (String support : item.getSupport()) {
                holder.layout.addItem(support, 8, Color.parseColor("#EBBF7C"), 1, 2, mContext.getResources().getDrawable(R.drawable.blackground_bai_kuang));
            }
        }
        // Redraws the label layout once, after all labels are in.
        holder.layout.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list on each call, so the count follows changes made to
        // that list.
        return mList.size();
    }

    /**
     * Not static, so the holder can reach mContext for its click listener and the product
     * TextView.
     */
    class DispUserHolder extends RecyclerView.ViewHolder {
        ImageView listImg;
        TextView title, consume, sales, content, juli, product;
        View product_layout;
        SelfAdaptionColunmLayout layout;

        DispUserHolder(@NonNull View itemView) {
            super(itemView);
            // The listener is set once per holder, not per bind; it uses only the clicked view,
            // whose tag always belongs to the item the row shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DispUserResultActivity) mContext).openDispuserProduct(v);
                }
            });
            listImg = itemView.findViewById(R.id.listImg);
            title = itemView.findViewById(R.id.title);
            consume = itemView.findViewById(R.id.consume);
            sales = itemView.findViewById(R.id.sales);
            content = itemView.findViewById(R.id.content);
            juli = itemView.findViewById(R.id.juli);
            product_layout = itemView.findViewById(R.id.product_layout);
            layout = itemView.findViewById(R.id.layout);
            // This TextView is created and added to disp_user_product_layout once per holder, so
            // binds change only its text and never add a second one.
            product = new TextView(mContext);
            product.setTextColor(Color.parseColor("#666666"));
            product.setPadding(12, 12, 12, 12);
            ((ViewGroup) itemView.findViewById(R.id.disp_user_product_layout)).addView(product);
        }
    }
}
