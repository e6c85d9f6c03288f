/*
 * Shows blue diamond records, one TextView per group: a header with the group's title, income and
 * spending, then one line per entry with its time, title and number. All text is rebuilt on each
 * bind from the BlueRecordBean at that position.
 */
package com.brinerio.privater.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.model.BlueRecordBean;

import java.util.ArrayList;

/**
 * 蓝钻记录：每组一行，标题、收入和支出，下面是组里的每一笔（时间、标题、数量）。
 */
public class BlueRecordListAdapter extends RecyclerView.Adapter<BlueRecordListAdapter.Holder> {

    private final ArrayList<BlueRecordBean> mList;
    private final Context mContext;

    public BlueRecordListAdapter(ArrayList<BlueRecordBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(mContext);
        // Padding is given in raw pixels, not dp, so it looks smaller on denser screens.
        row.setPadding(30, 24, 30, 24);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BlueRecordBean bean = mList.get(position);
        // e.g. title "本月", in 10 and out 3 give "本月  收入 10  支出 3".
        StringBuilder text = new StringBuilder(bean.getTitle() + "  收入 " + bean.getIn() + "  支出 " + bean.getOut());
        // Each entry appends its own line; an empty list leaves only the header.
        for (BlueRecordBean.ContentBean content : bean.getContentBeans()) {
            text.append('\n').append(content.getTime()).append("  ").append(content.getTitle()).append("  ").append(content.getNumber());
        }
        ((TextView) holder.itemView).setText(text);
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
