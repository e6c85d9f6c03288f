/*
 * Shows a list of strings as fixed-height, centered TextViews with at most one row highlighted.
 * checkedPosition decides the colors on each bind. A tap moves it to the tapped row, redraws the
 * list and then hands the position to ClickInterface.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 分类页左侧一级分类列表：一次只选中一项，选中项高亮，点击交给 ClickInterface。
 */
public class CheckBoxAdapter extends RecyclerView.Adapter<CheckBoxAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> mList;
    private ClickInterface clickInterface;
    /**
     * -1 means no row is highlighted until the first tap; nothing but a tap changes it.
     */
    private int checkedPosition = -1;

    /**
     * The list is kept by reference, so changes to it appear after notifyDataSetChanged.
     */
    public CheckBoxAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        // 50dp converted to pixels, for example 100 px at density 2.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.name.setText(mList.get(position));
        boolean checked = position == checkedPosition;
        holder.name.setBackgroundColor(Color.parseColor(checked ? "#FFFFFF" : "#F5F5F5"));
        holder.name.setTextColor(Color.parseColor(checked ? "#FDBB48" : "#2E2E2E"));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at bind time, because the bound position
                // can be stale after items move.
                int position = holder.getAdapterPosition();
                checkedPosition = position;
                // A full redraw clears the old highlight and paints the new one in one step.
                notifyDataSetChanged();
                if (clickInterface != null) {
                    clickInterface.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnclick(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void onItemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View view) {
            super(view);
            // The holder's whole view is the TextView made in onCreateViewHolder, so the cast
            // holds.
            name = (TextView) view;
        }
    }
}
