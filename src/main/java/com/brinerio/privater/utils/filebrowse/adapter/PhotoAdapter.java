/*
 * Feeds a two-column staggered grid of photos. The constructor copies each photo's source and size
 * into a parallel list of DetailBannerBean, with width and height stored as strings. A tap can
 * then hand the whole list and the tapped index to ImageViewpagerActivity. Each cell's width comes
 * from the layout manager's width, and its height keeps the photo's aspect ratio before Glide
 * loads the image.
 */
package com.brinerio.privater.utils.filebrowse.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.DetailBannerBean;
import com.brinerio.privater.shop.utils.ImageViewpagerActivity;
import com.brinerio.privater.utils.filebrowse.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片
 */

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<FileBean.DataBean.PhotosBean> objectBean;
    /**
     * Built in the same order as objectBean, so an adapter position indexes both lists.
     */
    private List<DetailBannerBean> bigBean = new ArrayList<>();
    private StaggeredGridLayoutManager layoutManager;


    /**
     * Set in onCreateViewHolder and read in onBindViewHolder. It is recomputed each time a holder
     * is created.
     */
    private int itemImgWidth = 0;

    public PhotoAdapter(Context context, List<FileBean.DataBean.PhotosBean> objectBean, StaggeredGridLayoutManager layoutManager) {
        this.mContext = context;
        this.objectBean = objectBean;

        for (FileBean.DataBean.PhotosBean fileBean:
                this.objectBean) {
            DetailBannerBean bannerBean = new DetailBannerBean();
            bannerBean.setUrl(fileBean.getSrc());
            // The sizes are turned into strings by concatenating them with an empty string.
            bannerBean.setWidth(fileBean.getWidth()+"");
            bannerBean.setHeight(fileBean.getHeight()+"");
            bigBean.add(bannerBean);
        }
        this.layoutManager = layoutManager;
    }

    /**
     * There is only one row layout, so every position has the same view type.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }



    @Override
    public int getItemCount() {
        return objectBean.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        float editSpace = mContext.getResources().getDimension(R.dimen.dp_2_7);
        // Half the grid width minus a margin. For example, if the dimension resolves to 8 px, a
        // 1080 px wide manager gives 540 - 8 = 532 px.
        itemImgWidth = layoutManager.getWidth() / 2 - (int) editSpace;
        View view = LayoutInflater.from(mContext).inflate(R.layout.filebrowse_layout_photo_item, viewGroup, false);
        return new ItemHolder(view);
    }


    /**
     * Converts dp to pixels with the display density and truncates to int. At density 3, 10 dp
     * becomes 30 px.
     */
    public int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FileBean.DataBean.PhotosBean bean = objectBean.get(position);
        final ItemHolder showHolder = (ItemHolder) holder;
        ViewGroup.LayoutParams params = showHolder.listImg.getLayoutParams();
        params.width = itemImgWidth;
        // Scales the height by the photo's height-to-width ratio in integer arithmetic,
        // multiplying first to keep precision. For example, 532 * 1200 / 800 = 798.
        params.height = itemImgWidth * bean.getHeight() / bean.getWidth();
        showHolder.listImg.setLayoutParams(params);
        Glide.with(mContext)
                .load(bean.getSrc())
                .into(showHolder.listImg);

        // A new listener is set on every bind and replaces the one left on a recycled holder, so
        // the captured position matches the row now shown.
        showHolder.listImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ImageViewpagerActivity.class);
                intent.putExtra("picPosition", position);
                // The cast holds because bigBean is created as an ArrayList. The full list goes
                // along so the viewer can page through every photo starting at picPosition.
                intent.putParcelableArrayListExtra("childGroup",(ArrayList<DetailBannerBean>) bigBean);
                mContext.startActivity(intent);

            }
        });
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView listImg;
        public ItemHolder(View view) {
            super(view);
            listImg = view.findViewById(R.id.listImg);
        }
    }



}
