/*
 * Feeds an expandable list in which each group is one order and its children are that order's
 * products, all read from the DataBean list given to the constructor. A group row shows the order
 * name and state. It shows a remove icon only when the order's actions include "DEL". Each child
 * row shows one product, and only the last child of an order also shows the order footer: item
 * count, sum, and whichever PAY, COMPLETED and MAIL buttons the actions allow. Clickable views
 * carry the order id, and rows also carry the order type, as keyed tags so click handlers can tell
 * which order was tapped.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.shehuan.niv.NiceImageView;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.activity.fragment.Fragment_myorder_list.orderBean.DataBean;

import java.util.List;

public class MyOrderListAdapter extends BaseExpandableListAdapter {
    /**
     * Kept as given, not copied; every count and row reads it on each call, so its order decides
     * group positions.
     */
    private List<DataBean> orderGroupList;
    private Context mContext;

    public MyOrderListAdapter(Context context, List<DataBean> orderGroupList) {
        this.orderGroupList = orderGroupList;
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        return orderGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An order whose product list is empty gets no child rows, and so no footer and no PAY,
        // COMPLETED or MAIL buttons either.
        return orderGroupList.get(groupPosition).getProducts().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orderGroupList.get(groupPosition).getProducts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so the first child of every group has id 0; hasStableIds
        // returns false, so these ids are not relied on across data changes.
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
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            // Inflating against the parent without attaching applies the layout's own root params;
            // the list attaches the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myorder_list_group, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            // A recycled row already holds its looked-up views in the tag, so findViewById is
            // skipped.
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        DataBean dataBean = orderGroupList.get(groupPosition);
        groupViewHolder.name.setText(dataBean.getName());
        groupViewHolder.productOrderStateText.setText(dataBean.getProductOrderStateText());
        // Reset to hidden first, because a recycled row may still show the icon from an order that
        // had "DEL".
        groupViewHolder.remove.setVisibility(View.GONE);
        // Keyed tags are used because the untyped tag of the row itself already holds the view
        // holder.
        groupViewHolder.group_title_layout.setTag(R.id.shopProductOrderId, orderGroupList.get(groupPosition).getShopProductOrderId());
        groupViewHolder.group_title_layout.setTag(R.id.orderType, orderGroupList.get(groupPosition).getOrderType());
        // Every action is checked with an exact, case-sensitive match; repeated "DEL" entries just
        // set the same tag and visibility again.
        for (int i = 0; i < dataBean.getAction().size(); i++) {
            if (dataBean.getAction().get(i).equals("DEL")) {
                groupViewHolder.remove.setTag(R.id.shopProductOrderId, orderGroupList.get(groupPosition).getShopProductOrderId());
                groupViewHolder.remove.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myorder_list_shopproduct_item, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        DataBean dataBean = orderGroupList.get(groupPosition);
        DataBean.ProductsBean productsBean = orderGroupList.get(groupPosition).getProducts().get(childPosition);
        // Binding the request to the row view ties it to that view, and a new load into a recycled
        // image replaces the earlier one.
        Glide.with(convertView).load(productsBean.getListImg().getSrc()).into(childViewHolder.listImg);
        childViewHolder.title.setText(productsBean.getTitle());
        childViewHolder.parameter.setText(productsBean.getProductSpecs());
        childViewHolder.yellowPrice.setText("￥" + productsBean.getYellowPrice());
        childViewHolder.num.setText("×" + productsBean.getNum());
        childViewHolder.order_item_layout.setTag(R.id.shopProductOrderId, orderGroupList.get(groupPosition).getShopProductOrderId());
        childViewHolder.order_item_layout.setTag(R.id.orderType, orderGroupList.get(groupPosition).getOrderType());
        // Only the last product of an order gets the footer; with 3 products, child 2 passes (2 +
        // 1 == 3) while children 0 and 1 hide it.
        if (orderGroupList.get(groupPosition).getProducts().size() == childPosition + 1) {
            //显示底部订单合计数据
            showGroupFoot(convertView, true);
            childViewHolder.total_text.setText("共" + dataBean.getTotal() + "件");
            childViewHolder.sumYellowDiamond.setText("￥" + dataBean.getSumYellowDiamond());
            // All three buttons start hidden so a recycled footer cannot keep buttons from another
            // order.
            childViewHolder.pay.setVisibility(View.GONE);
            childViewHolder.completed.setVisibility(View.GONE);
            childViewHolder.mail.setVisibility(View.GONE);
            // Each action shows at most one button; for actions ["PAY", "DEL"] only pay appears
            // here, since "DEL" is handled on the group row.
            for (int i = 0; i < dataBean.getAction().size(); i++) {
                if (dataBean.getAction().get(i).equals("PAY")) {
                    childViewHolder.pay.setTag(R.id.shopProductOrderId, orderGroupList.get(groupPosition).getShopProductOrderId());
                    childViewHolder.pay.setVisibility(View.VISIBLE);
                } else if (dataBean.getAction().get(i).equals("COMPLETED")) {
                    childViewHolder.completed.setTag(R.id.shopProductOrderId, orderGroupList.get(groupPosition).getShopProductOrderId());
                    childViewHolder.completed.setVisibility(View.VISIBLE);
                } else if (dataBean.getAction().get(i).equals("MAIL")) {
                    childViewHolder.mail.setTag(R.id.shopProductOrderId, orderGroupList.get(groupPosition).getShopProductOrderId());
                    childViewHolder.mail.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //隐藏底部订单合计数据
            showGroupFoot(convertView, false);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on product rows reach the list's child click handling.
        return true;
    }

    /**
     * Caches the group row's views, looked up once when the row is inflated.
     */
    class GroupViewHolder {
        TextView name;
        TextView productOrderStateText;
        ImageView remove;
        LinearLayout group_title_layout;

        public GroupViewHolder(View convertView) {
            this.name = (TextView) convertView.findViewById(R.id.name);
            this.productOrderStateText = (TextView) convertView.findViewById(R.id.productOrderStateText);
            this.remove = (ImageView) convertView.findViewById(R.id.remove);
            this.group_title_layout = (LinearLayout) convertView.findViewById(R.id.group_title_layout);
        }


    }

    /**
     * Caches the product row's views, including the footer fields that only the last child of an
     * order uses.
     */
    class ChildViewHolder {
        TextView parameter;
        NiceImageView listImg;
        TextView title;
        TextView yellowPrice;
        TextView num;
        TextView total_text;
        TextView sumYellowDiamond;
        MaterialButton mail;
        MaterialButton pay;
        MaterialButton completed;
        LinearLayout order_item_layout;

        public ChildViewHolder(View convertView) {
            this.parameter = (TextView) convertView.findViewById(R.id.parameter);
            this.listImg = (NiceImageView) convertView.findViewById(R.id.listImg);
            this.title = (TextView) convertView.findViewById(R.id.title);
            this.yellowPrice = (TextView) convertView.findViewById(R.id.yellowPrice);
            this.num = (TextView) convertView.findViewById(R.id.num);
            this.total_text = (TextView) convertView.findViewById(R.id.total_text);
            this.sumYellowDiamond = (TextView) convertView.findViewById(R.id.sumYellowDiamond);
            this.mail = (MaterialButton) convertView.findViewById(R.id.mail);
            this.pay = (MaterialButton) convertView.findViewById(R.id.pay);
            this.completed = (MaterialButton) convertView.findViewById(R.id.completed);
            this.order_item_layout = (LinearLayout) convertView.findViewById(R.id.order_item_layout);
        }


    }

    /**
     * 显示尾部订单合计
     */
    private void showGroupFoot(View convertView, Boolean bool) {
        // Passing true shows the bottom area, total and buttons and hides the separator line;
        // false does the reverse, so every row shows either the separator or the footer.
        int v = bool ? View.VISIBLE : View.GONE;
        int f = bool ? View.GONE : View.VISIBLE;
        convertView.findViewById(R.id.item_bottom).setVisibility(v);
        convertView.findViewById(R.id.fengexian).setVisibility(f);
        convertView.findViewById(R.id.total).setVisibility(v);
        convertView.findViewById(R.id.buttons).setVisibility(v);
    }


}
