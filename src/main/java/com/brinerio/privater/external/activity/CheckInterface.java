package com.brinerio.privater.external.activity;

public interface CheckInterface {
    /**
     * 判断是否有商品订单是选中状态
     *
     * @param id
     * @param isCheck 是否选中
     */
    void setCheck(String id, boolean isCheck);
}
