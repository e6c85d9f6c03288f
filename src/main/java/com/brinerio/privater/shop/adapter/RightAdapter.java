/*
 * Builds a two-level category list. Each item_right row shows a second-level category name and,
 * under it, a three-column grid of its third-level categories drawn by RightChildAdapter. Data
 * arrives through setList, which swaps the whole list and redraws every row. Until then the
 * initial empty list gives zero rows.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.HTTPBean.ProductClass;

import java.util.ArrayList;
import java.util.List;

public class RightAdapter extends RecyclerView.Adapter<RightAdapter.MyViewHolder> {
    private Context mcontext;
    /**
     * Starts empty so getItemCount returns 0 before setList is called.
     */
    private List<ProductClass.DataBean.TwoClassBean> list = new ArrayList<>();

    public RightAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    /**
     * Swaps the reference and redraws everything, with no per-item change events.
     */
    public void setList(List<ProductClass.DataBean.TwoClassBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_right, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.mname.setText(list.get(position).getText());


        List<ProductClass.DataBean.TwoClassBean.ThreeClassBean> threeClass = list.get(position).getThreeClass();
        // A new child adapter and grid are made on each bind, because a recycled row must show the
        // third-level categories of its current item.
        final RightChildAdapter rightChildAdapter = new RightChildAdapter(mcontext, threeClass);


        // Three columns, so seven child categories lay out as rows of 3, 3 and 1.
        final GridLayoutManager layoutManager = new GridLayoutManager(mcontext,3);


        holder.mRecyclerView.setLayoutManager(layoutManager);


        holder.mRecyclerView.setAdapter(rightChildAdapter);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the name text and the nested grid list of one row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mname;
        RecyclerView mRecyclerView;
        public MyViewHolder(@NonNull View view) {
            super(view);
            mname = (TextView) view.findViewById(R.id.name);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycleview);

        }
    }
}
