/*
 * Feeds an expandable list with orders as groups and their products as children, from OrderBean
 * objects and their product lists. A group row shows only the order name. Each child row shows a
 * product's title, price, quantity, amount, text and a rounded image. The last product of each
 * order gets a bottom-rounded background so the order reads as one card. Group rows are recycled
 * through a holder in the view tag. Child rows are inflated anew on every call.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.OrderBean;
import com.brinerio.privater.shop.bean.OrderProductBean;

import java.util.List;

public class OrderAdapter extends BaseExpandableListAdapter {
    private List<OrderBean> orderBeanList;
    private Context context;

    public OrderAdapter(List<OrderBean> orderBeanList, Context context) {
        this.orderBeanList = orderBeanList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return orderBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the order's product list, which must not be null.
        return orderBeanList.get(groupPosition).getArrayList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root layout params declared in the layout are not
            // applied and the list supplies its own.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Goes through getGroup so the cast and the lookup by position stay in one place.
        OrderBean orderBean = (OrderBean) getGroup(groupPosition);

        holder.textView.setText(orderBean.getName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The passed-in convertView is always replaced, so child rows are never reused and need no
        // stored holder.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_order_child, null);
        // The holder records the group and child positions along with the views, for this freshly
        // inflated row only.
        ViewHolder1 holder1 = new ViewHolder1(convertView, groupPosition, childPosition);
        holder1.textView.setText(orderBeanList.get(groupPosition).getArrayList().get(childPosition).getTitle());
        holder1.tvMoney.setText("¥ "+orderBeanList.get(groupPosition).getArrayList().get(childPosition).getRmb());
        holder1.btnNum.setText("X"+orderBeanList.get(groupPosition).getArrayList().get(childPosition).getNum());
        // Concatenating with an empty string makes the amount text before it is shown.
        holder1.item_chlid_diamen.setText(orderBeanList.get(groupPosition).getArrayList().get(childPosition).getYellowDiamond()+"");
        holder1.item_chlid_content.setText(orderBeanList.get(groupPosition).getArrayList().get(childPosition).getText()+"");

        // Shows the loading image while the request runs and the error image if it fails.
        RequestOptions requestOptions = new RequestOptions()
                //设置占位图
                .placeholder(R.drawable.img_loading)
                //设置错误图片
                .error(R.drawable.img_loding_error);

        //绘制圆角矩形
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10)).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Both option sets are applied in turn, combining the corner transform and full disk
        // caching with the placeholder and error images.
        Glide.with(context)
                .load(orderBeanList.get(groupPosition).getArrayList().get(childPosition).getSrc())
                .apply(options)
                .apply(requestOptions)
                .into(holder1.productImage);
        // With 3 products, only child 2 (3 - 1) gets the bottom-rounded shape; children 0 and 1
        // get the plain white one.
        if (childPosition == orderBeanList.get(groupPosition).getArrayList().size()-1) {
            holder1.id_front.setBackgroundResource(R.drawable.shape_white_10_half_bottom);
        } else {
            holder1.id_front.setBackgroundResource(R.drawable.shape_white);

        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps product rows from being selected by taps.
        return false;
    }

    /**
     * Holds the shop name view of a group row.
     */
    class ViewHolder {
        TextView textView;

        public ViewHolder(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.shop_name);
        }
    }

    /**
     * Holds a product row's views plus the positions it was built for.
     */
    class ViewHolder1 {
        private ImageView productImage;
        private int groupPosition;
        private int position;
        private TextView textView;
        private LinearLayout ll_item;
        private LinearLayout id_front;
        private TextView item_chlid_diamen;
        private TextView item_chlid_content;
        private TextView tvMoney;
        private TextView btnNum;

        public ViewHolder1(View convertView, int groupPosition, int position) {
            this.groupPosition = groupPosition;
            this.position = position;
            productImage = (ImageView) convertView.findViewById(R.id.item_chlid_image);
            textView = (TextView) convertView.findViewById(R.id.item_chlid_name);
            item_chlid_diamen = (TextView) convertView.findViewById(R.id.item_chlid_diamen);
            item_chlid_content = (TextView) convertView.findViewById(R.id.item_chlid_content);
            tvMoney=(TextView)convertView.findViewById(R.id.item_chlid_money);
            btnNum=(TextView)convertView.findViewById(R.id.item_chlid_num);

            ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            id_front = (LinearLayout) convertView.findViewById(R.id.id_front);
        }


    }
}
