/*
 * Shows a list of supports as item_service rows, each with an icon loaded by Glide from
 * getImgUrl().getSrc() and a name. The list from the constructor is stored without copying, and
 * getItemCount returns its size directly.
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
import com.brinerio.privater.shop.bean.HTTPBean.DispUserInfo;

import java.util.List;

public class ServicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<DispUserInfo.DataBean.SupportsBean> objectBean;
    public ServicesAdapter(Context mContext, List<DispUserInfo.DataBean.SupportsBean> objectBean) {
        this.mContext = mContext;
        this.objectBean = objectBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_service,parent,false);
        return new ServicesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ServicesHolder.
        ServicesHolder v=(ServicesHolder)holder;
        // The same list index drives both the icon and the title, so they always describe one
        // support.
        Glide.with(mContext).load(objectBean.get(position).getImgUrl().getSrc()).into(v.icon);
        v.title.setText(objectBean.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return objectBean.size();
    }

    /**
     * Looks up icon and title once per holder, so binding only loads and sets them.
     */
    class ServicesHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView icon;
        public ServicesHolder(@NonNull View itemView) {
            super(itemView);
            icon=itemView.findViewById(R.id.icon);
            title=itemView.findViewById(R.id.title);
        }
    }
}
