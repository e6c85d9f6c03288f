/*
 * Binds each saved address into an item_address_my row through BaseQuickAdapter. Each row shows
 * the name, phone and address, a default mark, and either a type label with a matching icon or a
 * letter badge taken from the name.
 */
package com.brinerio.privater.shop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.AddressMyBean;

import java.util.List;

public class AddressMyAdapter extends BaseQuickAdapter<AddressMyBean, BaseViewHolder> {
    public AddressMyAdapter(List<AddressMyBean> addressBeanList) {
        super(R.layout.item_address_my, addressBeanList);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressMyBean item) {
        // The default mark shows only when getIsDefault is exactly the string "true". Values such
        // as "TRUE" or "1" leave it hidden.
        Boolean isDefault = false;
        if (item.getIsDefault().equals("true")) {
            isDefault = true;
        }
        // Taps on ll_item and iv_edit are reported through the adapter's child-click listener, not
        // as a row click.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_phone, item.getPhone())
                .setText(R.id.tv_address, item.getAddress())
                .setVisible(R.id.tv_isdefault, isDefault)
                .addOnClickListener(R.id.ll_item)
                .addOnClickListener(R.id.iv_edit);

        if (item.getAddressType() != null && !item.getAddressType().equals("")) {
            helper.setVisible(R.id.address_biaoqian, true);
            // Each branch sets all three icons because rows are recycled, and an icon left visible
            // by an earlier item would otherwise stay. Example: "CORP" shows 公司 and only
            // address_gongsi.
            if (item.getAddressType().equals("HOME")) {
                helper.setText(R.id.address_biaoqian, "家");
                helper.setVisible(R.id.address_jia, true);
                helper.setVisible(R.id.address_gongsi, false);
                helper.setVisible(R.id.address_zi,false);
            } else if (item.getAddressType().equals("CORP")) {
                helper.setText(R.id.address_biaoqian, "公司");
                helper.setVisible(R.id.address_jia, false);
                helper.setVisible(R.id.address_gongsi, true);
                helper.setVisible(R.id.address_zi,false);
            } else if (item.getAddressType().equals("SCHOOL")) {
                helper.setText(R.id.address_biaoqian, "学校");
                helper.setVisible(R.id.address_jia, false);
                helper.setVisible(R.id.address_gongsi, false);
                helper.setVisible(R.id.address_zi,true);
                // The letter badge uses the first character of the name, so the name needs at
                // least one character.
                helper.setText(R.id.address_zi_text,item.getName().substring(0,1));
            } else {
                // Any other type is shown as its own text, with no icon.
                helper.setText(R.id.address_biaoqian, item.getAddressType());
                helper.setVisible(R.id.address_jia, false);
                helper.setVisible(R.id.address_gongsi, false);
                helper.setVisible(R.id.address_zi,false);
            }
        }else {
            // With no type, the label is hidden and the letter badge from the name's first
            // character takes its place.
            helper.setVisible(R.id.address_biaoqian, false);
            helper.setVisible(R.id.address_zi, true);
            helper.setVisible(R.id.address_jia, false);
            helper.setVisible(R.id.address_gongsi, false);
            helper.setText(R.id.address_zi_text,item.getName().substring(0,1));
        }

    }
}
