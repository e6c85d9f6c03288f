/*
 * Shows a list of DetailBannerBean images as grid cells, loading each url with Glide into a
 * rounded image view. Tapping a cell opens ImageViewpagerActivity with the tapped position and the
 * whole list, so the viewer can start from that image.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.DetailBannerBean;
import com.brinerio.privater.shop.utils.ImageViewpagerActivity;
import com.brinerio.privater.shop.view.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Des : 话题列表二级
 *
 */
public class TalkListChildAdapter extends RecyclerView.Adapter<TalkListChildAdapter.MyViewHolder> {
    /**
     * Must be non-null, since getItemCount and every bind read it directly.
     */
    private List<DetailBannerBean> listChild;//图片列表集合
    private Context mcontext;
    public TalkListChildAdapter(Context mcontext, List<DetailBannerBean> listChild) {
        this.mcontext = mcontext;
        this.listChild = listChild;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_grid_image, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(TalkListChildAdapter.MyViewHolder myViewHolder, final int position) {
        // The listener captures the position at bind time, so the position sent to the viewer is
        // the one this cell had when last bound.
        myViewHolder.ll_righgt_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mcontext, ImageViewpagerActivity.class);
                //设置点击的图片位置
                intent.putExtra("picPosition",position);
                //设置场景数据bean
                intent.putParcelableArrayListExtra("childGroup", (ArrayList<? extends Parcelable>) listChild);
                mcontext.startActivity(intent);
            }
        });
        Glide.with(mcontext).load(listChild.get(position).getUrl()).into(myViewHolder.mIamge);

    }

    @Override
    public int getItemCount() {
        return listChild.size();
    }

    /**
     * Holds the cell's image, its title view and the clickable container ll_righgt_child.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        XCRoundRectImageView mIamge;
        TextView mtitle;
        LinearLayout ll_righgt_child;

        public MyViewHolder(View view) {
            super(view);
            mIamge = (XCRoundRectImageView) view.findViewById(R.id.image);
            mtitle = (TextView) view.findViewById(R.id.title);
            ll_righgt_child=view.findViewById(R.id.ll_righgt_child);
        }
    }
}
