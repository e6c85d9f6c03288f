/*
 * Feeds an expandable shopping-cart list in which each group is a seller's ProductsBean and its
 * children are that seller's ProductInfosBean items, read from the caller's list. Row widgets
 * write edits straight into those beans: checkbox clicks set check flags, the stepper sets num,
 * and the spec dialog sets the spec id and text. After each edit the adapter redraws where other
 * rows are affected, then calls OnClickValueChange with the change type and the cart item id.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.duanc.app.shopcart.AddMinusView;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.HTTPBean.ShoppingCar;
import com.brinerio.privater.shop.view.ShopProductParameterDialog;

import java.util.List;

/**
 * 购物车列表：分组是商家（ProductsBean），子项是购物车里的商品（ProductInfosBean）。
 * 勾选、改规格、改数量都先改数据，再通过 OnClickValueChange 告诉页面（0 勾选，1 规格，2 数量）。
 */
public class CarListAdapter extends BaseExpandableListAdapter {
    /**
     * Change types passed as the first argument of onClickValueChange.
     */
    public final static int CHECK_CHANGE = 0;
    public final static int SPECS_CHANGE = 1;
    public final static int NUM_CHANGE = 2;

    private Context context;
    private List<ShoppingCar.DataBean.ProductsBean> groups;
    private OnClickValueChange onClickValueChange;

    /**
     * The list is kept by reference, so changes to it appear after notifyDataSetChanged.
     */
    public CarListAdapter(Context context, List<ShoppingCar.DataBean.ProductsBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's product list must be non-null; its size is the child count.
        return groups.get(groupPosition).getProductInfos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getProductInfos().get(childPosition);
    }

    /**
     * Ids are only positions, which is why hasStableIds reports false: the same id names a
     * different bean once the list changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous row's listeners, so each bind below sets a
        // fresh listener on every widget it uses.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_list_group, parent, false);
        }
        final ShoppingCar.DataBean.ProductsBean group = groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.name)).setText(group.getName());
        CheckBox checkBox = convertView.findViewById(R.id.cb_car_group);
        checkBox.setChecked(group.isCheck());
        // A click, not a checked-change listener, so setChecked while binding reports nothing.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, the box has already toggled, so isChecked
                // gives the new state.
                boolean checked = ((CheckBox) v).isChecked();
                group.setCheck(checked);
                // Checking or unchecking a seller applies the same state to each of its products.
                for (ShoppingCar.DataBean.ProductsBean.ProductInfosBean productInfosBean : group.getProductInfos()) {
                    productInfosBean.setCheck(checked);
                }
                // A redraw is needed because the children's boxes changed too, not just this one.
                notifyDataSetChanged();
                // A group change names no single cart item, so the id sent is 0.
                clickValueChange(CHECK_CHANGE, 0);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_list_child, parent, false);
        }
        final ShoppingCar.DataBean.ProductsBean group = groups.get(groupPosition);
        final ShoppingCar.DataBean.ProductsBean.ProductInfosBean product = group.getProductInfos().get(childPosition);

        ImageView listImg = convertView.findViewById(R.id.listImg);
        TextView title = convertView.findViewById(R.id.title);
        // TabShoppingCartActivity.toShopProduct reads this tag.
        listImg.setTag(R.id.shopProductId, product.getProductId());
        title.setTag(R.id.shopProductId, product.getProductId());
        // Binding needs a non-null listImg and productSpecs on every product.
        Glide.with(convertView).load(product.getListImg().getSrc()).into(listImg);
        title.setText(product.getTitle());
        ((TextView) convertView.findViewById(R.id.yellowDiamond)).setText("黄钻" + product.getYellowDiamond());

        TextView parameter = convertView.findViewById(R.id.parameter);
        parameter.setText(product.getProductSpecs().getText());
        parameter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSpecs(product);
            }
        });

        CheckBox checkBox = convertView.findViewById(R.id.cb_car_child);
        checkBox.setChecked(product.isCheck());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                product.setCheck(((CheckBox) v).isChecked());
                // 商家全部商品都勾选时商家也勾选
                boolean all = true;
                for (ShoppingCar.DataBean.ProductsBean.ProductInfosBean productInfosBean : group.getProductInfos()) {
                    // The seller becomes checked only when every product is. For example, with
                    // three products checked, unchecking one gives false, and checking it again
                    // gives true.
                    all = all && productInfosBean.isCheck();
                }
                group.setCheck(all);
                // Redraw so the seller's box shows the recomputed state.
                notifyDataSetChanged();
                clickValueChange(CHECK_CHANGE, product.getProductShoppingcarId());
            }
        });

        AddMinusView add = convertView.findViewById(R.id.add);
        add.setNum(product.getNum());
        // A new listener on every bind, so a recycled stepper reports for this row.
        add.setOnNowNumListener(new AddMinusView.onNumListener() {
            @Override
            public void onNowNum(int num) {
                // Only the bean and the listener learn the new count; there is no redraw, since
                // the stepper already shows it.
                product.setNum(num);
                clickValueChange(NUM_CHANGE, product.getProductShoppingcarId());
            }
        });
        return convertView;
    }

    /**
     * 选择规格：选中后改这一行的规格，再通知页面保存
     */
    private void openSpecs(final ShoppingCar.DataBean.ProductsBean.ProductInfosBean product) {
        // The dialog gets the product's yellow-diamond value, current spec id and product id. The
        // picked id and text go into the same productSpecs object that the row displays.
        ShopProductParameterDialog dialog = new ShopProductParameterDialog(context, product.getYellowDiamond(),
                product.getProductSpecs().getProductSpecsId(), Long.valueOf(product.getProductId()),
                new ShopProductParameterDialog.OnSelectListener2() {
                    @Override
                    public void onSelectListener(long productSpecsId, String text) {
                        product.getProductSpecs().setProductSpecsId(productSpecsId);
                        product.getProductSpecs().setText(text);
                        // Redraw so the row's spec text shows the new choice.
                        notifyDataSetChanged();
                        clickValueChange(SPECS_CHANGE, product.getProductShoppingcarId());
                    }
                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * With no listener set, changes still land in the beans, but nobody is told.
     */
    private void clickValueChange(int type, long productShoppingcarId) {
        if (onClickValueChange != null) {
            onClickValueChange.onClickValueChange(type, productShoppingcarId);
        }
    }

    /**
     * There is one listener slot; a later call replaces the earlier listener, and null turns
     * reporting off.
     */
    public void setOnClickValueChange(OnClickValueChange onClickValueChange) {
        this.onClickValueChange = onClickValueChange;
    }

    public interface OnClickValueChange {
        /**
         * @param type                 0 勾选变化，1 规格变化，2 数量变化
         * @param productShoppingcarId 变化的购物车项（商家勾选时为 0）
         */
        void onClickValueChange(int type, long productShoppingcarId);
    }
}
