/*
 * Shows a list of strings, one per item_reduction row, writing each into tv_sales. The list given
 * to the constructor is stored without copying, so changes the caller makes to it appear once the
 * adapter is notified.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.R;

import java.util.List;

public class ReductionAdapter extends RecyclerView.Adapter<ReductionAdapter.MyViewHolder> {
    private List<String> listChild;
    private Context mcontext;

    public ReductionAdapter(Context mcontext, List<String> listChild) {
        this.mcontext = mcontext;
        this.listChild = listChild;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while parent
        // still provides the layout params.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_reduction, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tv_sales.setText(listChild.get(position));

    }

    @Override
    public int getItemCount() {
        // The row count tracks the stored list, so an empty list shows no rows.
        return listChild.size();
    }

    /**
     * Looks up tv_sales once per holder, so binding only sets text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sales;

        public MyViewHolder(@NonNull View view) {
            super(view);
            tv_sales = (TextView) view.findViewById(R.id.tv_sales);

        }
    }
}
