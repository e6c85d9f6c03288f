/*
 * Shows third-level categories as image tiles and, on a tap, opens a list chosen by the item's
 * order type. "SHOP_PRODUCT" calls IntentUtils.shopProductList and "DISP_USER" calls
 * IntentUtils.dispUserList, each with the item id as a string and every other argument null. A tap
 * on a tile of any other order type does nothing.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.HTTPBean.ProductClass;
import com.brinerio.privater.shop.utils.IntentUtils;

import java.util.List;

public class RightChildAdapter extends RecyclerView.Adapter<RightChildAdapter.MyViewHolder> {
    /**
     * Stored as given, and both the row count and every bind read from it.
     */
    private List<ProductClass.DataBean.TwoClassBean.ThreeClassBean> listChild;
    private Context mcontext;

    public RightChildAdapter(Context mcontext, List<ProductClass.DataBean.TwoClassBean.ThreeClassBean> listChild) {
        this.mcontext = mcontext;
        this.listChild = listChild;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_rigth_child, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The listener captures the position of this bind and reads the item again when the click
        // happens.
        holder.ll_righgt_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exact string match picks the target. Any other order type falls through both
                // branches.
                if (listChild.get(position).getOrderType().equals("SHOP_PRODUCT")) {
                    // The id goes in the fifth argument, converted with String.valueOf, so an id
                    // of 12 is passed as "12".
                    IntentUtils.shopProductList(mcontext,null,null,null,
                            String.valueOf(listChild.get(position).getId()),null,null);
                } else if (listChild.get(position).getOrderType().equals("DISP_USER")) {
                    IntentUtils.dispUserList(mcontext, null, null, null, String.valueOf(listChild.get(position).getId()), null);
                }

            }
        });

        // Each tile's image is loaded from getImg().getSrc() into the tile's ImageView.
        Glide.with(mcontext).load(listChild.get(position).getImg().getSrc()).into(holder.mIamge);

    }
    @Override
    public int getItemCount() {
        return listChild.size();
    }
    /**
     * Holds the tile image and the clickable layout that wraps it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mIamge;
        LinearLayout ll_righgt_child;
        public MyViewHolder(@NonNull View view) {
            super(view);
            mIamge = (ImageView) view.findViewById(R.id.image);
            ll_righgt_child = (LinearLayout) view.findViewById(R.id.ll_righgt_child);

        }
    }
}
