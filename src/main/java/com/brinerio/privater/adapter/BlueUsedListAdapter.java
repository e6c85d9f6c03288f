/*
 * Shows the blue diamond contribution list, with one TextView per BlueDiamonBean built from name,
 * time and number.
 */
package com.brinerio.privater.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.model.BlueDiamonBean;

import java.util.ArrayList;

/**
 * 蓝钻贡献榜：每行是名字、时间和蓝钻数量。
 */
public class BlueUsedListAdapter extends RecyclerView.Adapter<BlueUsedListAdapter.Holder> {

    private final ArrayList<BlueDiamonBean> mList;

    public BlueUsedListAdapter(ArrayList<BlueDiamonBean> list) {
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // Padding in raw pixels, not dp.
        row.setPadding(30, 24, 30, 24);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The number always gets a "+" sign, e.g. "Ann  12:00  +5".
        BlueDiamonBean bean = mList.get(position);
        ((TextView) holder.itemView).setText(bean.getName() + "  " + bean.getTime() + "  +" + bean.getNumber());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
