/*
 * Backs a picker grid where each Bitmap in bitmapList gets a cell with a mark button. A trailing
 * add cell is shown until the list reaches APPCONST.MAX_IMAGE_SIZE. getCount sets the cell count
 * and isshow, and getView reads isshow, so views follow the state of the last getCount call.
 * Tapping a mark reports its position and views through onItemClickLis; the adapter never changes
 * bitmapList itself.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinerio.privater.R;
import com.brinerio.privater.shop.app.APPCONST;

import java.util.List;

/**
 * Des : 上传图片logic
 *
 */
public class UpImgAdapter extends BaseAdapter {
    private Context context;
    private List<Bitmap> bitmapList;
    /**
     * True when there are no bitmaps (a null or empty list). Only getCount writes it.
     */
    private boolean isshow=false;
    public UpImgAdapter(Context context, List<Bitmap> bitmapList) {
        this.context = context;
        this.bitmapList = bitmapList;
    }

    private  onItemClickLis onItemClickLis;
    private  onBigItemClickLis onBigItemClickLis;
    /**
     * Must be set before any mark is tapped, because the mark's click handler calls it without a
     * null check.
     */
    public void setOnItemClickLis(com.brinerio.privater.shop.adapter.UpImgAdapter.onItemClickLis onItemClickLis) {
        this.onItemClickLis = onItemClickLis;
    }
    public void setOnBigItemClickLis(com.brinerio.privater.shop.adapter.UpImgAdapter.onBigItemClickLis onBigItemClickLis) {
        this.onBigItemClickLis = onBigItemClickLis;
    }

    @Override
    public int getCount() {
        // Cell count: a null list gives 1 (the add cell alone), a full list gives MAX_IMAGE_SIZE
        // with no add cell, and otherwise size + 1. Example: 3 bitmaps with a limit of 9 give 4
        // cells, and position 3 is the add cell.
        if (bitmapList==null){
            isshow = true;
            return 1;
        }else if (bitmapList.size() == APPCONST.MAX_IMAGE_SIZE) {
            isshow = false;
            return APPCONST.MAX_IMAGE_SIZE;
        } else {
            //最多为9个
            if (bitmapList.size() == 0){
                isshow = true;

            }else {
                isshow = false;
            }
            return bitmapList.size() + 1;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the bitmap at i. When the list is not full, the add cell's position and indices
        // outside the list give null.
        if (bitmapList!=null&&bitmapList.size() == APPCONST.MAX_IMAGE_SIZE) {
            return bitmapList.get(i);
        } else if(bitmapList != null && i>=0 && i < bitmapList.size()){
            return bitmapList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call; the recycled view argument is ignored.
        View view1 = View.inflate(context, R.layout.item_img, null);
        ImageView img_item = view1.findViewById(R.id.img_item);
        ImageView img_marke = view1.findViewById(R.id.img_marke);
        // With no bitmaps, position 0 is the add cell. isShowAddItem below detects this too, so
        // the marker is hidden either way.
        if(i==0&&isshow){
            img_marke.setVisibility(View.GONE);
        }
        // The add cell sits at the position equal to the bitmap count. When the list is full,
        // getCount stops one short, so no add cell appears.
        if (isShowAddItem(i)) {
            img_marke.setVisibility(View.GONE);
            //显示加号
            img_item.setImageResource(R.drawable.addphoto);
            img_item.setBackgroundColor(Color.parseColor("#e1e1e1"));

        } else {
            //显示图片
            img_marke.setVisibility(View.VISIBLE);

            // Reached only for positions below the bitmap count, so bitmapList is non-null and i
            // is in range.
            img_item.setImageBitmap(bitmapList.get(i));
            img_marke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickLis.onItemClick(img_marke, i, img_item);
                }
            });
        }



        return view1;
    }

    public class ViewHolder {
        private ImageView img_item;
        private ImageView img_marke;

    }

    /**
     * 判断当前位置是否是添加按钮
     *
     * @param position
     * @return
     */
    private boolean isShowAddItem(int position) {
        // A null list counts as empty, which makes position 0 the add cell.
        int size = bitmapList == null ? 0 : bitmapList.size();
        return position == size;
    }

    /**
     * 点击删除的回调
     */
    public interface onItemClickLis {
        void onItemClick(ImageView markImg, int position, ImageView itemImg);
    }
    public interface onBigItemClickLis {
        void onBigItemClick(int position, ImageView imageView);
    }
}
