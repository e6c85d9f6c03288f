/* Stand-in for ShimmerRecyclerView (com.cooltechworks.views.shimmer): a small replacement written from
 * this app's callers. A RecyclerView that, while showShimmerAdapter() is in force, shows grey
 * placeholder rows in place of its real adapter; hideShimmerAdapter() (or a new setAdapter) brings the
 * real rows back. The moving shine of the placeholders is not drawn. */
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {

    private static final int DEMO_CHILD_COUNT = 10;

    private Adapter mActualAdapter;
    private final Adapter mShimmerAdapter = new ShimmerAdapter();

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showShimmerAdapter() {
        super.setAdapter(mShimmerAdapter);
    }

    public void hideShimmerAdapter() {
        super.setAdapter(mActualAdapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != mShimmerAdapter) {
            mActualAdapter = adapter;
        }
        super.setAdapter(adapter);
    }

    /** Grey bars standing for rows that are still loading. */
    private class ShimmerAdapter extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            float density = getResources().getDisplayMetrics().density;
            View bar = new View(parent.getContext());
            bar.setBackgroundColor(0xFFE0E0E0);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (80 * density));
            int margin = (int) (8 * density);
            params.setMargins(margin, margin, margin, 0);
            bar.setLayoutParams(params);
            return new ViewHolder(bar) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return DEMO_CHILD_COUNT;
        }
    }
}
