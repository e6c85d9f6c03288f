/*
 * Renders one row per spec key of a product. Each row is a wrapping set of value chips, and each
 * chip keeps its id and its state (selected, tappable or disabled) in its extend array. Every bind
 * and every chip tap calls refurItem. refurItem checks the current selections against the id
 * groups in datas and greys out chips that cannot complete a group. When every bound row has a
 * selection, the listener gets the first group holding all selected ids; otherwise it hears that
 * nothing is chosen. A non-null specs id preselects its group's ids.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.R;
import com.brinerio.privater.shop.view.ShopProductParameterDialog;
import com.brinerio.privater.view.SelfAdaptionColunmLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品详情规格项
 */
public class ShopProductParameterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * getKey() supplies the rows and their values; getGroup() supplies the valid id combinations,
     * each tagged with a product spec id.
     */
    private ShopProductParameterDialog.Specs.DataBean datas;
    /**
     * Holders in row order. refurItem walks these rather than datas, so rows not yet bound take no
     * part in the filtering.
     */
    private List<ShopProductParameterHolder> holders = new ArrayList<>();
    /**
     * The three chip states stored in extend[1]. They are compared with equals, so the only
     * requirement is that the three texts differ.
     */
    private  String UN_SELECT = "UN_SELECT";
    private  String SELECT = "SELECT";
    private  String UN_ENABLED = "UN_ENABLED";
    private int parameterIndex;
    /**
     * Called at the end of every refurItem, including the ones run during the first binding of
     * rows.
     */
    ItemSelectListener itemSelectListener;
    /** 前进后出法:不能继续选择的id列表 **/
    private Set<String> forwardOutIds = new HashSet<>();
    /** 当前默认选择项id **/
    private Set<String> selectIds;
    /**
     * With a null specs, selectIds stays null and no chip starts selected. Otherwise only the
     * first group whose product spec id equals specs as text is copied, and if none matches,
     * selectIds is an empty set.
     */
    public ShopProductParameterAdapter(Context mContext, ShopProductParameterDialog.Specs.DataBean datas, Long specs, ItemSelectListener itemSelectListener) {
        this.mContext = mContext;
        this.datas = datas;
        this.itemSelectListener = itemSelectListener;
        if(specs != null){
            selectIds = new HashSet<>();
            for (ShopProductParameterDialog.Specs.DataBean.GroupBean bean : datas.getGroup()) {
                if(bean.getProductSpecsId().equals(specs.toString())){
                    selectIds.addAll(bean.getIndex());
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_product_parameter, viewGroup, false);
        ShopProductParameterHolder holder = new ShopProductParameterHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ShopProductParameterHolder shopProductParameterHolder = (ShopProductParameterHolder) holder;
        // getItemViewType returns the position, so each row has its own view type and a holder is
        // only ever rebound for its own row. It keeps the chips it already has, so returning here
        // stops the values from being appended twice.
        if (holders.contains(shopProductParameterHolder)) {
            return;
        }
        // 大标题选项
        shopProductParameterHolder.title.setText(datas.getKey().get(position).getText());
        // 小标题选项
        for (ShopProductParameterDialog.Specs.DataBean.KeyBean.ValueBean valueBean : datas.getKey().get(position).getValue()) {
            // Chips that are not preselected start disabled rather than unselected. The
            // refurItem(null) call at the end of the bind turns those that fit the current
            // selections back to unselected.
            boolean isSelect = selectIds != null && selectIds.contains(valueBean.getId());
            if(isSelect){
                shopProductParameterHolder.layout.addItem(valueBean.getText() , 12, Color.parseColor("#FFFFFF") , 10 , 18, mContext.getResources().getDrawable(R.drawable.blackground_10_huang),new String[]{valueBean.getId(), SELECT});
            }else {
                shopProductParameterHolder.layout.addItem(valueBean.getText() , 12, Color.parseColor("#E5E5E5") , 10 , 18, mContext.getResources().getDrawable(R.drawable.blackground_10_hui_kuang),new String[]{valueBean.getId(), UN_ENABLED});
            }
        }
        shopProductParameterHolder.layout.notifyDataSetChanged();
        // 设置点击监听
        shopProductParameterHolder.layout.setOnItemClickListener(new SelfAdaptionColunmLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position2, String text) {
                // 重置其他选中状态
                SelfAdaptionColunmLayout.TextItem item = shopProductParameterHolder.layout.getItem(position2);
                // Disabled chips ignore taps. An unselected chip replaces any selection in its
                // row, so a row holds at most one selected chip. Tapping the selected chip clears
                // it.
                if(item.getExtend()[1].equals(UN_ENABLED)){
                    return ;
                } else if((item.getExtend()[1].equals(UN_SELECT))){
                    itemAllUNSelect(shopProductParameterHolder.layout);
                    itemSelect(item);
                } else if(item.getExtend()[1].equals(SELECT)){
                    itemUNSelect(item);
                }
                // Passes this row's bind-time position so refurItem can keep the row's other
                // unselected chips tappable.
                refurItem(position);
            }
        });
        // refurItem uses the index in holders as the row index, so this relies on rows being first
        // bound in position order. Refreshing after every bind filters rows bound later
        // against the earlier ones.
        if (position < holders.size()) {
            holders.set(position, shopProductParameterHolder);
        } else {
            holders.add(shopProductParameterHolder);
        }
        refurItem(null); // 初始化-自动选择匹配数据
    }

    /**
     * 刷新结构
     */
    private void refurItem(Integer index) {
        /**
         * 前进后出法：
         *     没有被选的index集合,以及禁用的index集合
         */
        Map<String,Integer> selectIndex = new HashMap<>();
        // Maps each row's first selected chip id to its row index. The break keeps at most one
        // entry per row, so the map's size is the number of rows with a selection.
        for(int index2 = 0; index2 < holders.size(); index2 ++){
            ShopProductParameterHolder shopProductParameterHolder = holders.get(index2);
            for(int index3 = 0; index3 < shopProductParameterHolder.layout.getItemCount(); index3 ++){
                SelfAdaptionColunmLayout.TextItem item = shopProductParameterHolder.layout.getItem(index3);
                if(item.getExtend()[1].equals(SELECT)){
                    selectIndex.put( item.getExtend()[0] , index2);
                    break;
                }
            }
        }
        // Ids collected here are the ones to disable: below, every chip whose id is in this set is
        // switched to the disabled state.
        Set<String> selectAbleIds = new HashSet<>();
        // 没有选中项
        if(selectIndex.size() == 0 ){
            for (ShopProductParameterHolder holder : holders) {
                for(int index2 = 0; index2 < holder.layout.getItemCount(); index2 ++){
                    SelfAdaptionColunmLayout.TextItem item = holder.layout.getItem(index2);
                    selectAbleIds.add(item.getExtend()[0]);
                }
            }
           for(ShopProductParameterDialog.Specs.DataBean.GroupBean gruop : datas.getGroup()){
               selectAbleIds.removeAll(gruop.getIndex());
           }
            forwardOutIds.addAll(selectAbleIds);
        } else {
            // For each selected id: start from all chip ids, drop its own row so alternatives
            // there stay open, then drop every id sharing a group with it. Example: rows {r, b}
            // and {s, m} with groups {r, s} and {b, m}; selecting r leaves {s, m}, group {r, s}
            // removes s, so m is disabled.
            for(String selectId : (Set<String>)selectIndex.keySet()){
                Set<String> indexs = new HashSet<>();
                for (ShopProductParameterHolder holder : holders) {
                    for(int index2 = 0; index2 < holder.layout.getItemCount(); index2 ++){
                        SelfAdaptionColunmLayout.TextItem item = holder.layout.getItem(index2);
                        indexs.add(item.getExtend()[0]);
                    }
                }
                for(int index2 = 0; index2 < holders.size(); index2 ++) {
                    ShopProductParameterHolder holder = holders.get(index2);
                    Integer parameterIndex = selectIndex.get(selectId);
                    // The map lookup cannot return null because selectId comes from its own key
                    // set, so unboxing for this comparison cannot throw.
                    if (parameterIndex == index2) {
                        for (int index3 = 0; index3 < holder.layout.getItemCount(); index3 ++) {
                            SelfAdaptionColunmLayout.TextItem item = holder.layout.getItem(index3);
                            indexs.remove(item.getExtend()[0]);
                        }
                    }
                }
                for(ShopProductParameterDialog.Specs.DataBean.GroupBean gruop : datas.getGroup()){
                    for(String groupID : gruop.getIndex()){
                        if(selectId.equals(groupID)){
                            indexs.removeAll(gruop.getIndex());
                            // The break only leaves this group's id loop; later groups that also
                            // contain selectId still remove their ids.
                            break;
                        }
                    }
                }
                selectAbleIds.addAll(indexs);
            }
            if(index != null){
                // 当前点击行中未选中的项保持可选
                ShopProductParameterHolder holder = holders.get(index);
                for(int index2 = 0; index2 < holder.layout.getItemCount(); index2 ++) {
                    SelfAdaptionColunmLayout.TextItem item = holder.layout.getItem(index2);
                    // Only chips in the UN_SELECT state are spared, so chips of the tapped row
                    // that were already disabled can stay disabled.
                    if (item.getExtend()[1].equals(UN_SELECT)){
                        selectAbleIds.remove(item.getExtend()[0]);
                    }
                }
            }
        }
        //需要做过滤: 将之前的忽略干预
        if(this.forwardOutIds.size() > 0){
            selectAbleIds.addAll(this.forwardOutIds);
        }
        // 逐个点亮可被选择项
        for(int index2 = 0; index2 < holders.size(); index2 ++){
            ShopProductParameterHolder holder = holders.get(index2);
            for(int  index3= 0; index3< holder.layout.getItemCount(); index3 ++){
                SelfAdaptionColunmLayout.TextItem item = holder.layout.getItem(index3);
                // A chip in the set is disabled whatever its current state. Any other chip that is
                // not selected returns to unselected, which is how earlier disabled chips become
                // tappable again.
                if(selectAbleIds.contains(item.getExtend()[0])){
                    itemUNEnabled(item);
                } else {
                    // 未被禁用/不是是否被选状态,则生效
                    if(!item.getExtend()[1].equals(SELECT)) {
                        itemUNSelect(item);
                    }
                }
            }
            holder.layout.notifyDataSetChanged();
        }
        // Compares against holders, not getItemCount. While rows are still being bound, a full
        // selection of the rows bound so far already reports a group. If no group holds all
        // selected ids, neither listener method is called.
        if (selectIndex.size() == holders.size()) {
            for(int index2= 0; index2 < datas.getGroup().size(); index2 ++ ){
                ShopProductParameterDialog.Specs.DataBean.GroupBean idGroup = datas.getGroup().get(index2);
                Set<String> set = selectIndex.keySet();
                if(idGroup.getIndex().containsAll(set)){
                    // Reports the group's index in getGroup() and its product spec id; only the
                    // first matching group is used.
                    itemSelectListener.itemSelect(index2,idGroup.getProductSpecsId());
                    break;
                }
            }
        } else {
            itemSelectListener.itemUnSelect();
        }
    }

    /**
     * 禁用该格式
     */
    private void itemUNEnabled(SelfAdaptionColunmLayout.TextItem item) {
        item.setTextColor(Color.parseColor("#E5E5E5"));
        item.setTextBackground(mContext.getResources().getDrawable(R.drawable.blackground_10_hui_kuang));
        // Each state helper writes into the chip's own extend array, which refurItem and the tap
        // handler read back. The redraw comes from the caller's notifyDataSetChanged.
        String[] data = (String[])item.getExtend();
        data[1] = UN_ENABLED;
    }

    /**
     *  未选择
     */
    private void itemUNSelect(SelfAdaptionColunmLayout.TextItem item) {
        item.setTextColor(Color.parseColor("#2E2E2E"));
        item.setTextBackground(mContext.getResources().getDrawable(R.drawable.blackground_10_hui));
        String[] data = (String[])item.getExtend();
        data[1] = UN_SELECT;
    }

    /**
     *  选择状态
     */
    private void itemSelect(SelfAdaptionColunmLayout.TextItem item) {
        item.setTextColor(Color.parseColor("#FFFFFF"));
        item.setTextBackground(mContext.getResources().getDrawable(R.drawable.blackground_10_huang));
        String[] data = (String[])item.getExtend();
        data[1] = SELECT;
    }

    /**
     * 规格项全部反选
     */
    private void itemAllUNSelect(SelfAdaptionColunmLayout layout) {
        // Only selected chips are reset, so disabled chips in the row stay disabled.
        for(int index = 0; index < layout.getItemCount() ; index ++){
            if(layout.getItem(index).getExtend()[1].equals(SELECT)){
                itemUNSelect(layout.getItem(index));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per row is what ties each holder to one position, which the early
        // return in onBindViewHolder relies on.
        return position;
    }

    @Override
    public int getItemCount() {
        // One row per key in datas.
        return datas.getKey().size();
    }

    public class ShopProductParameterHolder extends RecyclerView.ViewHolder {
        TextView title;
        SelfAdaptionColunmLayout layout;
        ShopProductParameterHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            layout = view.findViewById(R.id.layout);
        }
    }

    /**
     * itemSelect receives the index into getGroup() and that group's product spec id. itemUnSelect
     * fires whenever some bound row has no selection.
     */
    public interface ItemSelectListener{
        void itemSelect(int index , String id);
        void itemUnSelect();
    }

}
