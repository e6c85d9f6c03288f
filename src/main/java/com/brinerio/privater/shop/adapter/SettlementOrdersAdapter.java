/*
 * Drives the order settlement screen as an expandable list: each group is one merchant entry from
 * the create-order response, and each child is one of that merchant's products. The last child row
 * of each group also acts as the group footer, showing the item count, the subtotal and a remark
 * field. Quantity changes from the plus/minus control are written into the product beans in the
 * shared groups list and then reported through OnClickValueChange with NUM_CHANGE and the
 * product's cart id. Remark edits are written into the merchant bean, so the caller's list holds
 * the current quantities and remarks.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.duanc.app.shopcart.AddMinusView;
import com.shehuan.niv.NiceImageView;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.HTTPBean.CreateOrder;

import java.util.List;

public class SettlementOrdersAdapter extends BaseExpandableListAdapter {
    private List<CreateOrder.DataBean.ProductsBean> groups;
    private Context context;
    /**
     * Status code that clickValueChange passes to the callback; it is the only status this adapter
     * sends.
     */
    public final static int NUM_CHANGE = 2;

    public SettlementOrdersAdapter(Context context, List<CreateOrder.DataBean.ProductsBean> groups) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the number of products under the merchant at this position, so an
        // empty product list gives the group no rows and no footer.
        return groups.get(groupPosition).getProductInfos().size();
    }

    //商家
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    //商品
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getProductInfos().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With hasStableIds false, child ids only need to be positions, and they repeat across
        // groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Recycled rows carry their holder in the view tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settlement_order_group, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.name.setText(groups.get(groupPosition).getName());
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settlement_order_child, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        CreateOrder.DataBean.ProductsBean.ProductInfosBean productInfosBean = groups.get(groupPosition).getProductInfos().get(childPosition);
        Glide.with(convertView).load(productInfosBean.getListImg().getSrc()).into(childViewHolder.listImg);
        childViewHolder.title.setText(productInfosBean.getTitle());
        childViewHolder.parameter.setText(productInfosBean.getProductSpecs().getText());
        // Appending "" turns the number into text, so the overload of setText that treats an int
        // as a resource id is not used.
        childViewHolder.yellowDiamond.setText(productInfosBean.getYellowDiamond() + "");

        // Products of order type DISP_USER_PRODUCT show the disp_user_product_num view instead of
        // the plus/minus control, so their quantity cannot be edited here.
        if ("DISP_USER_PRODUCT".equals(productInfosBean.getOrderType())) {
            childViewHolder.disp_user_product_num.setVisibility(View.VISIBLE);
            childViewHolder.add.setVisibility(View.GONE);
        } else {
            childViewHolder.disp_user_product_num.setVisibility(View.GONE);
            childViewHolder.add.setVisibility(View.VISIBLE);
            //设置加减值
            childViewHolder.add.setNum(productInfosBean.getNum());
            //设置加减器变量监听
            AddMinusViewOnNowNumListener addMinusViewOnNowNumListener = new AddMinusViewOnNowNumListener(groupPosition, childPosition);
            // A new listener tied to this row's group and child positions is made on every bind,
            // because the recycled view may last have shown another product.
            childViewHolder.add.setOnNowNumListener(addMinusViewOnNowNumListener);
        }

        // A row is the last in its group when childPosition + 1 equals the product count; with 3
        // products, child 2 is last.
        if (groups.get(groupPosition).getProductInfos().size() == childPosition + 1) {
            convertView.findViewById(R.id.item_bottom).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.item_bottom).setVisibility(View.GONE);
        }

        if (groups.get(groupPosition).getProductInfos().size() == childPosition + 1) {
            // The footer is drawn into the last product row instead of a separate view, so only
            // that row gets the totals and the remark box.
            showGroupFoot(convertView, true, childViewHolder, groupPosition);
        } else {
            showGroupFoot(convertView, false, childViewHolder, groupPosition);
        }

        return convertView;
    }

    /**
     * 加减监听
     */
    class AddMinusViewOnNowNumListener implements AddMinusView.onNumListener {
        /**
         * These positions are fixed when the row is bound and find the bean again when the
         * quantity changes.
         */
        int groupPosition;
        int childPosition;

        AddMinusViewOnNowNumListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onNowNum(int num) {
            List<CreateOrder.DataBean.ProductsBean.ProductInfosBean> productInfos = groups.get(groupPosition).getProductInfos();
            productInfos.get(childPosition).setNum(num);
            // The new num is stored on the bean before the callback runs, so a callback that reads
            // the list already sees the new quantity.
            clickValueChange(NUM_CHANGE, productInfos.get(childPosition).getProductShoppingcarId());
        }
    }

    /**
     * 底部
     *
     * @param view
     * @param isLast
     * @param childViewHolder
     * @param groupPosition
     */
    private void showGroupFoot(View view, Boolean isLast, ChildViewHolder childViewHolder, int groupPosition) {
        // The footer views show only on the last row, and the separator fengexian shows on every
        // other row.
        int visibility = isLast ? View.VISIBLE : View.GONE;
        int visibility2 = isLast ? View.GONE : View.VISIBLE;
        view.findViewById(R.id.item_bottom).setVisibility(visibility);
        view.findViewById(R.id.fengexian).setVisibility(visibility2);
        view.findViewById(R.id.total).setVisibility(visibility);
        view.findViewById(R.id.buttons).setVisibility(visibility);
        if (isLast) {
            // The totals are summed in ints over the whole group; for example, num 2 at 10 plus
            // num 1 at 5 gives count 3 and jiage 25, shown as "共3件" and "￥25".
            int count = 0;
            int jiage = 0;
            for (CreateOrder.DataBean.ProductsBean.ProductInfosBean productInfosBean : groups.get(groupPosition).getProductInfos()) {
                count += productInfosBean.getNum();
                jiage += productInfosBean.getYellowDiamond() * productInfosBean.getNum();
            }
            childViewHolder.num.setText("共" + count + "件");
            childViewHolder.xiaoji.setText("￥" + jiage);
            //给留言设置变量监听
            TextWatcher textWatcher = (TextWatcher) childViewHolder.remart.getTag();
            //避免混乱，先删除
            if (null != textWatcher) {
                childViewHolder.remart.removeTextChangedListener(textWatcher);
            }
            //复用的视图可能属于其他商家，按当前分组重新创建
            textWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The full text is written to the merchant bean on every edit, using the group
                    // position captured at bind time.
                    groups.get(groupPosition).setRemark(editable.toString());
                }
            };
            // The watcher is kept in the EditText's tag so the next bind can find and remove it.
            // The stored remark is set before the new watcher is added, so loading it does not
            // fire afterTextChanged and write it straight back.
            childViewHolder.remart.setTag(textWatcher);
            //设置
            childViewHolder.remart.setText(groups.get(groupPosition).getRemark());
            //监听
            childViewHolder.remart.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 通知数量变化
     *
     * @param changeStatus
     * @param productShoppingcarId
     */
    private void clickValueChange(int changeStatus, long productShoppingcarId) {
        // With no listener set, quantity changes still update the beans, but nobody is told.
        if (onClickValueChange != null) {
            onClickValueChange.onClickValueChange(changeStatus, productShoppingcarId);
        }
    }

    /**
     * 为单击做准备
     */

    private OnClickValueChange onClickValueChange;

    /**
     * Set this before rows are bound for quantity changes to be reported.
     */
    public void setOnClickValueChange(OnClickValueChange onClickValueChange) {
        this.onClickValueChange = onClickValueChange;
    }

    /**
     * 数量变化回调接口
     */
    public interface OnClickValueChange {
        /**
         * Receives the change status (NUM_CHANGE here) and the cart id of the product whose
         * quantity changed.
         */
        public void onClickValueChange(int changeStatus, long productShoppingcarId);
    }

    class GroupViewHolder {
        TextView name;

        public GroupViewHolder(View group_view) {
            this.name = (TextView) group_view.findViewById(R.id.name);
        }
    }

    /**
     * Holds both the product row views and the footer views (num, xiaoji, remart), because the
     * footer is part of the child layout.
     */
    class ChildViewHolder {
        TextView parameter;
        NiceImageView listImg;
        TextView title;
        TextView yellowDiamond;
        AddMinusView add;
        TextView num;
        TextView xiaoji;
        EditText remart;
        TextView disp_user_product_num;

        public ChildViewHolder(View child_view) {
            this.parameter = (TextView) child_view.findViewById(R.id.parameter);
            this.listImg = (NiceImageView) child_view.findViewById(R.id.listImg);
            this.title = (TextView) child_view.findViewById(R.id.title);
            this.yellowDiamond = (TextView) child_view.findViewById(R.id.yellowDiamond);
            this.add = (AddMinusView) child_view.findViewById(R.id.add);
            this.num = (TextView) child_view.findViewById(R.id.num);
            this.xiaoji = (TextView) child_view.findViewById(R.id.xiaoji);
            this.remart = (EditText) child_view.findViewById(R.id.remart);
            this.disp_user_product_num = (TextView) child_view.findViewById(R.id.disp_user_product_num);
        }
    }

}
