/*
 * Feeds a two-column staggered grid with mixed entries. Each BaseShopProductsBean is classified by
 * its type string into a shop-product card or a disp-user card, and each kind has its own layout
 * and holder. The column image width is derived from the layout manager's width when holders are
 * created. Every bind then sizes the image to keep the source aspect ratio before loading it with
 * Glide. Tapping a card runs IntentUtils with a kind string and that entry's id.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.HTTPBean.interfaces.BaseShopProductsBean;
import com.brinerio.privater.shop.utils.IntentUtils;
import com.brinerio.privater.shop.utils.LocationUtils;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.view.SelfAdaptionColunmLayout;

import java.util.List;

public class IndexProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Items are read by position in every callback; after changing this list, the caller must
     * notify the adapter.
     */
    private List<? extends BaseShopProductsBean> objectBean;
    /**
     * Assigned in onCreateViewHolder, so it is 0 until the first holder is created; both card
     * types share the value.
     */
    private int itemImgWidth = 0; // 图片宽度（瀑布流列宽）

    /**
     * Its measured width drives the image width, so it must already be laid out when holders are
     * created.
     */
    private StaggeredGridLayoutManager layoutManager;

    public IndexProductAdapter(Context context, List<? extends BaseShopProductsBean> mObjectBean, StaggeredGridLayoutManager manager) {
        this.mContext = context;
        this.objectBean = mObjectBean;
        this.layoutManager = manager;


    }

    @Override
    public int getItemViewType(int position) {
        //涉及到复用
        BaseShopProductsBean baseShopProductsBean = objectBean.get(position);
        // SHOP_PRODUCT maps to 1, DISP_USER_PRODUCT maps to 2 and any other type to 0; getType
        // must not return null, or equals throws.
        if (baseShopProductsBean.getType().equals("SHOP_PRODUCT")) {
            return 1;
        } else if (baseShopProductsBean.getType().equals("DISP_USER_PRODUCT")){
            return 2;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float itemPadding = mContext.getResources().getDimension(R.dimen.dp_2_7);
        // Half the grid width minus one padding, e.g. a 1080 px grid with the dimension resolving
        // to 8 px gives 540 - 8 = 532 px.
        itemImgWidth = layoutManager.getWidth() / 2 - (int) itemPadding;
        // Only type 1 gets the product layout; types 2 and 0 both fall to the disp-user layout and
        // holder.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_index_product_item, parent, false);
            return new ShopProductHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_index_dispuser, parent, false);
            return new DispUserHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final BaseShopProductsBean data = objectBean.get(position);

        if (holder instanceof ShopProductHolder) {
            ShopProductHolder shopProductHolder = (ShopProductHolder) holder;

            ViewGroup.LayoutParams layoutParams = shopProductHolder.listImg.getLayoutParams();
            layoutParams.width = itemImgWidth;
            // Multiplying before dividing keeps precision: width 532 with a 750x1000 source gives
            // 532*1000/750 = 709 (integer division); a source width of 0 throws
            // ArithmeticException.
            layoutParams.height = itemImgWidth * data.getListImg().getHeight() / data.getListImg().getWidth();
            shopProductHolder.listImg.setLayoutParams(layoutParams);
            Glide.with(mContext).load(data.getListImg().getSrc()).into(shopProductHolder.listImg);
            shopProductHolder.title.setText(data.getTitle());
            shopProductHolder.yellowPrice.setText(data.getRmbPrice());
            shopProductHolder.xian_rmb.setText(data.getYellowPrice());
            // The tag layout is cleared first because a recycled holder may still show another
            // product's services.
            shopProductHolder.layout.clearAllItem();
            if (data.getServices() != null) {
                for (BaseShopProductsBean.BaseServicesBean service : data.getServices()) {
                    // Each service text becomes one tag drawn over the youhui_back drawable.
                    shopProductHolder.layout.addItem(service.getText(), 8, Color.parseColor("#F1B636"), 1, 4, mContext.getResources().getDrawable(R.drawable.youhui_back));
                }
                shopProductHolder.layout.notifyDataSetChanged();
            }
            // The rmb view was struck through in the holder constructor, so this shows a
            // crossed-out ￥ price.
            shopProductHolder.rmb.setText("￥" + data.getRmb());
            shopProductHolder.buy.setText(data.getBuy());
            // A new listener is set on each bind and captures this position's data, so a recycled
            // card opens the entry it currently shows.
            shopProductHolder.index_product_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new IntentUtils("PRODUCT",data.getProductId(),mContext).run();
                }
            });

        } else if (holder instanceof DispUserHolder) {
            DispUserHolder dispUserHolder = (DispUserHolder) holder;

            ViewGroup.LayoutParams layoutParams = dispUserHolder.listImg.getLayoutParams();
            layoutParams.width = itemImgWidth;
            layoutParams.height = itemImgWidth * data.getListImg().getHeight() / data.getListImg().getWidth();
            dispUserHolder.listImg.setLayoutParams(layoutParams);
            Glide.with(mContext).load(data.getListImg().getSrc()).into(dispUserHolder.listImg);
            dispUserHolder.title.setText(data.getTitle());
            dispUserHolder.content.setText(data.getContent());
            // INVISIBLE keeps the row's space, so cards keep the same height with or without a
            // distance; latitude and longitude must parse as doubles, or Double.valueOf throws
            // NumberFormatException.
            if (StringUtil.isEmpty(data.getLatitude()) || !LocationUtils.isBeLocation()) {
                dispUserHolder.services.setVisibility(View.INVISIBLE);
            } else {
                dispUserHolder.services.setVisibility(View.VISIBLE);
                dispUserHolder.distance.setText(LocationUtils.getRangeStr(Double.valueOf(data.getLatitude()), Double.valueOf(data.getLongitude())));
            }
            dispUserHolder.consume.setText("人均消费￥" + data.getConsume());
            dispUserHolder.buy.setText(data.getBuy());
            dispUserHolder.index_product_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disp-user cards pass the DISP_USER kind with the dispUserId rather than a
                    // product id.
                    new IntentUtils("DISP_USER",data.getDispUserId(),mContext).run();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return objectBean.size();
    }

    /**
     * Holder for view type 1; views are looked up once, and the strike-through on rmb is applied
     * once because this holder is only reused for the same type.
     */
    class ShopProductHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView xian_rmb;
        TextView yellowPrice;
        TextView rmb;
        TextView buy;
        ImageView listImg;
        SelfAdaptionColunmLayout layout;
        LinearLayout index_product_layout;
        public ShopProductHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            xian_rmb = itemView.findViewById(R.id.xian_rmb);
            yellowPrice = itemView.findViewById(R.id.yellowPrice);
            rmb = itemView.findViewById(R.id.rmb);
            rmb.getPaint().setFlags(rmb.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);    //中划线
            buy = itemView.findViewById(R.id.buy);
            listImg = itemView.findViewById(R.id.listImg);
            layout = itemView.findViewById(R.id.layout);
            index_product_layout = itemView.findViewById(R.id.index_product_layout);
        }
    }

    /**
     * Holder shared by view types 2 and 0, matching the layout that onCreateViewHolder inflates
     * for them.
     */
    class DispUserHolder extends RecyclerView.ViewHolder {
        ImageView listImg;
        TextView title;
        TextView content;
        TextView distance;
        TextView consume;
        TextView buy;
        LinearLayout services;
        LinearLayout index_product_layout;

        public DispUserHolder(@NonNull View itemView) {
            super(itemView);
            listImg = itemView.findViewById(R.id.listImg);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            distance = itemView.findViewById(R.id.distance);
            consume = itemView.findViewById(R.id.consume);
            buy = itemView.findViewById(R.id.buy);
            services = itemView.findViewById(R.id.services);
            index_product_layout = itemView.findViewById(R.id.index_product_layout);
        }
    }


    /**
     * Converts dp to pixels with the screen's display metrics and truncates, e.g. 10 dp at density
     * 3.0 gives 30 px.
     */
    private int dp2px( float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp
                , mContext.getResources().getDisplayMetrics()));
    }




}
