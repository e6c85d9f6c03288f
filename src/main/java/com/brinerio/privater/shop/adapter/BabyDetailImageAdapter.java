/*
 * Shows a product's detail images in a RecyclerView, loading each URL with Glide. Tapping an image
 * opens ImageViewpagerActivity with the whole list and the tapped position.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.DetailBannerBean;
import com.brinerio.privater.shop.utils.ImageViewpagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyDetailImageAdapter extends RecyclerView.Adapter<BabyDetailImageAdapter.ViewHolder> {

    private Context mContext;
    private List<DetailBannerBean> mList;
    private Map<Integer, Boolean> map = new HashMap<>();
    private ClickInterface clickInterface;
    private int checkedPosition = -1;
    private boolean onBind;

    public int getCheckedPosition() {
        return checkedPosition;
    }


    /**
     * Keeps the caller's list by reference. getItemCount and each bind read it live, so changes
     * show after a notify call.
     */
    public BabyDetailImageAdapter(Context context, List<DetailBannerBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public BabyDetailImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_baby_image, parent, false);
        return new BabyDetailImageAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Shows a placeholder while loading and an error drawable on failure.
        // DiskCacheStrategy.ALL caches both the source and the resized image on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.img_loding_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(mList.get(position).getUrl()).apply(options).into(holder.img_detail);
        // Set again on each bind, so a recycled holder always opens the position it now shows.
        holder.img_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ImageViewpagerActivity.class);
                // picPosition is the index within childGroup of the image to open first. Example:
                // tapping the third image sends 2.
                intent.putExtra("picPosition",position);
                // putParcelableArrayListExtra takes an ArrayList, so the list given to the
                // constructor must be an ArrayList of Parcelable items for this cast and the extra
                // to work.
                intent.putParcelableArrayListExtra("childGroup", (ArrayList) mList);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Holds the looked-up ImageView so that binding skips findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_detail;

        public ViewHolder(View view) {
            super(view);
            img_detail = (ImageView) view.findViewById(R.id.img_detail);
        }
    }

    public void setOnclick(BabyDetailImageAdapter.ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void onItemClick(int position);
    }

}
