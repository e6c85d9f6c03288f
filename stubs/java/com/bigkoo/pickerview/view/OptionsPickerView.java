/* Stand-in for Android-PickerView (com.bigkoo.pickerview): a small replacement written from this app's callers. */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A picker of one to three linked columns, shown at the bottom of the Activity's window over a
 * dimmed background. Each column lists its options (IPickerViewData items by their text, others
 * by toString()); tapping an option chooses it, and the second and third columns follow the
 * choice above them. The confirm button (android.R.id.button1) reports the chosen indexes and
 * closes the picker; cancel (android.R.id.button2) or a tap outside only closes it. The title is
 * android.R.id.title.
 */
public class OptionsPickerView<T> {

    private final PickerOptions mOptions;
    private final FrameLayout mRootView;
    private final ListView[] mColumns = new ListView[3];
    private final List<?>[] mColumnItems = new List<?>[3];
    private final int[] mSelected = new int[3];

    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    /**
     * The library draws each column as a scrolling wheel whose centred item is the choice; this
     * stub uses plain ListViews, so an option is chosen only by tapping it, never by scrolling.
     */
    public OptionsPickerView(PickerOptions pickerOptions) {
        mOptions = pickerOptions;
        Context context = pickerOptions.context;

        mRootView = new FrameLayout(context);
        mRootView.setBackgroundColor(0x60000000);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        mRootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0xFFf5f5f5);
        content.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        // The library's own top-bar layout gives the cancel, title and submit views ids of its
        // own, not these android.R ids, so lookups by android.R.id work only with this stub.
        TextView cancel = barText(context, android.R.id.button2, pickerOptions.textContentCancel, 0xFF057dff);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        topBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView title = barText(context, android.R.id.title, pickerOptions.textContentTitle, Color.BLACK);
        topBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView submit = barText(context, android.R.id.button1, pickerOptions.textContentConfirm, 0xFF057dff);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOptions.optionsSelectListener != null) {
                    mOptions.optionsSelectListener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2], v);
                }
                dismiss();
            }
        });
        topBar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
        for (int i = 0; i < 3; i++) {
            final int column = i;
            ListView listView = new ListView(context);
            listView.setDivider(new ColorDrawable(pickerOptions.dividerColor));
            listView.setDividerHeight(1);
            listView.setAdapter(new ColumnAdapter(column));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(column, position);
                }
            });
            mColumns[i] = listView;
            columns.addView(listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        mSelected[0] = 0;
        mSelected[1] = 0;
        mSelected[2] = 0;
        refreshColumns(-1);
    }

    /**
     * Unlike the library, no enter animation is played; the root view is added to the Activity's
     * decor view at once.
     */
    public void show() {
        if (mRootView.getParent() == null) {
            ViewGroup decorView = (ViewGroup) ((Activity) mOptions.context).getWindow().getDecorView();
            decorView.addView(mRootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Private here, while the library's dismiss() is public, so callers cannot close the picker
     * themselves; the view is removed at once, with no exit animation.
     */
    private void dismiss() {
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    private void select(int column, int index) {
        mSelected[column] = index;
        if (!mOptions.isRestoreItem) {
            for (int i = column + 1; i < 3; i++) {
                mSelected[i] = 0;
            }
        }
        refreshColumns(column);
    }

    /**
     * Fills each column from the choices above it, keeping every chosen index in range, and
     * scrolls the columns after the changed one to their chosen option.
     */
    private void refreshColumns(int changedColumn) {
        mColumnItems[0] = mOptions1Items;
        mColumnItems[1] = mOptions2Items != null && mSelected[0] < mOptions2Items.size()
                ? mOptions2Items.get(mSelected[0]) : null;
        mSelected[1] = clamp(mSelected[1], mColumnItems[1]);
        mColumnItems[2] = mOptions3Items != null && mSelected[0] < mOptions3Items.size()
                && mSelected[1] < mOptions3Items.get(mSelected[0]).size()
                ? mOptions3Items.get(mSelected[0]).get(mSelected[1]) : null;
        mSelected[2] = clamp(mSelected[2], mColumnItems[2]);
        boolean[] used = {mOptions1Items != null, mOptions2Items != null, mOptions3Items != null};
        for (int i = 0; i < 3; i++) {
            mColumns[i].setVisibility(used[i] ? View.VISIBLE : View.GONE);
            ((BaseAdapter) mColumns[i].getAdapter()).notifyDataSetChanged();
            if (i > changedColumn) {
                mColumns[i].setSelection(mSelected[i]);
            }
        }
    }

    private static int clamp(int index, List<?> items) {
        return items == null ? 0 : Math.max(0, Math.min(index, items.size() - 1));
    }

    private static String itemText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item.toString();
    }

    private TextView barText(Context context, int id, String text, int color) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private int dp(int value) {
        return (int) (value * mOptions.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** One column: the chosen option in the centre colour, the others in the outer colour. */
    private class ColumnAdapter extends BaseAdapter {
        private final int mColumn;

        ColumnAdapter(int column) {
            mColumn = column;
        }

        @Override
        public int getCount() {
            return mColumnItems[mColumn] == null ? 0 : mColumnItems[mColumn].size();
        }

        @Override
        public Object getItem(int position) {
            return mColumnItems[mColumn].get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, dp(10), 0, dp(10));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mOptions.textSizeContent);
            view.setText(itemText(getItem(position)));
            view.setTextColor(position == mSelected[mColumn] ? mOptions.textColorCenter : mOptions.textColorOut);
            return view;
        }
    }
}
