/*
 * Runs a bottom sheet dialog, 60% of the screen high, whose state is the selected index array and
 * the level on show. showLevel builds a new adapter for that level, marks the picked entry and
 * refreshes the tabs. pick stores a choice, clears the deeper ones, and either goes one level down
 * or reports the picked indices. setSelect may be called before the dialog is first shown; it then
 * only stores the state, and onCreate shows the stored level.
 */
package com.brinerio.privater.shop.area;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinerio.privater.R;

import java.util.List;

/**
 * 省市区选择框：逐级点选省、市、区（没有下级的城市在市一级结束）。选完后先用 AreaPickerViewCallback
 * 返回各级下标（2 个或 3 个），再调用 OnClickListener.onClick()，由调用者关闭弹框。
 * 上方的页签显示已选的各级，点击可回到那一级重选。
 */
public class AreaPickerView extends Dialog {

    /**
     * These values are both the level and the index into selected and tabs, so their order must
     * match.
     */
    private static final int PROVINCE = 0;
    private static final int CITY = 1;
    private static final int AREA = 2;

    private List<AddressBean> addressBeans;
    private AreaPickerViewCallback areaPickerViewCallback;
    private OnClickListener onClickListener;

    private RecyclerView recyclerView;
    /**
     * Filled in onCreate in level order: province, city, area.
     */
    private TextView[] tabs;
    /**
     * Picked index per level, -1 where nothing is picked.
     */
    private int[] selected = {-1, -1, -1};
    /**
     * The level on screen; its entry in selected may still be -1.
     */
    private int level = PROVINCE;

    public AreaPickerView(Context context, int themeResId, List<AddressBean> addressBeans) {
        super(context, themeResId);
        this.addressBeans = addressBeans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_area_picker_view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // For example, a screen 1920 px tall gives a dialog 1152 px tall.
        params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.6);
        getWindow().setAttributes(params);

        recyclerView = findViewById(R.id.area_picker_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tabs = new TextView[]{findViewById(R.id.area_picker_province), findViewById(R.id.area_picker_city), findViewById(R.id.area_picker_area)};
        for (int i = 0; i < tabs.length; i++) {
            // A copy of i, because the anonymous listener needs an effectively final value.
            final int tabLevel = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // showTabs shows only tabs that have a picked label or are the current level,
                    // so any tab that can be tapped has its parent levels picked, as showLevel
                    // needs.
                    showLevel(tabLevel);
                }
            });
        }
        findViewById(R.id.area_picker_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showLevel(level);
    }

    /**
     * Marks an earlier choice (the positions last given to the callback), or starts afresh when null.
     */
    public void setSelect(int[] positions) {
        // Starts from a clean state; entries past the third are ignored.
        selected = new int[]{-1, -1, -1};
        level = PROVINCE;
        if (positions != null) {
            for (int i = 0; i < positions.length && i < selected.length; i++) {
                selected[i] = positions[i];
            }
            // The picker opens at the last level given: {3, 5} shows the cities of province 3 with
            // city 5 highlighted and scrolled to.
            level = positions.length - 1;
        }
        // Before onCreate there are no views, so only the state is stored and onCreate shows it.
        if (recyclerView != null) {
            showLevel(level);
        }
    }

    /**
     * Needs the parent levels picked: CITY reads selected[PROVINCE] and AREA reads both. Each call
     * rewrites the whole list's status flags, so only the selected index is green, or nothing when
     * it is -1.
     */
    private void showLevel(int newLevel) {
        level = newLevel;
        BaseQuickAdapter adapter;
        if (level == PROVINCE) {
            for (int i = 0; i < addressBeans.size(); i++) {
                addressBeans.get(i).setStatus(i == selected[PROVINCE]);
            }
            adapter = new AddressAdapter(R.layout.item_area_picker, addressBeans);
        } else if (level == CITY) {
            List<AddressBean.CityBean> cities = addressBeans.get(selected[PROVINCE]).getChildren();
            for (int i = 0; i < cities.size(); i++) {
                cities.get(i).setStatus(i == selected[CITY]);
            }
            adapter = new CityAdapter(R.layout.item_area_picker, cities);
        } else {
            List<AddressBean.CityBean.AreaBean> areas = addressBeans.get(selected[PROVINCE]).getChildren().get(selected[CITY]).getChildren();
            for (int i = 0; i < areas.size(); i++) {
                areas.get(i).setStatus(i == selected[AREA]);
            }
            adapter = new AreaAdapter(R.layout.item_area_picker, areas);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                pick(position);
            }
        });
        recyclerView.setAdapter(adapter);
        // Scrolls to the picked entry, or to the top when this level has none.
        int scrollTo = selected[level];
        recyclerView.scrollToPosition(scrollTo < 0 ? 0 : scrollTo);
        // Runs after level is set, because the tab colours and the "请选择" tab depend on it.
        showTabs();
    }

    private void pick(int position) {
        // Deeper choices belong to the old parent and are cleared: picking another province wipes
        // the city and area.
        selected[level] = position;
        for (int i = level + 1; i < selected.length; i++) {
            selected[i] = -1;
        }
        // Goes one level down only when the chosen entry has children; otherwise the pick is
        // complete.
        if (level == PROVINCE && hasChildren(addressBeans.get(position).getChildren())) {
            showLevel(CITY);
        } else if (level == CITY && hasChildren(addressBeans.get(selected[PROVINCE]).getChildren().get(position).getChildren())) {
            showLevel(AREA);
        } else {
            // Copies only the levels picked: province 3, then city 5 with no areas, gives {3, 5};
            // with area 2 as well it gives {3, 5, 2}.
            int[] positions = new int[level + 1];
            System.arraycopy(selected, 0, positions, 0, positions.length);
            // Redraws the current list so the picked entry turns green and its tab shows the label
            // before the callbacks run.
            showLevel(level);
            // The callback gets the indices before onClickListener runs; both are optional, and
            // the close button dismisses without calling either.
            if (areaPickerViewCallback != null) {
                areaPickerViewCallback.callback(positions);
            }
            if (onClickListener != null) {
                onClickListener.onClick();
            }
        }
    }

    /**
     * Treats null and empty lists alike as having no children.
     */
    private boolean hasChildren(List<?> children) {
        return children != null && !children.isEmpty();
    }

    private void showTabs() {
        // Each entry stays null where nothing is picked; the chain stops at the first level
        // without a pick.
        String[] labels = new String[3];
        if (selected[PROVINCE] >= 0) {
            AddressBean province = addressBeans.get(selected[PROVINCE]);
            labels[PROVINCE] = province.getLabel();
            if (selected[CITY] >= 0) {
                AddressBean.CityBean city = province.getChildren().get(selected[CITY]);
                labels[CITY] = city.getLabel();
                if (selected[AREA] >= 0) {
                    labels[AREA] = city.getChildren().get(selected[AREA]).getLabel();
                }
            }
        }
        for (int i = 0; i < tabs.length; i++) {
            // With a province picked and the city list on show, the tabs read the province label
            // and "请选择", and the area tab is hidden.
            if (i == level && labels[i] == null) {
                labels[i] = "请选择";
            }
            tabs[i].setVisibility(labels[i] == null ? View.GONE : View.VISIBLE);
            tabs[i].setText(labels[i]);
            // The tab of the level on screen is green and the rest are grey.
            tabs[i].setTextColor(Color.parseColor(i == level ? "#65C15C" : "#444444"));
        }
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback areaPickerViewCallback) {
        this.areaPickerViewCallback = areaPickerViewCallback;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface AreaPickerViewCallback {
        /**
         * @param positions 省、市（、区）的下标
         */
        void callback(int... positions);
    }

    /**
     * The dialog's own interface, not View.OnClickListener; it fires once a pick is complete, not
     * on a tap.
     */
    public interface OnClickListener {
        void onClick();
    }
}
